/*
 * AppWidgetHost whose onCreateView routes through createHostView, so every widget view it creates
 * is a WidgetHostView; a subclass can override createHostView to supply a different view.
 */
package com.welvono.t3lengine.view.scene;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class WidgetHost extends AppWidgetHost {

   @Override
   protected AppWidgetHostView onCreateView(Context context,
	   int appWidgetId, AppWidgetProviderInfo appWidget) {
	return createHostView(context, appWidgetId, appWidget);
   }

   public WidgetHost(Context context, int hostId) {
	super(context, hostId);
   }

   protected WidgetHostView createHostView(Context context, int appWidgetId,
	   AppWidgetProviderInfo appWidget) {
	// The widget id and provider info are not passed on to the view.
	return new WidgetHostView(context);
   }

}
