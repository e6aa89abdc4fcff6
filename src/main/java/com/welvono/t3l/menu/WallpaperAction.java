/*
 * Forwards to HomeMenu.chooseWallpaper, which opens the wallpaper chooser.
 */
package com.welvono.t3l.menu;

import com.welvono.t3lengine.view.item.button.Action;

class WallpaperAction extends Action {
	final HomeMenu home;
	
	WallpaperAction(HomeMenu home) {
		this.home = home;
	}
	
	@Override
	public void run() {
		home.chooseWallpaper();
	}
}
