/*
 * Removes the widget host view from the given layer on the UI thread, and does nothing when the
 * view is not that layer's child.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.widget.FrameLayout;

class WidgetDetacher implements Runnable {
	final WidgetItem widget;
	final FrameLayout layer;

	WidgetDetacher(WidgetItem widgetItem, FrameLayout layerView) {
		this.widget = widgetItem;
		this.layer = layerView;
	}

	@Override
	public void run() {
		if (widget.getHostView().getParent() == layer) {
			layer.removeView(widget.getHostView());
		}
	}
}
