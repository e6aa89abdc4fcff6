/*
 * Fills a LabelItem's row band with alternating dark grays, so even and odd rows differ: for
 * example, row 2 gets 0.15 and row 3 gets 0.2. Each fill's alpha is 0.9 times the owner's
 * horizontal scale, so it fades with the scale-in and scale-out animations. When this sprite's
 * rotation is nonzero (set by the owner's expand and collapse), it adds a blue highlight on top.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.sprite.SpriteDrawer;

import javax.microedition.khronos.opengles.GL10;

class ItemBackground extends BaseSprite {
	final LabelItem owner;

	private Rect bounds = new Rect();

	public ItemBackground(final LabelItem owner, final ViewContext context) {
		super(context);
		this.owner = owner;

	}

	@Override
	public void onDraw(GL10 gl) {
		owner.computeBounds(bounds);
		if (owner.row % 2 == 0) {
			gl.glColor4f(.15f, .15f, .15f, owner.getScaleX() * .9f);
		} else {
			gl.glColor4f(.2f, .2f, .2f, owner.getScaleX() * .9f);
		}
		// The white texture is bound once and reused for both quads.
		TextureManager.getWhiteTexture().bind(gl);
		SpriteDrawer.drawAt(gl,TextureManager.getWhiteTexture(), (int) (bounds.left + owner.getOffsetX()), bounds.top, bounds.width(), bounds.height());
		if (getRotation() != 0) {
			gl.glColor4f(0, .6f, .8f, getRotation() * owner.getScaleX());
			SpriteDrawer.drawAt(gl,TextureManager.getWhiteTexture(), (int) (bounds.left + owner.getOffsetX()),
					bounds.top, bounds.width(), bounds.height());
		}
	}
}
