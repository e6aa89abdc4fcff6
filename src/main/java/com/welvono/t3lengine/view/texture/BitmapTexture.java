/*
 * setBitmap records the bitmap and its size; buildBitmap, called at upload, sets the size again
 * and returns either the bitmap itself or a padded copy.
 */
package com.welvono.t3lengine.view.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.welvono.t3lengine.controller.util.MathUtils;

/**
 * Texture of a bitmap of any size. The bitmap is padded to a power of two with the image at the
 * top-left; the image size stays the bitmap's own.
 */
public class BitmapTexture extends Texture {
	private Bitmap bitmap;

	public BitmapTexture() {
	}

	public BitmapTexture(Bitmap bitmap) {
		setBitmap(bitmap);
	}

	/**
	 * The image size is known at once, before the first upload.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
	}

	@Override
	public Bitmap buildBitmap() {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Set again because uploadTexture zeroes both before calling this.
		imageWidth = w;
		imageHeight = h;
		int tw = MathUtils.nextPowerOfTwo(w);
		int th = MathUtils.nextPowerOfTwo(h);
		if (tw == w && th == h) {
			return bitmap;
		}
		// For example, 100 x 60 becomes a 128 x 64 ARGB_8888 copy whose new pixels are
		// transparent, while the image size stays 100 x 60.
		Bitmap padded = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
		new Canvas(padded).drawBitmap(bitmap, 0, 0, null);
		return padded;
	}
}
