/*
 * Action that cancels an item's long press, which clears the home layout's selected object.
 */
package com.welvono.t3lengine.view.item.gesture;

import com.welvono.t3lengine.view.item.button.Action;

class CancelLongPressRunnable extends Action {
	final BaseItem item;

	CancelLongPressRunnable(BaseItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		item.cancelLongPress();
	}
}
