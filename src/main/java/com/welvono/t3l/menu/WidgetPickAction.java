/*
 * Starts the system widget picker through a new WidgetPicker.
 */
package com.welvono.t3l.menu;

import com.welvono.t3lengine.view.item.button.Action;

class WidgetPickAction extends Action {
	final HomeMenu home;
	
	WidgetPickAction(HomeMenu home) {
		this.home = home;
	}
	
	@Override
	public void run() {
		(new WidgetPicker()).pickWidget(home.getHost());
	}
}
