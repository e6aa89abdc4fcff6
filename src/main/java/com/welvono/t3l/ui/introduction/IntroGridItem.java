/*
 * Home grid whose column and row counts come from setTileX and setTileY. Cell width and height are
 * asked from ScreenLayout for those counts, and both counts stay 0 until they are set.
 */
package com.welvono.t3l.ui.introduction;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;

public class IntroGridItem extends HomeGrid {

	public IntroGridItem(ViewContext viewContext, HomePager pager, int index) {
		super(viewContext, pager, index);
	}
	@Override
	public int getColumns() {
		return tileX;
	}
	@Override
	public int getRows() {
		return tileY;
	}
	@Override
	public Rect getCellRect(int left, int top, int col, int row) {
		// col and row are spans, not end indices. With spacing 4, cell width 50, left 1 and col 2:
		// r.left = 2*4 + 1*50 = 58 and r.right = 3*4 + 3*50 = 162, a width of 104, which is two
		// cells plus the one gap between them.
		Rect r = new Rect();
		r.left = (left + 1) * getSpacing() + left * getCellWidth();
		r.right = (left + col) * getSpacing() + (left + col) * getCellWidth();
		r.top = (top + 1) * getSpacing() + top * getCellHeight();
		r.bottom = (top + row) * getSpacing() + (top + row) * getCellHeight();

		return r;
	}
	@Override
	public int getCellWidth() {
		return ScreenLayout.itemWidthForColumns(getColumns());
	}
	private int getSpacing() {
		return ScreenLayout.getGapDp();
	}
	@Override
	public int getCellHeight() {
		return ScreenLayout.itemHeightForRows(getRows());
	}

	private int tileX, tileY;
	public void setTileX(int tileX) {
		this.tileX = tileX;
		
	}


	public void setTileY(int tileY) {
		this.tileY = tileY;
		
	}
	
	public int getTileX() {
		return tileX;
	}
	public int getTileY() {
		return tileY;
	}
}
