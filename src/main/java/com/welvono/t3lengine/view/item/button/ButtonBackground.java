/*
 * Draws an ActionButton each frame. If the owner's highlight value is nonzero, it first draws a
 * blue quad whose alpha is that value times the owner's horizontal scale. It then draws the icon,
 * whose width follows the owner's vertical scale and which is mirrored while that scale is
 * negative.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.SpriteDrawer;

import javax.microedition.khronos.opengles.GL10;

class ButtonBackground extends BlankView {
	final ActionButton owner;

	private Rect bounds = new Rect();

	public ButtonBackground(final ActionButton owner, final ViewContext context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onDraw(GL10 gl) {
		// The bounds are recomputed every frame, so they follow changes in offset and icon size.
		owner.computeBounds(bounds);
		if (getRotation() != 0) {
			TextureManager.getWhiteTexture().bind(gl);
			// The rotation set by expand and collapse acts as the alpha here, and it fades further
			// as the owner shrinks horizontally.
			gl.glColor4f(0, .6f, .8f, getRotation() * owner.getScaleX());
			SpriteDrawer.drawAt(gl,TextureManager.getWhiteTexture(), (int) (bounds.left + owner.getOffsetX()), bounds.top, bounds.width(), bounds.height());
		}
		owner.iconSprite.bind(gl);
		gl.glColor4f(1, 1, 1, owner.getScaleX() * getRootItem().getScaleX());

		// A negative vertical scale from the click animation draws the icon mirrored at the
		// matching positive width.
		if (owner.getScaleY() >= 0) {
			SpriteDrawer.drawCentered(gl,owner.iconSprite,
					(int) (bounds.left + owner.getOffsetX() + bounds.width() / 2), bounds.top, 
					(int) (bounds.width() * owner.getScaleY()), bounds.height());
		} else {
			SpriteDrawer.drawCenteredMirrored(gl,owner.iconSprite,
					(int) (bounds.left + owner.getOffsetX() + bounds.width() / 2), bounds.top, 
					(int) (bounds.width() * -owner.getScaleY()), bounds.height());
		}
	}
}
