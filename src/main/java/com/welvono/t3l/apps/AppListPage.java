/*
 * Keeps an app list, draws it as tiles in its own workspace, and keeps the tiles in step with
 * later changes. The list is read when the page is built, again in clearBusy, and again on
 * messages 2, 3 and 4, each time followed by a refill. Message 5 swaps one app's new data into its
 * existing tiles without a refill. The camera zoom is saved under ALL_APP_KEY in onPrepare and
 * loaded back in clearBusy.
 */
package com.welvono.t3l.apps;

import com.welvono.t3lengine.controller.contacts.AppSources;
import com.welvono.t3lengine.controller.contacts.ViewFactory;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.data.AppList;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.FadeInSprite;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.callback.MessageHandler;
import com.welvono.t3lengine.view.scene3.FilterScene;
import com.welvono.t3lengine.view.scene3.ItemLayer;

/**
 * Filterable page with one tile per entry of AppSources.getApplications; it reloads on change
 * messages.
 */
public class AppListPage extends FilterScene implements MessageHandler {
	/**
	 * Read by arrange; a reload replaces the whole list rather than editing it.
	 */
	private AppList appList;

	// ---------------------------------------------------------------------------

	public AppListPage(ViewContext ctx) {
		super(ctx);
		appList = AppSources.getApplications(getHost());
		this.workspace = ViewFactory.createWorkspace(getHost());
	}

	// ---------------------------------------------------------------------------

	@Override
	public void clearBusy() {
		// The reload comes before the superclass step, so that step works from the current list.
		appList = AppSources.getApplications(getHost());
		super.clearBusy();
		// The zoom loaded under "ALL_APP_KEY" is saved again in onPrepare.
		workspace.getCamera().loadZoom(getHost(),
				"ALL_APP_KEY");
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		workspace.getCamera().saveZoom(getHost(),
				"ALL_APP_KEY");
	}
	
	// ---------------------------------------------------------------------------

	/**
	 * Ajoute une vignette pour chaque application de la liste
	 */
	@Override
	protected void arrange() {
		T3lLog.startTick();
		ItemLayer layer = workspace.getItemLayer();
		// Every tile added here is a FadeInSprite, and refreshApp depends on that when it casts
		// each layer item.
		for (AppInfo app : appList) {
			layer.getItems().add(
					new FadeInSprite(getHost(), app));
		}
		T3lLog.stopTick();
	}

	@Override
	public boolean handle(int msg, java.lang.Object... obj) {
		switch (msg) {
		// Liste des applications modifiée
		case 2:
		case 3:
		case 4:
			appList = AppSources.getApplications(getHost());
			refill();
			break;

		// Mise à jour d'une application
		case 5:
			refreshApp((AppInfo) obj[0]);
			break;

		default:
			break;
		}
		// Returns false for every message, handled or not.
		return false;
	}

	private void refreshApp(AppInfo item) {
		for (AnimatedItem fadEl : workspace.getItemLayer().getItems()) {
			FadeInSprite fadIn = (FadeInSprite) fadEl;
			// Tiles match by package name, so if one package has several tiles, each of them gets
			// the new AppInfo.
			if (fadIn.getItem().getPackageName().equals(item.getPackageName())) {
				fadIn.setItem(item);
				fadIn.unregister();
			}
		}

	}

}
