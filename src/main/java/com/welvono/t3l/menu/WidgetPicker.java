/*
 * Starts the system app widget picker for a newly allocated widget id.
 */
package com.welvono.t3l.menu;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;

public class WidgetPicker {

	public void pickWidget(ViewContext launcher) {
		int appWidgetId = AppState.getWidgetHost().allocateAppWidgetId();

		Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The picker result comes back to the overlay activity under request code 100 and carries
		// this id.
		AppState.getOverlay().startActivityForResult(pick,
				100);
	}
}
