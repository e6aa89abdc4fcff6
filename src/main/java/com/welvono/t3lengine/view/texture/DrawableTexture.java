/*
 * Each upload reads the cell size of the item's grid and renders the drawable resource through
 * BitmapRenderer, so a changed cell size or label shows after the next upload.
 */
package com.welvono.t3lengine.view.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welvono.t3lengine.controller.bitmap.BitmapRenderer;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.view.item.gesture.DrawableItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

/**
 * Icon of a drawable item in one home cell, with the item's label read at build time.
 */
public class DrawableTexture extends Texture {
	private Context context;
	private DrawableItem item;
	private int resId;

	public DrawableTexture(Context context, DrawableItem item, int resId) {
		this.context = context;
		this.item = item;
		this.resId = resId;
	}

	/**
	 * Titled while the grid snaps, reflected otherwise, in a power-of-two bitmap.
	 */
	@Override
	public Bitmap buildBitmap() {
		AbstractHomeGrid screen = item.getScreen();
		Drawable drawable = context.getResources().getDrawable(resId);
		int width = screen.getCellWidth();
		int height = screen.getCellHeight();

		if (screen.isSnapping()) {
			// The cell size is the drawn size and the next powers of two are the bitmap size, so a
			// 150 x 180 cell gives a 256 x 256 bitmap. imageWidth is never set here, so
			// uploadTexture takes the whole bitmap as the image.
			return BitmapRenderer.drawDrawableWithText(item.getLabel(), drawable, width, height,
					MathUtils.nextPowerOfTwo(width), MathUtils.nextPowerOfTwo(height), 1);
		} else {
			return BitmapRenderer.drawReflectedDrawable(drawable, width, height,
					MathUtils.nextPowerOfTwo(width), MathUtils.nextPowerOfTwo(height), 1);
		}
	}
}
