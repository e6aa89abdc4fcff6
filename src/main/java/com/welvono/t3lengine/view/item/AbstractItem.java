package com.welvono.t3lengine.view.item;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

/**
 * {@link AbstractItem} are {@link BaseItem} that are not launchable.
 */
public abstract class AbstractItem extends BaseItem{

	/**
	 * Create a new {@link AbstractItem}
	 * @param context Context in which to create
	 * @param parent	Parent grid
	 */
	public AbstractItem(final ViewContext context, final AbstractHomeGrid parent) {
		super(context, parent);
	}

	/**
	 * Is this item launchable?
	 * @return true if it is launchable. False otherwise
	 */
	@Override
	protected final boolean isLaunchable() {
		// Final, so no subclass can become launchable; every AbstractItem answers false here.
		return false;
	}
}
