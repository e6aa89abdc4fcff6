/*
 * Draws a dark, almost opaque strip one screen wide and one button high across the top of the
 * screen, shifted by the root item's horizontal offset so it moves with that item. It draws only
 * while the root item reports itself enabled. A release inside the same band is logged and
 * consumed, so touches on the strip do not fall through.
 */
package com.welvono.t3lengine.view.item.button;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

public class DimOverlay extends BaseSprite implements ReleaseHandler {
    public DimOverlay(ViewContext gameViewController) {
        super(gameViewController);
    }

    @Override
    public void onDraw(GL10 gl) {
        // The root item's enabled flag gates the drawing, so nothing appears while it reports
        // false.
        if(getRootItem().isEnabled()) {
            TextureManager.getWhiteTexture().bind(gl);
            // glDrawTexfOES takes window coordinates with the origin at the bottom left, so y =
            // screen height minus button size puts the strip at the top, the same band the touch
            // test below checks.
            gl.glColor4f(0.1f, 0.1f, 0.1f, 0.9f);
            ((GL11Ext)gl).glDrawTexfOES(getRootOffsetX(), ScreenLayout.getScreenHeight() - ScreenLayout.getButtonSize(), 0, ScreenLayout.getScreenWidth(), ScreenLayout.getButtonSize());
        }
    }

    private float getRootOffsetX() {
        return getRootItem().getOffsetX();
    }

    @Override
    public boolean onRelease(MyMotionEvent event) {
        // The hit test matches the drawn band: x from the root offset across one screen width, y
        // from the top edge down to one button height.
        if(event.getPosX() >= getRootOffsetX()
                && event.getPosX() <= (getRootOffsetX() + ScreenLayout.getScreenWidth())
                && event.getPosY() >= 0
                && event.getPosY() <= ScreenLayout.getButtonSize())
        {
            T3lLog.logInfo("ON CLICK");
            return true;
        }

        return false;
    }
}
