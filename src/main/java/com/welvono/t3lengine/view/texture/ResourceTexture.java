/*
 * Keeps only the resource id; buildBitmap decodes it through AppState's application context at
 * each upload and returns whatever BitmapFactory gives, null included.
 */
package com.welvono.t3lengine.view.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvono.t3lengine.controller.helper.engine.AppState;

/**
 * Texture of a drawable resource. The resource is decoded at upload time, so these can be built
 * before any Context exists.
 */
public class ResourceTexture extends Texture {
	private int resId;

	public ResourceTexture(int resId) {
		this.resId = resId;
	}

	/**
	 * The drawables are power-of-two sized, so they are decoded unscaled.
	 */
	@Override
	public Bitmap buildBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this, decoding scales by screen density, and the size could stop being a power
		// of two.
		options.inScaled = false;
		return BitmapFactory.decodeResource(AppState.getAppContext().getResources(), resId, options);
	}
}
