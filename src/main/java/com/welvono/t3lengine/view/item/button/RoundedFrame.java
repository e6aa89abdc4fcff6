/*
 * Highlights the menu's target item: it darkens everything outside a padded rectangle around the
 * item and draws a pulsing gradient border on that rectangle. The rectangle comes from the owner's
 * screen on every draw, so it follows the item, and the padding shrinks as scaleX grows. clearBusy
 * animates scaleX from 0 to 0.8 and onPrepare back to 0, which fades the dark surround in and out
 * (alpha equals scaleX) and draws the frame in around the item. The three border textures are
 * registered with TextureManager as listeners.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.sprite.SpriteDrawer;
import com.welvono.t3lengine.view.sprite.TexturedSprite;
import com.welvono.t3lengine.view.texture.ResourceTexture;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lfree.R;

import javax.microedition.khronos.opengles.GL10;

public class RoundedFrame extends BaseSprite {
    private BaseItem owner;
    /**
     * Draw counter that drives the border pulse; it goes up by one per frame.
     */
    private float angle;
    private ResourceTexture topTexture;
    private ResourceTexture sideTexture;
    private ResourceTexture cornerTexture;

    public RoundedFrame(ViewContext gameViewController, BaseItem target) {
        super(gameViewController);
        owner = target;
        topTexture = new ResourceTexture(R.drawable.gradient);
        sideTexture = new ResourceTexture(R.drawable.hgradient);
        cornerTexture = new ResourceTexture(R.drawable.bordergradient);
        TextureManager.addListener(topTexture);
        TextureManager.addListener(sideTexture);
        TextureManager.addListener(cornerTexture);
    }

    @Override
    public void onDraw(GL10 gl) {
        Rect rect = owner.getScreen().getItemRect(owner);

        // Padding is dp(4) + 64 plus half the larger screen side times (0.8 - scaleX); e.g. with
        // height 1920 and dp(4) = 8, scaleX 0 gives 8 + 64 + 768 = 840 and scaleX 0.8 gives 72, so
        // the window closes in on the item.
        int pad = (int) (ScreenLayout.dp(4) + 64 + (Math.max(ScreenLayout.getScreenWidth(), ScreenLayout.getScreenHeight())/2)*(0.8f - getScaleX()));

        // Black with alpha equal to scaleX, so the surround reaches 0.8 opacity when fully shown.
        gl.glColor4f(0, 0, 0, getScaleX());
        Rect fullRect = new Rect(rect.left - pad, rect.top - pad, rect.right + pad, rect.bottom + pad);
        // Four white quads in that colour cover the left and right sides and the strips beyond the
        // rectangle's top and bottom edges, leaving the rectangle itself clear.
        TexturedSprite.drawTexture(gl, TextureManager.getWhiteTexture(), 0, 0, fullRect.left, ScreenLayout.getScreenHeight());
        TexturedSprite.drawTexture(gl, TextureManager.getWhiteTexture(), fullRect.right, 0, ScreenLayout.getScreenWidth(), ScreenLayout.getScreenHeight());
        TexturedSprite.drawTexture(gl, TextureManager.getWhiteTexture(), fullRect.left, 0, fullRect.width(), fullRect.top);
        TexturedSprite.drawTexture(gl, TextureManager.getWhiteTexture(), fullRect.left, fullRect.bottom, fullRect.width(), ScreenLayout.getScreenHeight() - fullRect.bottom);

        // border width pulses between 32 and 96 pixels
        int borderSize = (int) (Math.cos(angle/50.0f) * 64.0 / 2.0 + 64.0);
        // Because the cosine takes angle / 50, one full pulse lasts 2π × 50, about 314 draws.
        angle++;
        topTexture.bind(gl);
        // The top and bottom edges span the width minus the two corners; the bottom one reuses the
        // top texture, rotated.
        SpriteDrawer.drawAt(gl, topTexture, fullRect.left+borderSize, fullRect.top, fullRect.width()-2*borderSize, borderSize);
        SpriteDrawer.drawAtRotatedCcw(gl, topTexture, fullRect.left+borderSize, fullRect.bottom-borderSize, fullRect.width()-2*borderSize, borderSize);

        sideTexture.bind(gl);
        // The side edges fill the height between the corners; the right side is the left one
        // mirrored.
        SpriteDrawer.drawAt(gl, sideTexture, fullRect.left, fullRect.top + borderSize, borderSize, fullRect.height() - 2 * borderSize);
        SpriteDrawer.drawAtMirrored(gl, sideTexture, fullRect.right - borderSize, fullRect.top + borderSize, borderSize, fullRect.height() - 2 * borderSize);

        cornerTexture.bind(gl);
        // A single corner texture serves all four corners, mirrored or rotated for the other
        // three.
        SpriteDrawer.drawAt(gl, cornerTexture, fullRect.left, fullRect.top, borderSize, borderSize);
        SpriteDrawer.drawAtMirrored(gl, cornerTexture, fullRect.right-borderSize, fullRect.top, borderSize, borderSize);
        SpriteDrawer.drawAtRotatedCcw(gl, cornerTexture, fullRect.left, fullRect.bottom-borderSize, borderSize, borderSize);
        SpriteDrawer.drawAtRotatedCw(gl, cornerTexture, fullRect.right - borderSize, fullRect.bottom - borderSize, borderSize, borderSize);

    }

    @Override
    public void clearBusy() {
        // Show: scaleX goes from 0 to 0.8 in 0.3 s; 0.8 is where the extra padding term reaches
        // zero.
        ScaleXAction action = new ScaleXAction(0, 0.8f);
        action.setDuration(0.3f);
        action.setInterpolator(new DecelerateInterpolator(1.5f));
        setAction(action);
    }

    @Override
    public void onPrepare() {
        // Hide starts from the current scale, so a hide during the show animation continues from
        // wherever the frame is.
        ScaleXAction action = new ScaleXAction(getScaleX(), 0);
        action.setInterpolator(new DecelerateInterpolator(1.5f));
        action.setDuration(0.3f);
        setAction(action);
    }

    /**
     * Changes which item the frame follows without restarting its animation.
     */
    public void setOwner(BaseItem target) {
        owner = target;
    }
}
