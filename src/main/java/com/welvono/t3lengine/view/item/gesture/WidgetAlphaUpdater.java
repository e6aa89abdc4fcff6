/*
 * Sets the widget host view's alpha on the UI thread once per engine tick. In widget mode the view
 * fades out from showTime. Otherwise it is fully shown when the widget is enabled and hidden when
 * it is not.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.os.SystemClock;

import com.welvono.t3lengine.controller.helper.engine.AppState;

class WidgetAlphaUpdater implements Runnable {
	final WidgetItem widget;

	WidgetAlphaUpdater(WidgetItem widgetItem) {
		this.widget = widgetItem;
	}

	@Override
	public void run() {
		 // In state 1, alpha fades from the fade alpha to 0 over 100 ms; 50 ms in, it is half of it.
		 if (widget.state == 1) {
	             long now = SystemClock.uptimeMillis();
	             long diff = now - widget.showTime;
	             final float s = 100.0f;
	             if (diff < s) {
	                 widget.hostView.setAlpha((1.0f - (diff / s))* widget.getFadeAlpha());
	             } else {
	            	 widget.hostView.setAlpha(0f);
	             }
	         } else {
	        	 // When no home screen is set, the alpha is left as it is.
	        	 if (AppState.getHomeScreen() !=null)
	        	 if (widget.isEnabled()) {
	        		 widget.hostView.setAlpha(1f);
	        	 } else {
	        		 widget.hostView.setAlpha(0f);
	        	 }


	         }
	}

}
