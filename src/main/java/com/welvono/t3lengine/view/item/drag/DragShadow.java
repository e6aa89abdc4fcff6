/*
 * Draws the dragged bitmap raised above the grid, with a darker copy beneath it as its shadow. The
 * sprite's rotation value serves as a lift distance in pixels rather than an angle. clearBusy
 * prepares a bounce from 0 to shadowSize, which starts on the first frame the texture binds, and
 * onDraw derives the lift offset and the opacity from it. DragObject places the sprite with
 * setTouchPosition and records the snap cell with setOffset. onPrepare then builds the exit: a
 * slide to that cell that lowers the lift, or a collapse of scaleX, which onDraw uses as overall
 * opacity. Either exit ends by running DetachCallback.
 */
package com.welvono.t3lengine.view.item.drag;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.animation.BounceInterpolator;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.Action;
import com.welvono.t3lengine.view.animation.OffsetAction;
import com.welvono.t3lengine.view.animation.ParallelAction;
import com.welvono.t3lengine.view.animation.RotateAction;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.item.home.HomeRenderer;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.texture.BitmapTexture;

import javax.microedition.khronos.opengles.GL10;

public class DragShadow extends BaseSprite
{
    private int touchX;
    private int touchY;
    private Paint shadowPaint;
    private Paint tintPaint;
    private BitmapTexture texture;
    private RotateAction bounceAnim;
    /**
     * Keeps the bounce from starting before the texture has first bound, so it never plays on an
     * invisible image.
     */
    private boolean firstFrame = true;
    Bitmap bitmap;
    private int width;
    private int height;
    /**
     * Top-left of the snap cell, the destination of the animate-back exit.
     */
    private int cellX;
    private int cellY;
    /**
     * True by default; DragObject.restoreItem turns it off so a rejected drop shrinks away
     * instead.
     */
    private boolean animateBack = true;

    private static final int shadowSize = ScreenLayout.dp(20);


    public DragShadow (ViewContext ctx, Bitmap touch, float scale)
    {
        super(ctx);
        bitmap = touch;
        shadowPaint = new Paint();
        shadowPaint.setAlpha(150);

        tintPaint = new Paint();
        tintPaint.setAlpha(30);
        tintPaint.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY));

        texture = new BitmapTexture(touch);
        TextureManager.addListener(texture);

        width = touch.getWidth();
        height = touch.getHeight();

    }

    public void setTouchPosition(int X, int Y)
    {
        touchX = X;
        touchY = Y;
    }

    @Override
    public void onDraw(GL10 gl)
    {

        if (texture.bind(gl))
        {
            if (firstFrame && bounceAnim != null)
            {
                setAction(bounceAnim);
                bounceAnim = null;
            }
            // Cleared after the first successful bind even if no bounce was pending.
            firstFrame = false;
        }

        int textureWidth = texture.getImageWidth();
        int textureHeight = texture.getImageHeight();

        int x = (int) (touchX + getOffsetX());
        int y = (int) (touchY + getOffsetY());

        // Lift fraction: 0 when flat, 1 at full lift. For example, if shadowSize is 40 px, a
        // rotation of 20 gives 0.5.
        float ratio = getRotation() / shadowSize;

        float entry = getScaleX();

        // The dark layer fades as the item lifts. With ratio 0.5 and full scaleX, alpha is (0.4 +
        // 0.2) * 1 = 0.6.
        gl.glColor4f(0,0,0,(0.4f + (0.4f * (1.0f - ratio)))*entry);
        HomeRenderer background = AppState.getHomeScreen().getHomeItem().getBackground();
        background.draw(gl, x, y, x + width, y+height, textureWidth, textureHeight, MathUtils.nextPowerOfTwo(textureWidth), MathUtils.nextPowerOfTwo(textureHeight));

        gl.glScalef(1 + ratio / 4, 1 + ratio / 4, 1f);
        QUAD_MESH.draw(gl);

        // The bright image is drawn shifted up and left by the lift in pixels, so it appears
        // raised above its shadow.
        int shadowOffset = (int) getRotation();
        gl.glColor4f(1,1,1,(0.8f)*entry);
        background.draw(gl, x - shadowOffset, y - shadowOffset, x + width - shadowOffset,
                y + height - shadowOffset, textureWidth, textureHeight, MathUtils.nextPowerOfTwo(textureWidth),
                MathUtils.nextPowerOfTwo(textureHeight));

        gl.glScalef(1 + ratio / 4, 1 + ratio / 4, 1f);
        QUAD_MESH.draw(gl);
    }

    @Override
    public void clearBusy ()
    {
        // The bounce animates the lift from 0 to shadowSize over 0.53 s. It is only stored here
        // and starts in onDraw.
        RotateAction bounce = new RotateAction(0, shadowSize);
        bounce.setDuration(0.53f);
        bounce.setInterpolator(new BounceInterpolator());
        bounceAnim = bounce;
    }


    @Override
	public void onPrepare()
    {
    	T3lLog.logInfo("OnStartDetach DragShadow");
        Action animation;
        if (animateBack)
        {
            // Slides from the touch position to the cell. Example: touch (390, 560) and cell (360,
            // 540) give an offset ending at (-30, -20).
            OffsetAction offset = new OffsetAction(0, cellX - touchX, 0, cellY - touchY, 0, 0);
            offset.setDuration(0.25f);

            // The lift drops back to 0 as the image lands, so the shadow merges under it.
            RotateAction rot = new RotateAction(getRotation(), 0);
            rot.setDuration(0.25f);

            animation = new ParallelAction(offset, rot);
        }
        else
        {
            animation = new ScaleXAction(getScaleX(), 0);
        }
        // Applies 0.25 s to the whole exit, whichever branch built it.
        animation.setDuration(0.25f);
        animation.setOnEnd(new DetachCallback(this));
        setAction(animation);
    }

    public void setOffset(int offsetX, int offsetY)
    {
        cellX = offsetX;
        cellY = offsetY;
    }

    public void setAnimateBack(boolean animateBack) {
        this.animateBack = animateBack;
    }
}
