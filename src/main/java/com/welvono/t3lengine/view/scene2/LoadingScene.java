/*
 * A scene with no items whose only work is in onTick: after the base tick, it posts one
 * InitializeTask for the host's Launcher activity.
 */
package com.welvono.t3lengine.view.scene2;

import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.scene.Scene;

/**
 * Empty scene shown while the home loads. Launcher.reloadScene sets it; its first tick starts
 * Launcher.initialize, which builds the home scene and puts it in its place.
 */
public class LoadingScene extends Scene {
	/**
	 * Set on the first tick, before posting, so later ticks never post again.
	 */
	private boolean started = false;

	public LoadingScene() {
		super();
	}

	/**
	 * Ticks run on the GL thread, so initialize is posted to the UI thread, once.
	 */
	@Override
	public void onTick(float dt) {
		super.onTick(dt);
		if (!started) {
			started = true;
			getHost().getActivity().runOnUiThread(new InitializeTask(getHost().getActivity()));
		}
	}

	/**
	 * This scene has no menu.
	 */
	@Override
	public ItemMenu getRootItem() {
		return null;
	}
}
