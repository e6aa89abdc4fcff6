/*
 * Runs on the UI thread for WidgetTexture. It takes a reduced capture of the host view, records
 * its size, and hands the bitmap to the polling texture thread. It then clears the widget's
 * capturing flag.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.graphics.Bitmap;

class WidgetTextureCreator implements Runnable {
	final WidgetTexture texture;

	WidgetTextureCreator(WidgetTexture widgetTexture) {
		this.texture = widgetTexture;
	}

	@Override
	public void run() {
		Bitmap src = texture.widget.captureBitmap(texture.widget.getBounds(),
				false);
		// When the capture fails, width and height keep their previous values and bitmap is set to
		// null.
		if (src != null) {
			texture.width = src.getWidth();
			texture.height = src.getHeight();
		}
		texture.bitmap = src;
		texture.widget.capturing.set(false);
	}
}
