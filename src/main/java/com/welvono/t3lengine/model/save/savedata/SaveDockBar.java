/*
 * Saves the dock bar's items through SaveObjetContainer. On restore it supplies a new HomeGridItem
 * as the container that the saved items are put back into.
 */
package com.welvono.t3lengine.model.save.savedata;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.home.HomeGridItem;
import com.welvono.t3lengine.view.item.home.HomePager;

public class SaveDockBar extends SaveObjetContainer {

	public SaveDockBar() {
		super();
	}

	public SaveDockBar(HomeGridItem dockBar) {
		super(dockBar);
	}

	@Override
	protected AbstractHomeGrid getContainer(ViewContext viewContext, HomePager home) {
		return createDockBar(viewContext, home);
	}
	
	/**
	 * Subclasses can override this to change which dock bar instance is created on restore.
	 */
	protected HomeGridItem createDockBar(ViewContext viewContext, HomePager home) {
		return new HomeGridItem(viewContext);
	}
}
