/*
 * Attaches the widget host view to the overlay layer on the UI thread. On the first run it adds
 * the view at alpha 0. When the view is already a child of that layer, it only applies the current
 * layoutParams again, so repeated runs never add it twice.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.widget.FrameLayout;

class WidgetAttacher implements Runnable {
	final WidgetItem widget;
	final FrameLayout layer;

	WidgetAttacher(WidgetItem widgetItem, FrameLayout layerView) {
		this.widget = widgetItem;
		this.layer = layerView;
	}

	@Override
	public void run() {
		if (widget.getHostView().getParent() == layer) {
			widget.getHostView().setLayoutParams(widget.layoutParams);
		} else {
			widget.getHostView().setAlpha(0f);
			layer.addView(widget.getHostView(), widget.layoutParams);
		}
	}
}
