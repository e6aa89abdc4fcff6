/*
 * Grid item whose column count is set through setSize instead of derived from content. Its cell
 * width is asked from ScreenLayout for that count, and size stays 0 until set.
 */
package com.welvono.t3l.ui.introduction;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeGridItem;

public class IntroSizeItem extends HomeGridItem {
	private int size;

	public IntroSizeItem(ViewContext viewContext) {
		super(viewContext);
	}
	@Override
	public int getColumns() {
		return size;
	}
	@Override
	public int getCellWidth() {
		return ScreenLayout.itemWidthForColumns(getColumns());
	}
	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
