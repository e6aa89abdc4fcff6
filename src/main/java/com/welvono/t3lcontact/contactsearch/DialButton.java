/*
 * One key of a dial pad, drawn as a shadow, a shared dial background and an icon. At rest the dial
 * and icon float off the shadow, and a press makes them sink onto it. The rotation value serves as
 * press depth: 1 at rest, animated to 0 on press and bounced back to 1 on release; onDraw turns it
 * into offsets and tints. A press and release inside the button reports the slot through the
 * DialPad listener, while check sends the separate actionId. clearBusy and onPrepare slide the
 * button in from, or out to, its side while scaling it.
 */
package com.welvono.t3lcontact.contactsearch;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.TextureListener;
import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.HapticHelper;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.animation.OffsetAction;
import com.welvono.t3lengine.view.animation.ParallelAction;
import com.welvono.t3lengine.view.animation.RotateAction;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.callback.ItemCheck;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.sprite.StretchedSprite;
import com.welvono.t3lengine.view.texture.ResourceTexture;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lfree.R;

import javax.microedition.khronos.opengles.GL10;

public class DialButton extends BaseSprite implements TextureListener, ItemCheck, PressHandler {
    private Integer actionId;

    /**
     * Static, so a single dial texture is created and registered with TextureManager for all
     * buttons.
     */
    private static ResourceTexture dialTexture;

    private ResourceTexture iconTexture;

    /**
     * Pixel distance, on both axes, by which the dial and icon are shifted off the shadow at rest;
     * it is scaled by scaleY.
     */
    private float pulseRange = 10.0f;

    private float centerX = 200;

    private float centerY = 200;

    /**
     * Uptime in milliseconds when onTexture last ran. The value 0 means not yet loaded and keeps
     * the fade factor at 0.
     */
    private long loadTime = 0;

    private DialPad owner;
    private boolean pressed;

    /**
     * A slot of -1 disables both drawing and hit testing.
     */
    private int slot;

    private StretchedSprite buttonSprite;
    private StretchedSprite dialSprite;

    /**
     * Full-screen viewport set before drawing, captured at construction from ScreenLayout.
     */
    private Rect bounds = new Rect(0, 0, ScreenLayout.getScreenWidth(), ScreenLayout.getScreenHeight());

    private int side;

    public DialButton(ViewContext viewContext, DialPad owner, int side, int slot, int resId) {
        super(viewContext);
        this.owner = owner;
        buttonSprite = new StretchedSprite(viewContext);
        dialSprite = new StretchedSprite(viewContext);

        if (dialTexture == null) {
            dialTexture = new ResourceTexture(R.drawable.dial2);
            TextureManager.addListener(dialTexture);
        }
        dialSprite.setTexture(dialTexture);
        iconTexture = new ResourceTexture(resId);
        buttonSprite.setTexture(iconTexture);
        iconTexture.setManaged(false);
        iconTexture.setManager(this);
        TextureManager.addListener(buttonSprite.getTexture());

        buttonSprite.setPosition(150, 150);
        // Rotation 1 is the raised rest state.
        setRotation(1.0f);
        this.side = side;
        this.slot = slot;
    }

    public void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public void onTick(float simulationDT) {
        super.onTick(simulationDT);
    }

    @Override
    public void onDraw(GL10 gl) {
        if (slot != -1) {
            float lightDemi = 0.0f;

            if (loadTime > 0) {
                // The button fades in over the first second after loading; for example, 250 ms
                // after onTexture the factor is 0.25.
                lightDemi = Math.min(1000, SystemClock.uptimeMillis() - loadTime) / 1000.0f;
            }
            ScreenLayout.setViewport(gl, bounds);
            buttonSprite.setScaleY(getScaleY());
            buttonSprite.setAlpha(getScaleY());
            dialSprite.setScaleY(getScaleY());
            dialSprite.setAlpha(getScaleY());

            float r = pulseRange * getScaleY();

            // Shadow alpha rises as the button sinks: 0.75 at rest (rotation 1) and 1.0 when fully
            // pressed.
            gl.glColor4f(1, 1, 1, (1.0f - (getRotation() / 4.0f)) * getScaleX() * lightDemi);
            buttonSprite.drawTexture(gl, owner.getShadow(), (int)(getOffsetX() + centerX), (int)(centerY));
            // Deep in a press, the dial is greyed with c = 0.75 + rotation/3 (0.75 at rotation 0)
            // and drawn without the load fade; otherwise it is drawn white with the fade.
            if (getRotation() < 0.5f) {
                float c = 0.75f + (getRotation() / 3.0f);
                gl.glColor4f(c, c, c, getScaleX() * 1.0f);
            } else {
                gl.glColor4f(1, 1, 1, lightDemi * (getScaleX() * 1.0f));
            }
            // At rest, the dial and icon are shifted by -rotation * r on both axes, with r = 10 at
            // full scale, so they slide onto the shadow as rotation drops.
            dialSprite.drawTexture(gl, dialTexture, (int)(getOffsetX() + centerX - (getRotation() * r)),
                    (int)(centerY - (getRotation() * r)));
            buttonSprite.drawTexture(gl, iconTexture, (int)(getOffsetX() + centerX - (getRotation() * r)),
                    (int)(centerY - (r * getRotation())));
        }
    }

    @Override
    public void clearBusy() {
        OffsetAction slideIn;
        // Sides 0 and 1 slide in from the left, the others from the right
        if (side == 0 || side == 1) {
            slideIn = new OffsetAction(-ScreenLayout.getScreenWidth() / 2, 0, 0, 0, 0, 0);
            slideIn.setDuration(side == 0 ? 0.75f : 0.5f);
            slideIn.setInterpolator(new DecelerateInterpolator(2));
        } else {
            slideIn = new OffsetAction((ScreenLayout.getScreenWidth() / 2), 0, 0, 0, 0, 0);
            slideIn.setDuration(side == 3 ? 0.75f : 0.5f);
            slideIn.setInterpolator(new DecelerateInterpolator(2));
        }

        ScaleXAction appear = new ScaleXAction(0.0f, 1.0f);
        appear.setDuration(0.5f);
        ParallelAction parallel = new ParallelAction(slideIn, appear);
        setAction(parallel);
    }

    @Override
    public void onPrepare() {
        T3lLog.logInfo("onStartDEtach button");
        OffsetAction retract;
        // Mirrors clearBusy with the offset arguments swapped, using the same per-side durations,
        // while the button shrinks over 0.8 s.
        if (side == 0 || side == 1) {
            retract = new OffsetAction(0, -ScreenLayout.getScreenWidth() / 2, 0, 0, 0, 0);
            retract.setDuration(side == 0 ? 0.75f : 0.5f);
            retract.setInterpolator(new DecelerateInterpolator(2));
        } else {
            retract = new OffsetAction(0, ScreenLayout.getScreenWidth() / 2, 0, 0, 0, 0);
            retract.setDuration(side == 3 ? 0.75f : 0.5f);
            retract.setInterpolator(new DecelerateInterpolator(2));
        }

        ScaleXAction disappear = new ScaleXAction(1.0f, 0.0f);
        disappear.setDuration(0.8f);
        ParallelAction parallel = new ParallelAction(retract, disappear);
        setAction(parallel);
    }

    @Override
    public void onTexture(Texture texture) {
        loadTime = SystemClock.uptimeMillis();
    }

    @Override
    public boolean onPress(MyMotionEvent e) {

        // A press inside the button sinks it in 0.1 s, marks it pressed and vibrates; returning
        // true consumes the DOWN.
        if ((e.getAction() == MotionEvent.ACTION_DOWN) && (isInside(e))) {
            RotateAction rotate = new RotateAction(getRotation(), 0.0f);
            rotate.setDuration(0.1f);
            setAction(rotate);
            pressed = true;
            HapticHelper.vibrateShort(owner.getHost());
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // The key fires only if the DOWN started on this button (pressed) and the UP is still
            // inside; release runs on every UP.
            if (isInside(e)) {
                if ((owner != null) && (owner.getListener() != null) && pressed) {
                    owner.getListener().onKeyPressed(slot);
                }
            }
            release();
        } else if ((e.getAction() == MotionEvent.ACTION_MOVE)) {
            // Sliding out of the button while pressed cancels the press, so the later UP reports
            // nothing.
            if ((!isInside(e)) && pressed) {
                T3lLog.logCaller();
                release();
            }
        }
        return false;
    }

    private void release() {
        // Guarded by pressed, so repeated calls do not restart the 1.3 s bounce back to rest.
        if (pressed) {
            pressed = false;
            RotateAction rotate = new RotateAction(getRotation(), 1.0f);
            rotate.setDuration(1.3f);
            rotate.setInterpolator(new BounceInterpolator());
            this.setAction(rotate);
        }
    }

    private boolean isInside(MyMotionEvent e) {
        if (slot != -1) {
            // Strict square with a half-size of 64 plus the thumb size around the center. Example:
            // with center x 200 and thumb size 20, any x strictly between 116 and 284 is accepted.
            if ((e.getPosX() > centerX - 64 - ScreenLayout.getThumbSize()) && (e.getPosX() < centerX + 64 + ScreenLayout.getThumbSize())) {
                if ((e.getPosY() > centerY - 64 - ScreenLayout.getThumbSize()) && (e.getPosY() < centerY + 64 + ScreenLayout.getThumbSize())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public boolean check(MyMotionEvent event) {
        if (isInside(event)) {
            // Only buttons with an actionId respond here; the actionId is sent instead of the
            // slot, with a long vibration. release clears pressed, so the following UP does not
            // also send the slot.
            if (actionId != null) {
                if ((owner != null) && (owner.getListener() != null)) {
                    HapticHelper.vibrateLong(owner.getHost());
                    owner.getListener().onKeyPressed(actionId);
                    release();
                    return true;
                }
            }
        }

        return false;
    }

    public float getPulseRange() {
        return pulseRange;
    }
}
