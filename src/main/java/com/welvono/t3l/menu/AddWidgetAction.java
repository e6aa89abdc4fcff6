/*
 * Handles the drag path of an add-menu entry. It creates the item with no grid, sizes it by
 * spanFor, and drags a placeholder bitmap from the action's target event.
 */
package com.welvono.t3l.menu;

import android.graphics.Bitmap;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.view.item.button.Action;
import com.welvono.t3lengine.view.item.gesture.BaseItem;

class AddWidgetAction extends Action {

	final AddItemMenu owner;
	final int itemType;

	AddWidgetAction(AddItemMenu owner, int itemType) {
		this.owner = owner;
		this.itemType = itemType;
	}

	@Override
	public void run() {
		BaseItem item = owner.createItem(itemType, null);

		if (item != null) {
			item.setSelected(true);
			Point span = owner.spanFor(itemType);
			item.setSize(span.getX(), span.getY());
			Bitmap image = owner.createWidgetBitmap(span);
			item.startDrag(this.getTarget(), image,
					ScreenLayout.getAspect());
		}

		// The state is popped whether or not an item was created.
		this.owner.menu.popState();
	}

}
