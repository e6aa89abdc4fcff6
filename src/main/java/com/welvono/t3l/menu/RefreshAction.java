/*
 * Unfreezes EngineState as the menu state's action, undoing the freeze that HomeMenu applies when
 * it builds the menu.
 */
package com.welvono.t3l.menu;

import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.view.item.button.Action;

class RefreshAction extends Action {
	final HomeMenu home;
	
	RefreshAction(HomeMenu home) {
		this.home = home;
	}
	
	@Override
	public void run() {
		EngineState.unfreeze();
	}
}
