/*
 * Turns an installed app's activity into a bitmap ready for a texture. Each method builds a
 * ComponentName from the AppInfo's package and class, asks PackageManager for that activity's
 * ActivityInfo, loads its icon Drawable and hands it to BitmapRenderer for layout. The methods
 * differ only in the text drawn, whether a reflection replaces the text, and how the output size
 * is chosen. When the activity cannot be found, each prints the stack trace and returns null, so
 * callers must accept a null bitmap.
 */
package com.welvono.t3lengine.controller.bitmap;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.math.ViewContext;

public class AppIconRenderer {
    /**
     * Draws the icon with the app's own label under it. w and h are the layout box, and the output
     * bitmap is rounded up to powers of two: 100x120 becomes 128x128, with the box centred in it.
     */
    public static Bitmap loadIconBitmap(ViewContext ctx, AppInfo info, int w, int h, float scale) {
        Bitmap ret = null;
        PackageManager pm = ctx.getContext().getPackageManager();
        ActivityInfo acInfo;
        ComponentName componentName = new ComponentName(info.getPackageName(), info.getClassName());
        try {
            acInfo = pm.getActivityInfo(componentName, 0);
            Drawable d = acInfo.loadIcon(pm);
            ret = BitmapRenderer.drawDrawableWithText(
                    info.getLabel(), d,
                    w, h, // bitmap size
                    MathUtils.nextPowerOfTwo(w), MathUtils.nextPowerOfTwo(h), // texture size
                    scale);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Draws the icon with a faded upside-down copy beneath it and no text, on the same
     * power-of-two output size as loadIconBitmap.
     */
    public static Bitmap loadIconBitmapSized(Context context, AppInfo info, int w, int h, float scale) {
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(info.getPackageName(), info.getClassName());
        try {
            ActivityInfo acInfo = pm.getActivityInfo(componentName, 0);
            Drawable d = acInfo.loadIcon(pm);
            return BitmapRenderer.drawReflectedDrawable(
                    d,
                    w, h, // bitmap size
                    MathUtils.nextPowerOfTwo(w), MathUtils.nextPowerOfTwo(h), // texture size
                    scale);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as loadIconBitmap, except that the caller's label is drawn instead of the one stored in
     * the AppInfo.
     */
    public static Bitmap drawIconWithLabel(Context context, AppInfo info, String label, int w, int h, float scale) {
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(info.getPackageName(), info.getClassName());
        try {
            ActivityInfo acInfo = pm.getActivityInfo(componentName, 0);
            Drawable d = acInfo.loadIcon(pm);
            return BitmapRenderer.drawDrawableWithText(
                    label, d,
                    w, h, // bitmap size
                    MathUtils.nextPowerOfTwo(w), MathUtils.nextPowerOfTwo(h), // texture size
                    scale);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the screen layout's tile width and row height as both the box and the output size, at
     * scale 1. The bitmap is therefore not padded to a power of two, and the box fills it, since
     * PADDING in drawTitleText comes out as 0.
     */
    public static Bitmap loadDefaultIconBitmap(Context ctx, AppInfo info) {
        Bitmap ret = null;
        PackageManager pm = ctx.getPackageManager();
        ActivityInfo acInfo;
        ComponentName componentName = new ComponentName(info.getPackageName(), info.getClassName());
        try {
            acInfo = pm.getActivityInfo(componentName, 0);
            Drawable d = acInfo.loadIcon(pm);
            ret = BitmapRenderer.drawDrawableWithText(
                    info.getLabel(), d,
                    ((int) ScreenLayout.getTileWidth()), ((int) ScreenLayout.getRowHeight()), // bitmap size
                    (int) ScreenLayout.getTileWidth(), (int) ScreenLayout.getRowHeight(), // texture size
                    1f);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
