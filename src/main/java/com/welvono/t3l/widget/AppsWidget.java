/*
 * A home grid item that opens the apps page. It creates its renderer in the constructor and adds
 * it to the layer in clearBusy. On a release it can act on, it starts a short rotation of the icon
 * and starts an AppsPage through GameEngine. A position change rebuilds the icon, and the widget
 * is saved as an AppsWidgetObjet.
 */
package com.welvono.t3l.widget;

import android.view.animation.DecelerateInterpolator;

import com.welvono.t3l.apps.AppsPage;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.animation.Action;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.item.AbstractItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.scene.MyMotionEvent;

public class AppsWidget extends AbstractItem implements ReleaseHandler {

	private AllAppsRenderer renderer;

	public AppsWidget(ViewContext viewContext, AbstractHomeGrid screen) {
		super(viewContext, screen);
		renderer = new AllAppsRenderer(this, viewContext);
	}

	@Override
	protected void onSizeChanged() {

	}

	@Override
	public void clearBusy() {
		super.clearBusy();

		addToLayer(renderer);

	}

	@Override
	public boolean onRelease(MyMotionEvent currentEvent) {

		if (canInteract(currentEvent)) {

			// A 0.35-second action slowed by a decelerating interpolator. Through the renderer's
			// use of colour values as angles, the 360 value turns into one full turn of the icon.
			Action action = new TintAction(0, 0, 0, 360, 0, 0);
			action.setInterpolator(new DecelerateInterpolator(1.5f));
			action.setDuration(.35f);
			renderer.setAction(action);

			GameEngine.startGame(new AppsPage(getHost()));
			// Returning true reports the release as handled. When canInteract refuses the event,
			// false is returned and nothing starts.
			return true;
		}
		return false;
	}

	@Override
	public boolean canLaunch() {
		return true;
	}

	@Override
	public void onPositionUpdated() {
		super.onPositionUpdated();
		// The icon is sized from the grid cell, so it is rebuilt each time the widget moves.
		renderer.createIcon();
	}

	@Override
	public SaveObjet toSaveObject() {
		return new AppsWidgetObjet(this);
	}

}
