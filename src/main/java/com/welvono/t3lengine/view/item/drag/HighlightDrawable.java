/*
 * Draws a pulsing halo over the cell where the dragged item would land. The constructor builds the
 * halo once: it blurs the bitmap's alpha outward and tints it into a new bitmap for the texture.
 * DragObject supplies the cell rect and grid through setTarget and the width factor through
 * setScale. onTick accumulates phase, and onDraw turns it into a pulsing alpha. onDraw also scales
 * the width about the centre and draws additively. onPrepare collapses scaleX on exit.
 */
package com.welvono.t3lengine.view.item.drag;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.texture.BitmapTexture;

import javax.microedition.khronos.opengles.GL10;

public class HighlightDrawable extends BaseSprite
{
    private BitmapTexture texture;
    private float phase;
    private Rect bounds;
    private AbstractHomeGrid target;
    private float scale = 1.0f;
    private float maxScale;

    public HighlightDrawable (ViewContext ctx, Bitmap bitmap, float maxScale)
    {
        super(ctx);
        this.maxScale = maxScale;
        Bitmap blurred = blurBitmap(bitmap);
        texture = new BitmapTexture(blurred);
        TextureManager.addListener(texture);
    }

    public void setScale (float scale) {
        // The factor is maxScale divided by the given value. Example: maxScale 1.0 and padding
        // 1.25 give 0.8, so the halo covers 80% of the cell width.
        this.scale = maxScale / scale;
    }

    private Bitmap blurBitmap (Bitmap bitmap)
    {
        Paint p = new Paint();
        // An OUTER blur keeps only the glow outside the shape, with a dp(7) radius. extractAlpha
        // returns an alpha-only bitmap, so it is redrawn into ARGB_8888 through a SCREEN colour
        // filter to give it colour.
        BlurMaskFilter maskFilter = new BlurMaskFilter(ScreenLayout.dp(7), BlurMaskFilter.Blur.OUTER);
        p.setMaskFilter(maskFilter);

        Bitmap halo = bitmap.extractAlpha(p, null);

        Paint tintPaint = new Paint();
        tintPaint.setColorFilter(new PorterDuffColorFilter(0xFF6AC3FF, PorterDuff.Mode.SCREEN));
        Bitmap newBitmap = Bitmap.createBitmap(halo.getWidth(), halo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(halo, 0, 0, tintPaint);

        return newBitmap;
    }

    public void setTarget (Rect bounds, AbstractHomeGrid target)
    {
        this.bounds = bounds;
        this.target = target;
    }

    @Override
    public void onTick (float secondsElapsed)
    {
        phase += secondsElapsed;
    }

    @Override
    public void onDraw (GL10 gl)
    {
        // Alpha runs from 0.25 (cos = -1) to 1.25 (cos = 1), with a period of 2π/4, about 1.57 s.
        double alpha = (1.5 + Math.cos(phase * 4)) / 2;
        gl.glColor4f(1, 1, 1, (float) alpha);
        int textureWidth = texture.getImageWidth();
        int textureHeight = texture.getImageHeight();

        Rect drawBounds = new Rect(bounds);
        // Only the width is scaled, about the centre. Example: bounds 100..200 and scale 0.8 give
        // a width of 80, so left = 110 and right = 190.
        float width = bounds.width() * scale;
        drawBounds.left = (int) (bounds.left + bounds.width() / 2 - width / 2);
        drawBounds.right = (int) (bounds.left + bounds.width() / 2 + width / 2);

        target.getBackground().draw(gl,
                drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom,
                textureWidth, textureHeight,
                MathUtils.nextPowerOfTwo(textureWidth), MathUtils.nextPowerOfTwo(textureHeight));

        texture.bind(gl);
        // Additive blending brightens what lies beneath, and the three draws stack the halo. The
        // blend is reset to standard alpha afterwards so later sprites draw normally.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        QUAD_MESH.draw(gl);

        QUAD_MESH.draw(gl);
        QUAD_MESH.draw(gl);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }





    @Override
	public void onPrepare()
    {
        // The exit animates scaleX from its current value to 0 over 0.25 s.
        ScaleXAction animation = new ScaleXAction(getScaleX(), 0);

        animation.setDuration(0.25f);
        setAction(animation);
    }
}
