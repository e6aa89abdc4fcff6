/*
 * Sprite that holds a texture, a centre position and a draw colour. It draws the texture's crop at
 * its natural size, centred on that position, with y measured from the top of the screen. A static
 * helper places any texture by its top-left corner at a given size.
 */
package com.welvono.t3lengine.view.sprite;

import com.welvono.t3lengine.controller.TextureListener;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TexturedSprite extends BaseSprite implements TextureListener {

	protected Texture texture;
	/**
	 * The position stays at 64, 64 until setPosition is called.
	 */
	protected float x = 64;
	protected float y = 64;
	public float red = 1.0f;
	public float green = 1.0f;
	public float blue = 1.0f;
	/**
	 * Opacity passed along with red, green and blue to glColor4f in onDraw and in the subclasses'
	 * draws.
	 */
	public float alpha2 = 1.0f;

	public TexturedSprite(ViewContext viewContext) {
		super(viewContext);
	}

	// drives the draw alpha instead of a horizontal scale
	@Override
	public void setScaleX(float alpha2) {
		this.alpha2 = alpha2;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void onDraw(GL10 gl) {
		if (isEnabled() && texture != null) {
			ScreenLayout.applyFullViewport(gl);

			texture.bind(gl);

			// Worked example for the draw below: a 64 by 32 image at x 100, y 50 on an 800-high
			// screen gets its left edge at 68 and its bottom edge at 800 - 16 - 50 = 734.
			gl.glColor4f(red, green, blue, alpha2);

			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texture.getCoords(), 0);
			((GL11Ext) gl).glDrawTexfOES(x - texture.getImageWidth() / 2.0f, ScreenLayout.getScreenHeight() - texture.getImageHeight() / 2 - y, 0f, texture.getImageWidth(), texture.getImageHeight());
		}
	}

	/**
	 * Unlike onDraw, this helper sets no colour and no viewport, and x and y give the top-left
	 * corner rather than the centre.
	 */
	public static void drawTexture(GL10 gl, Texture texture, float x, float y, float width, float height) {
		if (texture != null) {
			texture.bind(gl);
			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texture.getCoords(), 0);
			((GL11Ext) gl).glDrawTexfOES(x, ScreenLayout.getScreenHeight() - height - y, 0f, width, height);
		}
	}

	/**
	 * The body is empty, so texture callbacks have no effect on this sprite.
	 */
	@Override
	public void onTexture(Texture texture) {
		
	}
	
	/**
	 * texture must not be null, because it is used at once to register this sprite as its manager.
	 */
	public void setTexture(Texture texture) {
		this.texture = texture;
		texture.setManager(this);
	}
	
	public Texture getTexture() {
		return texture;
	}
}
