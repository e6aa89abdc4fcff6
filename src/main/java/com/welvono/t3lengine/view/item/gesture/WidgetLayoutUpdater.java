/*
 * Runs on the UI thread after a size change. It sizes the shared layoutParams to the new bounds,
 * moves the host view by translation, applies the params, and then asks for a texture recapture so
 * the GL image matches the new size.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.util.T3lLog;

class WidgetLayoutUpdater implements Runnable {
	final WidgetItem widget;
	final Rect bounds;

	WidgetLayoutUpdater(WidgetItem widgetItem, Rect rect) {
		this.widget = widgetItem;
		this.bounds = rect;
	}

	@Override
	public void run() {
		widget.layoutParams.width = bounds.width();
		widget.layoutParams.height = bounds.height();
		widget.hostView.setTranslationX(bounds.left);
		widget.hostView.setTranslationY(bounds.top);
		widget.hostView.setLayoutParams(widget.layoutParams);
		T3lLog.logInfoFormat("onChangePositionOrDimension + %s",
				bounds.toString());
		widget.refreshTexture();
	}

}
