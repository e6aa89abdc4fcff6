/*
 * Renders a contact's photo into a power-of-two bitmap, either with a title below it or with a
 * faded reflection. Each method first looks up the photo by the contact's lookup key through
 * PhoneLabels. When none comes back, it decodes the bundled picture_unknown drawable instead. It
 * then hands the bitmap to BitmapRenderer. drawPicture fills in the contact's label and the screen
 * layout's tile size itself.
 */
package com.welvono.t3lengine.controller.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvono.t3lengine.controller.contacts.PhoneLabels;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lfree.R;

public class PictureBitmaps {
    public static Bitmap drawTitledPicture(ViewContext context, ContactRecord c, String title, int boxWidth, int boxHeight, float scale) {
        Bitmap picture = loadPictureOrDefault(context, c);
        return BitmapRenderer.drawTextBelowBitmap(title, picture, boxWidth, boxHeight, MathUtils.nextPowerOfTwo(boxWidth), MathUtils.nextPowerOfTwo(boxHeight), scale);
    }

    /**
     * Its body is the same as drawTitledPicture's.
     */
    public static Bitmap drawTitledPictureCopy(ViewContext context, ContactRecord c, String title, int boxWidth, int boxHeight, float scale) {
        Bitmap picture = loadPictureOrDefault(context, c);
        return BitmapRenderer.drawTextBelowBitmap(title, picture, boxWidth, boxHeight, MathUtils.nextPowerOfTwo(boxWidth), MathUtils.nextPowerOfTwo(boxHeight), scale);
    }

    public static Bitmap drawPictureWithoutTitle(ViewContext context, ContactRecord c, String title, int boxWidth, int boxHeight, float scale) {
        Bitmap picture = loadPictureOrDefault(context, c);
        return BitmapRenderer.drawReflectedBitmap(picture, boxWidth, boxHeight, MathUtils.nextPowerOfTwo(boxWidth), MathUtils.nextPowerOfTwo(boxHeight), scale);
    }

    private static Bitmap loadPictureOrDefault(ViewContext context, ContactRecord c) {
        Bitmap bitmap = PhoneLabels.getContactPhoto(context, c.getLookupKey(), false);
        if (bitmap == null) {
            Resources r = context.getContext().getResources();
            bitmap = BitmapFactory.decodeResource(r, R.drawable.picture_unknown);
        }
        return bitmap;
    }

    public static Bitmap drawPicture(ViewContext context, ContactRecord c) {
        // The tile width and row height form the box, and the output is rounded up to the next
        // powers of two: a 100 by 120 tile gives a 128 by 128 bitmap.
        return drawTitledPicture(context, c, c.getLabel(), (int) ScreenLayout.getTileWidth(), (int) ScreenLayout.getRowHeight(), 1f);
    }
}
