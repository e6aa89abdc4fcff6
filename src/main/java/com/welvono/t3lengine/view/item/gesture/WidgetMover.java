/*
 * Moves the host view to the new bounds' top-left corner by translation on the UI thread. It
 * applies the existing layoutParams again without changing their size.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.graphics.Rect;

class WidgetMover implements Runnable {
	final WidgetItem widget;
	final Rect bounds;

	WidgetMover(WidgetItem widgetItem, Rect rect) {
		this.widget = widgetItem;
		this.bounds = rect;
	}

	@Override
	public void run() {
		widget.hostView.setTranslationX(bounds.left);
		widget.hostView.setTranslationY(bounds.top);
		widget.hostView.setLayoutParams(widget.layoutParams);
	}

}
