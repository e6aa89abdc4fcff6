/*
 * Texture whose bitmap is a capture of the widget's host view, taken on the UI thread. buildBitmap
 * posts a WidgetTextureCreator and polls until it delivers the bitmap or about 100 ms pass. width
 * and height hold the size of the last capture.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.view.texture.Texture;

class WidgetTexture extends Texture {
	Bitmap bitmap;
	int width;
	int height;
	final WidgetItem widget;
	WidgetTexture(WidgetItem widgetItem){
		this.widget = widgetItem;
	}
	@Override
    public Bitmap buildBitmap() {
		
		// Cleared first so the loop below waits for this capture and not an older one.
		bitmap = null;
		T3lLog.logDebug("WidgetTexture.create");
		
		long startTime = SystemClock.uptimeMillis();
		// If a capture is already pending, null is returned and no new one starts.
		if (widget.capturing.get()) {
			T3lLog.logInfo("trop de cookie");
			return null;
		}
		widget.capturing.set(true);
		AppState.getOverlay().runOnUiThread(new WidgetTextureCreator(this));
		// Wait up to about 100 ms for the UI thread to deliver the capture
		long dif = 0;
		// Polls every 10 ms; if the UI thread has not set bitmap in time, null is returned.
		while (bitmap == null && dif < 100) {
			long currentTime = SystemClock.uptimeMillis();
			dif = currentTime - startTime;
			SystemClock.sleep(10);
		}
        widget.capturing.set(false);
		return bitmap;
    }

	public int getWidth() {
		
		return width;
	}

	public int getHeight() {
		
		return height;
	}

}
