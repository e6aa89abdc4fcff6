/*
 * Renders icons, pictures and titles into new ARGB_8888 bitmaps of outWidth by outHeight, with a
 * boxWidth by boxHeight layout box centred in them. In the titled variants, drawTitleText measures
 * the title, splits it at a space and ellipsizes it. It then paints up to two lines of white
 * shadowed text and returns the rectangle left for the image above them, which the caller fills.
 * The reflected variants instead draw the image in the upper part of the box and a faded copy
 * rotated 180 degrees below it. In every variant, scale is the image's height-to-width ratio.
 */
package com.welvono.t3lengine.controller.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lfree.R;

public class BitmapRenderer {
    /**
     * Text is drawn first because the drawable's bounds come from the rect that drawTitleText
     * returns. Alpha is reset to 255 because drawReflectedDrawable leaves the drawable it is given
     * at 160.
     */
    public static Bitmap drawDrawableWithText(String title, Drawable d, int boxWidth, int boxHeight, int outWidth, int outHeight, float scale) {
        Bitmap b = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Rect r = drawTitleText(canvas, title, boxWidth, boxHeight, outWidth, outHeight, scale);
        d.setBounds(r);
        d.setAlpha(255);
        d.draw(canvas);
        return b;
    }

    public static Bitmap drawReflectedBitmap(Bitmap bitmap, int boxWidth, int boxHeight, int outWidth, int outHeight, float scale) {
        Bitmap b = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Paint p = new Paint();
        p.setFilterBitmap(true);
        p.setAntiAlias(true);

        // box available for image
        int availableTop = outHeight / 2 - boxHeight / 2;
        // The integer division comes first, so the image takes four fifths of the box height
        // rounded down by fifths: a 100 box gives 80 and a 99 box gives 76. The width then follows
        // from the scale ratio.
        int availableHeight = boxHeight / 5 * 4;
        int availableWidth = (int) (availableHeight / scale);
        int availableLeft = outWidth / 2 - availableWidth / 2;
        Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect target = new Rect(availableLeft, availableTop, availableLeft + availableWidth, availableTop + availableHeight);
        canvas.drawBitmap(bitmap, source, target, p);

        // Rotating 180 degrees about the centre of the image's bottom edge puts the second draw
        // directly below the first, flipped both vertically and horizontally, at alpha 160. With a
        // 128 output and a 100 box, the image spans rows 14 to 94 and the copy 94 to 174, so the
        // canvas clips the copy's lower part.
        canvas.rotate(180, outWidth / 2, availableTop + availableHeight);
        p.setAlpha(160);
        canvas.drawBitmap(bitmap, source, target, p);

        return b;
    }

    public static Bitmap drawReflectedDrawable(Drawable drawable, int boxWidth, int boxHeight, int outWidth, int outHeight, float scale) {
        Bitmap b = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Paint p = new Paint();
        p.setFilterBitmap(true);
        p.setAntiAlias(true);

        // box available for image
        int availableTop = outHeight / 2 - boxHeight / 2;
        int availableHeight = boxHeight / 5 * 4;
        int availableWidth = (int) (availableHeight / scale);
        int availableLeft = outWidth / 2 - availableWidth / 2;
        Rect target = new Rect(availableLeft, availableTop, availableLeft + availableWidth, availableTop + availableHeight);
        drawable.setBounds(target);
        drawable.setAlpha(255);
        drawable.draw(canvas);

        // Alpha is left at 160 when the method returns. The rotation must come after the first
        // draw so that only the copy is flipped.
        drawable.setAlpha(160);
        canvas.rotate(180, outWidth / 2, availableTop + availableHeight);
        drawable.draw(canvas);
        return b;
    }

    public static Bitmap drawTextBelowBitmap(String title, Bitmap bitmap, int boxWidth, int boxHeight, int outWidth, int outHeight, float scale) {
        Bitmap b = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // The bitmap is stretched into the rect that drawTitleText leaves above the text, ignoring
        // the bitmap's own aspect ratio.
        Rect r = drawTitleText(canvas, title, boxWidth, boxHeight, outWidth, outHeight, scale);
        Paint p = new Paint();
        p.setFilterBitmap(true);
        p.setAntiAlias(true);
        Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, source, r, p);
        return b;
    }

    private static Rect drawTitleText(Canvas canvas, String title, int boxWidth, int boxHeight, int outWidth, int outHeight, float scale) {
        final int SHADOW_INSIDE = 2;

        // Half the spare height of the output, so the box sits vertically centred: a 100 box in a
        // 128 output gives 14.
        final int PADDING = (outHeight - boxHeight) / 2;
        final int TEXTBOTTOM = outHeight - PADDING;

        Paint p = new Paint();
        p.setFilterBitmap(true);
        p.setAntiAlias(true);
        p.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
        p.setColor(Color.WHITE);
        // Text size grows linearly with box width and scale, and the horizontal text scale of
        // 1/scale narrows the glyphs as scale grows.
        p.setTextSize(1f * (boxWidth) * scale / 7.032967f);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextScaleX(1f / scale);
        Paint.FontMetrics fm = p.getFontMetrics();

        // Find Optimal length for the 2 lines
        String[] lines = null;
        int lineShrunk = 0;
        if (title != null) {
            title = title.trim();
            // The limit is counted in characters: the longest prefix of the trimmed title whose
            // measured width stays under the box width.
            int maxLength = measureFittingLength(title, (int) (1f * (boxWidth)), p);
            lines = splitTitleLines(title, maxLength);
            lines = truncateLines(lines, maxLength);
            // splitTitleLines always returns two entries, so for any non-null title the two-line
            // height is reserved even when the second line is empty.
            lineShrunk = (lines.length == 1) ? ((int) (-fm.ascent + fm.descent)) : ((int) ((-fm.ascent + fm.descent) * 2f));
        }

        // image fits in the height left by the text, at most the box width minus 2
        float imageWidth = Math.min((boxHeight - lineShrunk) / scale, boxWidth - 2);
        // Worked case: a 100-high, 80-wide box at scale 1 with a 30-pixel text block gives
        // imageWidth = min(70, 78) = 70 and imageHeight 70. A null title reserves nothing and
        // gives min(100, 78) = 78.
        float imageHeight = imageWidth * scale;

        // text starts right below the image
        int y = (int) (PADDING + imageHeight + 2.0f);

        if ((title != null) && (lines.length > 0)) {
            String line1 = null;

            if (lines.length > 0) {
                line1 = lines[0];
            }

            String line2 = null;
            if (lines.length > 1) {
                line2 = lines[1];
            }

            // ascent is negative, so a baseline at y - ascent puts the top of the first line at y.
            // The second baseline sits one line height (descent - ascent) lower.
            if ((line2 == null) || line2.equals("")) {
                /* second line is empty: draw only the first one */
                canvas.drawText(line1, outWidth / 2, y - fm.ascent, p);
            }
            else {
                canvas.drawText(line1, outWidth / 2, y - fm.ascent, p);
                canvas.drawText(line2, outWidth / 2, y - fm.ascent + fm.descent - fm.ascent, p);
            }
        }

        int width = (int) imageWidth;
        int height = (int) imageHeight;
        // width / 2 is truncated and used on both sides of the centre, so an odd width yields a
        // rect one pixel narrower than imageWidth, centred on outWidth / 2.
        int left = outWidth / 2 - width / 2;
        int top = PADDING;
        return new Rect(left, top, outWidth / 2 + width / 2, top + height);
    }

    private static String[] truncateLines(String[] lines, int maxLength) {
        if (lines != null) {
            if (lines[0] != null)
                lines[0] = ellipsize(lines[0], maxLength);
            if (lines[1] != null)
                lines[1] = ellipsize(lines[1], maxLength);
        }
        return lines;
    }

    /**
     * A string longer than maxlen keeps its first maxlen - 1 characters followed by the app's
     * ellipsis string resource. Reading that resource needs AppState's application context.
     */
    private static String ellipsize(String str, int maxlen) {
        String ret = str;
        if (ret.length() > maxlen) {
            ret = ret.substring(0, maxlen - 1) + AppState.getAppContext().getString(R.string.ellipsis);
        }
        return ret;
    }

    /**
     * Measures ever longer prefixes and returns how many characters fit before the first prefix
     * that reaches width, e.g. 9 if the tenth character crosses it. An empty string, or a title
     * that fits whole, returns Integer.MAX_VALUE, which keeps it on one line without ellipsis.
     */
    private static int measureFittingLength(String t, int width, final Paint paint) {
        Rect bounds = new Rect();
        if (t.length() == 0)
            return Integer.MAX_VALUE;

        for (int i = 1; i <= t.length(); i++) {
            String sub = t.substring(0, i);
            paint.getTextBounds(sub, 0, sub.length(), bounds);
            int subWidth = bounds.width();
            if (subWidth >= width) {
                return Math.max(0, i - 1);
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * A title no longer than maxLength stays whole on the first line, with an empty second line. A
     * longer title splits after the last space or non-breaking space at or before index maxLength,
     * or is cut hard at maxLength when there is none. With maxLength 10, "Google Play Store"
     * splits into "Google " and "Play Store". The second line may still be too long; truncateLines
     * ellipsizes it.
     */
    private static String[] splitTitleLines(String title, int maxLength) {
        int space = -1;
        String line1;
        String line2;

        String[] ret = new String[2];

        if (title.startsWith("Full")) {
            T3lLog.logCaller();
        }

        if (title.length() > maxLength) {
            for (int c = 0; c < title.length(); c++) {
                if (title.charAt(c) == ' ' || title.charAt(c) == '\u00a0') {
                    space = c;
                }
                if (c >= maxLength) {
                    if (space != -1) {
                        line1 = title.substring(0, space + 1);
                        line2 = title.substring(space + 1);
                    }
                    else {
                        line1 = title.substring(0, maxLength);
                        line2 = title.substring(maxLength);
                    }
                    ret[0] = line1;
                    ret[1] = line2;
                    return ret;
                }
            }
            title = "";
        }
        ret[0] = title;
        ret[1] = "";
        return ret;
    }
}
