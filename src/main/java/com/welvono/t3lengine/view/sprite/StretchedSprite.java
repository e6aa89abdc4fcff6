/*
 * Draws the texture centred on x and y, scaling its width by getScaleY() and its height by
 * getAlpha(). Both values therefore act as size factors here. onDraw uses the sprite's own texture
 * and colour. drawTexture draws any given texture with the same sizing but sets no colour.
 */
package com.welvono.t3lengine.view.sprite;

import com.welvono.t3lengine.controller.TextureListener;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class StretchedSprite extends TexturedSprite implements TextureListener {

	public StretchedSprite(ViewContext viewContext) {
		super(viewContext);
	}

	@Override
	public void onDraw(GL10 gl) {
		if (texture != null) {
			texture.bind(gl);
			// The draw that follows sizes the image by the two factors. For example, a 100 by 50
			// image with factors 2 and 0.5 is drawn 200 by 25, with its left edge at x - 100 and
			// its bottom edge at screen height - 12.5 - y.
			gl.glColor4f(red, green, blue, alpha2);
			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texture.getCoords(), 0);
			((GL11Ext) gl).glDrawTexfOES(x - texture.getImageWidth() * getScaleY()/ 2.0f, ScreenLayout.getScreenHeight() - texture.getImageHeight() * getAlpha()/ 2.0f - y, 0f, texture.getImageWidth() * getScaleY(), texture.getImageHeight() * getAlpha());
		}
	}

	public void drawTexture(GL10 gl, Texture t,
			int x, int y) {
		if (t != null) {
			// Binding t makes it the current texture for the crop and draw calls that follow.
			t.bind(gl);
			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, t.getCoords(), 0);
			((GL11Ext) gl).glDrawTexfOES(x - t.getImageWidth() * getScaleY()/ 2.0f, ScreenLayout.getScreenHeight() - t.getImageHeight() * getAlpha()/ 2.0f - y, 0f, t.getImageWidth() * getScaleY(), t.getImageHeight() * getAlpha());
		}
	}
}
