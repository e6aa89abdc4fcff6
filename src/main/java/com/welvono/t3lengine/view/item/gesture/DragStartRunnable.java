/*
 * Runs once an item's screenshot is taken. It wraps the captured bitmap in a DragObject placed at
 * the original event's touch point, with the screen padding, and makes it the home layout's
 * current item.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.graphics.Bitmap;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.view.item.drag.DragObject;
import com.welvono.t3lengine.view.scene.MyMotionEvent;

class DragStartRunnable implements Runnable {
	final MyMotionEvent event;
	final BaseItem item;

	DragStartRunnable(BaseItem item, MyMotionEvent event) {
		this.item = item;
		this.event = event;
	}

	@Override
	public void run() {
		// The bitmap is read at run time, so this must run only after the screenshot request has
		// completed.
		Bitmap screenshot = AppState.getTransition().getScreenshotBitmap();
		T3lLog.logInfoFormat("ici bitmap = %d %d", screenshot.getWidth(), screenshot.getHeight());
		DragObject object =
		    new DragObject(item.getHost(), screenshot, item,
		                   event.getPosX(), event.getPosY(),
		                   item.getScreen().getPadding());
		AppState.getHomeLayout().setCurrentItem(object);
	}
}
