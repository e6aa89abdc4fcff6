/*
 * Pairs the app list page with a keypad that filters it. A press on an app tile becomes a drag of
 * a new app link, and the engine loop is paused for it.
 */
package com.welvono.t3l.apps;

import com.welvono.t3l.objets.applink.AppLinkObjet;
import com.welvono.t3lengine.controller.bitmap.AppIconRenderer;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.FadeInSprite;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.item.gesture.StateItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene3.KeypadMenu;
import com.welvono.t3lengine.view.scene3.SearchScene;

public class AppsPage extends SearchScene {

	private KeypadMenu keypad;

	public AppsPage(ViewContext ctx) {
		super(ctx);
		filterScene = new AppListPage(ctx);
		keypad = new KeypadMenu(getRootItem(), filterScene);
	}

	@Override
	protected void setupContent() {
		getRootItem().resetMenu();
		addSearchMenu(keypad);

		GameEngine.resumeGame();
	}

	@Override
	public boolean check(MyMotionEvent event) {
		// Verifie si l'utilisateur appuie sur une application
		AnimatedItem item = filterScene.findItem(event);
		if (item != null && item instanceof FadeInSprite) {
			GameEngine.pauseGame();
			FadeInSprite tile = (FadeInSprite) item;
			// The link is built with a null grid and takes the tile's app data and default icon at
			// scale 1.0.
			StateItem link = new AppLinkObjet(getHost(), null,  tile.getItem());
			link.setSelected(true);
			link.startDrag(event,
					AppIconRenderer.loadDefaultIconBitmap(getContext(), tile.getItem()), 1.0f);
		}
		// Reports the event as handled even when no tile was hit.
		return true;
	}

}
