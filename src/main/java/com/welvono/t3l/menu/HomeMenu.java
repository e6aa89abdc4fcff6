/*
 * Opens the home menu on a press or double tap that no item handled, as long as the engine is
 * still. Building the menu freezes EngineState, and the menu state's own action, RefreshAction,
 * unfreezes it. The entries cover settings, wallpaper, the system widget picker and a disabled
 * add-item entry. Each one runs through a small Action subclass that calls back into this scene or
 * its host.
 */
package com.welvono.t3l.menu;

import android.content.Intent;

import com.welvono.t3lengine.controller.contacts.HapticHelper;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.scene.HomeScene;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.callback.ItemAction;
import com.welvono.t3lengine.view.callback.ItemCheck;
import com.welvono.t3lfree.R;

public class HomeMenu extends HomeScene implements ItemAction, ItemCheck {

	@Override
	public boolean onTouchUp(MyMotionEvent event) {
		return false;
	}

	@Override
	public void onReset() {

	}

	@Override
	public boolean check(MyMotionEvent event) {
		boolean check = true;
		// Items get the press first. An unhandled press that comes while the engine is moving is
		// reported as not handled.
		if (!super.check(event)) {
			if (EngineState.isStill()) {
				HapticHelper.vibrateLong(getHost());
				buildHomeMenu();
			} else {
				check = false;
			}
		}
		return check;
	}

	private void buildHomeMenu() {
		EngineState.freeze();
		getRootItem().resetMenu();
		getRootItem().getState().setMode(1);
		getRootItem().getState().setAction(new RefreshAction(this));

		MenuEntry entryWallpaper = new MenuEntry(R.drawable.ic_action_wallpaper,
				getHost().getString(R.string.actionWallpaper));
		entryWallpaper.setAction(new WallpaperAction(this));

		MenuEntry entryWidgets = new MenuEntry(
				R.drawable.ic_action_folder_cube, getHost().getString(
						R.string.actionAddWidget));
		entryWidgets.setEnabled(true);
		entryWidgets.setAction(new WidgetPickAction(this));

		MenuEntry habillage = new MenuEntry(R.drawable.ic_action_home,
				getHost().getString(R.string.actionAddT3LWidget));
		habillage.setEnabled(false);
		habillage.setAction(new AddT3LWidgetAction(this));

		MenuEntry entryConfig = new MenuEntry(R.drawable.ic_action_settings,
				getHost().getString(R.string.actionSettings));
		entryConfig.setEnabled(true);
		entryConfig.setAction(new SettingsAction(this));

		// Settings is added before the other entries, so it comes first.
		getRootItem().addEntry(entryConfig);

		getRootItem().addEntry(entryWallpaper);
		getRootItem().addEntry(entryWidgets);
		getRootItem().addEntry(habillage);

		GameEngine.resumeGame();
	}

	protected void chooseWallpaper() {
		Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);

		Intent chooser = Intent.createChooser(pickWallpaper,
				getHost().getString(R.string.actionWallpaper));
		// The set-wallpaper intent is wrapped in a chooser titled like the menu entry, and its
		// result comes back under request code 2.
		getHost().getActivity().startActivityForResult(chooser, 2);
	}

	@Override
	public boolean accept(MyMotionEvent event) {
		// Items get the double tap first, as in check; otherwise the same menu as a press in check,
		// but without haptic feedback.
		boolean retour = super.accept(event);
		if (!retour && EngineState.isStill()) {
			buildHomeMenu();
			retour = true;
		}
		return retour;
	}

}
