/*
 * Draws the sprite's texture with the OES draw-texture call, stretching its width by the value of
 * getScaleY(). When that value is not positive, the image is mirrored horizontally. onDraw centres
 * the image on x and y, while drawAt places it from given coordinates with a height chosen by the
 * caller. Both methods bind the texture and set the draw colour from the inherited colour fields
 * first.
 */
package com.welvono.t3lengine.view.sprite;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class ScaledSprite extends TexturedSprite {

	public ScaledSprite(ViewContext viewContext) {
		super(viewContext);
	}

	@Override
	public void onDraw(GL10 gl) {
		if (texture != null) {
			texture.bind(gl);
			gl.glColor4f(red, green, blue, alpha2);
			
			// a negative scale draws the texture mirrored
			if (getScaleY() > 0) {
				((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texture.getCoords(), 0);
			    ((GL11Ext) gl).glDrawTexfOES(x - texture.getImageWidth() * getScaleY()/ 2.0f, ScreenLayout.getScreenHeight() - texture.getImageHeight()/2 - y, 0f, texture.getImageWidth() * getScaleY(), texture.getImageHeight());
			} else {
				((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, CropUtils.flipXCrop(texture.getCoords()), 0);
			    ((GL11Ext) gl).glDrawTexfOES(x - texture.getImageWidth() * (-getScaleY())/ 2.0f, ScreenLayout.getScreenHeight() - texture.getImageHeight()/2 - y, 0f, texture.getImageWidth() * (-getScaleY()), texture.getImageHeight());
			}
		}
	}
	
	public void drawAt(GL10 gl, int x, int y, int height) {
		if (texture != null) {
			texture.bind(gl);

			gl.glColor4f(red, green, blue, alpha2);
			
			// With a positive scale, the image ends at x (its left edge is x minus the scaled
			// width). The mirrored branch starts at x instead. The bottom edge is screen height
			// minus height minus y; for example, 480 - 40 - 10 gives 430.
			if (getScaleY() > 0) { 
				((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texture.getCoords(), 0);
				((GL11Ext) gl).glDrawTexfOES(x - texture.getImageWidth() * getScaleY(), ScreenLayout.getScreenHeight() - height - y, 0f, texture.getImageWidth() * getScaleY(), height);
			} else {
				((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, CropUtils.flipXCrop(texture.getCoords()), 0);
				((GL11Ext) gl).glDrawTexfOES(x, ScreenLayout.getScreenHeight() - height - y, 0f, texture.getImageWidth() * (-getScaleY()), height);
			}
		}
	}

}
