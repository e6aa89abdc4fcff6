/*
 * Static checks of whether an item can be put at a grid cell. Each one visits every cell the item
 * would cover, starting at position and spanning its width and height. A position with a -1
 * coordinate is blocked, as is any covered cell holding another item that does not accept the
 * dragged one. The dragged item never blocks itself, so it may overlap its own old cells.
 */
package com.welvono.t3lengine.view.item.gesture;

import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public class ItemPlacement {
	public static boolean isBlocked(BaseItem dragItem, AbstractHomeGrid grid,
	                                Point position) {
		if (isInvalidPosition(position))
			return true;

		// For example, a 2x2 item at (1,1) checks (1,1), (1,2), (2,1) and (2,2).
		for (int x = 0; x < dragItem.getWidth(); ++x) {
			for (int y = 0; y < dragItem.getHeight(); ++y) {
				BaseItem item =
				    grid.getItemAt(position.getX() + x, position.getY() + y);
				if (item != null && item != dragItem && !item.accepts(dragItem)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isInvalidPosition(Point position) {
		return position.getX() == -1 || position.getY() == -1;
	}

	/**
	 * Same test with an explicit width and height, so a size can be checked before it is applied.
	 */
	public static boolean isBlockedRegion(BaseItem dragItem, AbstractHomeGrid grid,
	                                      Point position, int width, int height) {
		if (isInvalidPosition(position))
			return true;

		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				BaseItem item =
				    grid.getItemAt(position.getX() + x, position.getY() + y);
				if (item != null && item != dragItem && !item.accepts(dragItem)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isBlockedExcluding(BaseItem dragItem, AbstractHomeGrid grid,
	                                         Point position) {
		if (isInvalidPosition(position))
			return true;

		for (int x = 0; x < dragItem.getWidth(); ++x) {
			for (int y = 0; y < dragItem.getHeight(); ++y) {
				int cellX = position.getX() + x;
				int cellY = position.getY() + y;
				// Cells are looked up through findOverlapping with the dragged item passed in,
				// instead of getItemAt.
				BaseItem candidate = grid.findOverlapping(cellX, cellY, dragItem);
				if (candidate != null && candidate != dragItem &&
				        !candidate.accepts(dragItem)) {
					return true;
				}
			}
		}

		return false;
	}

}
