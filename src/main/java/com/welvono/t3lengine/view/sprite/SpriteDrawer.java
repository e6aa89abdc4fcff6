/*
 * Static helpers that draw a texture's crop as a screen-aligned rectangle of the given size using
 * the draw-texture extension, one helper per placement and orientation. y is taken from the top of
 * the screen and converted to the bottom-left draw origin. The mirrored and rotated variants
 * differ only in the crop rectangle they take from CropUtils. None of the helpers binds the
 * texture or sets a colour, so the caller must bind the texture before calling.
 */
package com.welvono.t3lengine.view.sprite;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class SpriteDrawer {
	
	
	/**
	 * Only x is centred: the left edge is x - width/2, while y remains the top edge. With int
	 * arithmetic, an odd width truncates, so 31 gives an offset of 15.
	 */
	public static void drawCentered(GL10 gl, Texture texture, int x, int y, int width, int height) {
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texture.getCoords(), 0);
	    ((GL11Ext) gl).glDrawTexfOES(x - width/2, ScreenLayout.getScreenHeight() - height - y, 0f, width, height);
	}
	
	public static void drawCenteredMirrored(GL10 gl, Texture texture, int x, int y, int width, int height) {
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, CropUtils.flipXCrop(texture.getCoords()), 0);
	    ((GL11Ext) gl).glDrawTexfOES(x - width/2, ScreenLayout.getScreenHeight() - height - y, 0f, width, height);
	}
	
	/**
	 * x and y are the top-left corner. For example, screen height 800, height 100 and y 50 put the
	 * bottom edge at 650.
	 */
	public static void drawAt(GL10 gl, Texture texture, int x, int y, int width, int height) {
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texture.getCoords(), 0);
	    ((GL11Ext) gl).glDrawTexfOES(x, ScreenLayout.getScreenHeight() - height - y, 0f, width, height);
	}

	
	public static void drawAtMirrored(GL10 gl, Texture texture, int x, int y, int width, int height) {
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, CropUtils.flipXCrop(texture.getCoords()), 0);
	    ((GL11Ext) gl).glDrawTexfOES(x, ScreenLayout.getScreenHeight() - height - y, 0f, width, height);
	}

	
	/**
	 * Width and height are used as given, not swapped, so they describe the rectangle as it
	 * appears on screen.
	 */
	public static void drawAtRotatedCw(GL10 gl, Texture texture, int x, int y, int width, int height) {
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, CropUtils.rotateCropCw(texture.getCoords()), 0);
	    ((GL11Ext) gl).glDrawTexfOES(x, ScreenLayout.getScreenHeight() - height - y, 0f, width, height);
	}
	
	/**
	 * This variant uses flipYCrop, which keeps u and width, sets v to 0 and negates the height.
	 */
	public static void drawAtRotatedCcw(GL10 gl, Texture texture, int x, int y, int width, int height) {
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, CropUtils.flipYCrop(texture.getCoords()), 0);
	    ((GL11Ext) gl).glDrawTexfOES(x, ScreenLayout.getScreenHeight() - height - y, 0f, width, height);
	}

}
