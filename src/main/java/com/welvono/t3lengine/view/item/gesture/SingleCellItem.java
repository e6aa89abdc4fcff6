/*
 * Item with its own inner grid that other items can be dropped into.
 */
package com.welvono.t3lengine.view.item.gesture;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public abstract class SingleCellItem extends BaseItem {

	public AbstractHomeGrid innerScreen;

	public SingleCellItem(ViewContext context, AbstractHomeGrid screen) {
		super(context, screen);

	}

	@Override
	public boolean accepts(BaseItem item) {
		// Only 1x1 single-cell items that the inner screen accepts can go in; a subclass must set
		// innerScreen before this runs.
		return innerScreen.acceptsDrop(item) && item.isSingleCell()
		               && item.getWidth() == 1 && item.getHeight() == 1;
	}

	public AbstractHomeGrid getInnerScreen() {
		return innerScreen;
	}

	public abstract void updateLayout();
}
