/*
 * Creates the widget's host view on the UI thread for the id-only WidgetItem constructor. It looks
 * up the provider info for the id through the overlay's widget manager and creates the view from
 * the activity's widget host. The view starts hidden at alpha 0 with no padding.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.appwidget.AppWidgetProviderInfo;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.scene.WidgetHostView;

class WidgetViewCreator implements Runnable {
	final int appWidgetId;
	final ViewContext context;
	final WidgetItem widget;

	WidgetViewCreator(WidgetItem widgetItem, int appWidgetId, ViewContext ctx) {
		this.widget = widgetItem;
		this.appWidgetId = appWidgetId;
		this.context = ctx;
	}

	@Override
	public void run() {
		AppWidgetProviderInfo info = AppState.getOverlay().getWidgetManager()
				.getAppWidgetInfo(appWidgetId);
		widget.hostView = context.getActivity()
				.getWidgetHost().createView(context.getContext(),
						appWidgetId, info);
		widget.hostView.setAlpha(0f);
		widget.hostView.setPadding(0, 0, 0, 0);

		((WidgetHostView) widget.hostView).setWidgetObjet(widget);
	}
}
