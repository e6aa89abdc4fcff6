/*
 * Shows an edge strip during a drag, on the left screen edge when mirrored and on the right
 * otherwise. handleDrop puts it on layer 700 while the drag point is within 35dp of that edge and
 * dismisses it otherwise. clearBusy grows its horizontal scale to 1 and runNow shrinks it to 0.
 * onDraw copies that scale onto the frame sprite, so these actions animate the strip's width.
 * While it ticks, the frame's vertical scale pulses, and after each second the home screen is
 * flung forward from the left border and back from the right border.
 */
package com.welvono.t3lengine.view.item.home;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.sprite.ScaledSprite;
import com.welvono.t3lengine.view.texture.ResourceTexture;
import com.welvono.t3lfree.R;

import javax.microedition.khronos.opengles.GL10;

public class HomeBorder extends BaseSprite {
    private ScaledSprite frame;
    private ResourceTexture borderTexture;
    private float phase = 0f;
    private boolean mirrored;
    /**
     * Seconds since the last page fling or since the last show/hide; once it passes 1 the home
     * screen is flung and this is reset.
     */
    private float timer;

    public HomeBorder(ViewContext viewContext, boolean mirrored) {
        super(viewContext);
        this.mirrored = mirrored;
        borderTexture = new ResourceTexture(R.drawable.homeborder);
        TextureManager.addListener(borderTexture);
        frame = new ScaledSprite(viewContext);
        frame.setTexture(borderTexture);

    }

    @Override
    public void onTick(float elapsedSeconds) {
        phase += elapsedSeconds;
        timer += elapsedSeconds;
        // cos(phase*4)+2 ranges from 1 to 3: phase 0 gives 3, and phase π/4 (about 0.79 s) gives
        // 1. The mirrored border negates the value to flip the texture vertically.
        if (mirrored) {
            float scaleY = -(float) (Math.cos(phase * 4) + 1 + 1);
            frame.setScaleY(scaleY);
        } else {
            float scaleY = (float) (Math.cos(phase * 4) + 1 + 1);
            frame.setScaleY(scaleY);
        }
        if (timer > 1)
        {
            timer = 0;
            if (mirrored) {
                AppState.getHomeScreen().flingForward();
            } else {
                AppState.getHomeScreen().flingBack();
            }
        }
    }

    @Override
    public void onDraw(GL10 gl) {
        frame.setScaleX(getScaleX());
        frame.setPosition(120, 0);

        if (mirrored) {
            frame.drawAt(gl, 0, 0, ScreenLayout.getScreenHeight());
        } else {
            frame.drawAt(gl, ScreenLayout.getScreenWidth(), 0, ScreenLayout.getScreenHeight());
        }
    }

    @Override
    public void clearBusy() {
        // Resetting the timer means the first fling comes a full second after the border appears.
        timer = 0;
        ScaleXAction action = new ScaleXAction(getScaleX(), 1);
        action.setDuration(0.5f);
        setAction(action);
    }

    @Override
    public void runNow(Runnable completion) {
        timer = 0;
        ScaleXAction action = new ScaleXAction(getScaleX(), 0);
        // The completion runs only when the shrink to 0 finishes.
        action.setOnEnd(completion);
        action.setDuration(0.5f);
        setAction(action);
    }

    // Shows the border, on the page bar's layer 700, while the drag point is within 35dp of its
    // screen edge
    public void handleDrop(HomePager parent, int x, int y) {
        if (mirrored) {
            if (x < ScreenLayout.dp(35)) {
                if (!isActive()) {
                    parent.addToLayerAt(this, 700);
                }
            } else {
                if (isActive()) {
                    dismiss();
                }
            }
        } else {
            if (x > ScreenLayout.getScreenWidth() - ScreenLayout.dp(35)) {
                if (!isActive()) {
                    parent.addToLayerAt(this, 700);
                }
            } else {
                if (isActive()) {
                    dismiss();
                }
            }
        }
    }

    /**
     * Hides the border when a drag ends without reaching the edge test in handleDrop.
     */
    public void clearDrag() {
        if (isActive()) {
            dismiss();
        }
    }

}
