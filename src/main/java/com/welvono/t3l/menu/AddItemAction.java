/*
 * Places an item of its type in the first free home cell, then pops the menu state that buildMenu
 * pushed.
 */
package com.welvono.t3l.menu;

import com.welvono.t3lengine.view.item.button.Action;

class AddItemAction extends Action {

	final AddItemMenu owner;
	final int itemType;

	AddItemAction(AddItemMenu owner, int itemType) {
		this.owner = owner;
		this.itemType = itemType;
	}

	@Override
	public void run() {
		owner.addWidget(itemType);
		this.owner.menu.popState();
	}

}
