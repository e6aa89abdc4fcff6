/*
 * Sprite that draws a DrawableItem: the cell background first, then the icon quad rotated around
 * the Y axis by the sprite's green component, at the item's fade alpha.
 */
package com.welvono.t3lengine.view.item.gesture;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

class RotateRenderer extends BaseSprite {
	final DrawableItem parent;

	public RotateRenderer(DrawableItem parent, ViewContext context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void onDraw(GL10 gl) {
		parent.getScreen().getBackground().draw(gl, parent,
			parent.getScreen().getCellWidth(),
			parent.getScreen().getCellHeight());
		// The background is drawn before the rotation, so only the icon turns; with no texture,
		// only the background shows.
		gl.glRotatef(this.getColorGreen(), 0, 1.0f, 0);
		if (parent.texture != null) {
			parent.texture.bind(gl);
			gl.glColor4f(1f, 1f, 1f, parent.getFadeAlpha());
			QUAD_MESH.draw(gl);
		}
	}
}
