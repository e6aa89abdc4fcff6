/*
 * Builds a Bitmap for the requested width and height.
 */
package com.welvono.t3lengine.controller.capability;

import android.graphics.Bitmap;

public interface BitmapSource
{
	public Bitmap createBitmap(int width, int height);
}
