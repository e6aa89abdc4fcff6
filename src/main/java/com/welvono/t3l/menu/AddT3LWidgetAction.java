/*
 * Opens a new AddItemMenu on the home menu's host, which pushes its menu state.
 */
package com.welvono.t3l.menu;

import com.welvono.t3lengine.view.item.button.Action;

class AddT3LWidgetAction extends Action {
	final HomeMenu home;
	
	AddT3LWidgetAction(HomeMenu home) {
		this.home = home;
	}
	
	@Override
	public void run() {
		new AddItemMenu(home.getHost()).buildMenu();
	}
}
