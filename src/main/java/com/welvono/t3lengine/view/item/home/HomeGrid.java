/*
 * One page of the home pager, with its grid size taken from ViewSettings and its cell size from
 * ScreenLayout's tile width and row height. Its scale, fade and nearness all come from the signed
 * distance between its index and the pager's current page, run through the pager's transformer.
 * clearBusy arranges the items and then adds a highlight one z step below the grid. Drop positions
 * come from a row-by-row first-fit search for free cells.
 */
package com.welvono.t3lengine.view.item.home;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.scene.ViewSettings;

public class HomeGrid extends AbstractHomeGrid {
	
    /**
     * The signed page distance lets the transformer treat pages on either side of the current one
     * differently.
     */
    protected float computeScale() {
		return pager.getTransformer().getOffset(getIndex() - pager.getCurrentPage());
	}

	private HomeGridHighlight highlight;
	HomePager pager;
	private int index;
	
	public HomeGrid(ViewContext viewContext, HomePager pager, int index) {
		super(viewContext);
		this.index = index;
		this.pager = pager;
		highlight = new HomeGridHighlight(this, viewContext);
	}

	
	@Override
	public void clearBusy() {
		super.clearBusy();
		// The highlight sits one below the grid's z order, so it is drawn beneath items placed at
		// z+10.
		addToLayerAt(highlight, zOrderAt(-1));
	}
	
	private int zOrderAt(int offset) {
		return getZOrder() + offset;
	}
	
    @Override
    public int getColumns() {
        return ViewSettings.getObjectX();
    }

    @Override
    public int getRows() {
        return ViewSettings.getObjectY();
    }
    
    @Override
	public boolean isInRange(int index) {
		// The window [z, z+20) covers the z+10 layer used by arrangeItems and excludes the
		// highlight at z-1.
		return (index >= zOrderAt(0) && index < zOrderAt(20));
	}
	
	@Override
	public boolean canAccept(BaseItem item) {
		// An item is accepted only if it belongs to the pager's current page and the transformer
		// also accepts it.
		boolean isMine = getPager().getCurrentItem() == item.getScreen();
		return isMine && getPager().getTransformer().acceptsItem(item);
	}
	
	@Override
	public boolean isLocked() {
		return true;
	}

    @Override
    public void animateItem(BaseItem item, Runnable onComplete) {
        item.animateRotation(onComplete);
    }
	
    @Override
    public float getPadding() {
        return ScreenLayout.getAspectRatioCurrent();
    }

    @Override
    public int getCellWidth() {
        return (int) ScreenLayout.getTileWidth();
    }
    
    @Override
    public int getCellHeight() {
    	return (int) ScreenLayout.getRowHeight();
    }

    @Override
    public boolean isSnapping() {
        return true;
    }
    
    /**
     * Cells past the right or bottom edge count as occupied. Spans are half-open, so an item at
     * x=2 that is 2 wide blocks columns 2 and 3.
     */
    private boolean isFreeCell(int x, int y) {
        if (x >= getColumns())
            return false;

        if (y >= getRows())
            return false;

        for (BaseItem item : getItems()) {
            if (x >= item.getPosition().getX()
                    && x < item.getPosition().getX() + item.getWidth()) {
                if (y >= item.getPosition().getY()
                        && y < item.getPosition().getY() + item.getHeight()) {
                    return false;
                }
            }
        }
        return true;
    }
    
    
	@Override
	public Point getDropCell(int width, int height) {
        // Scans row by row, left to right, and returns the first top-left cell where every cell of
        // the width by height block is free, or null if none fits. For example, with 4 columns and
        // a 1-wide item at (0,0), a 2-wide item tries (0,0), which fails, then (1,0), where (1,0)
        // and (2,0) are free, so it returns (1,0).
        for (int y = 0; y < getRows(); y++)
        {
            for (int x = 0; x < getColumns(); x++)
            {
                boolean canDrop = true;
                for (int w = 0; w < width; w++) {
                    for (int h = 0; h < height; h++) {
                        canDrop = (isFreeCell(x+ w, y + h) && canDrop);
                    }
                }

                if (canDrop) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }
	
	@Override
	public boolean isNearGrid() {
        try {
            // dist is how far this page is from the visible position, including a partial scroll.
            // The test is true when dist is at most cellSpan-1, or whenever the scroll offset is
            // non-zero. For example, with a span of 1 and no scrolling, only the current page is
            // near. Any exception while reading the pager state gives false.
            float dist = Math.abs(getIndex() - AppState.getHomeScreen().getCurrentPage() - AppState.getHomeScreen().getScrollOffset());
            return dist <= getPager().getTransformer().getCellSpan() - 1 || dist > getPager().getTransformer().getCellSpan() - 1 && AppState.getHomeScreen().getScrollOffset() != 0;
        } catch (Exception ex) {

        }

        return false;
	}

	public HomePager getPager() {
		return pager;
	}

    public int getIndex() {
        return index;
    }

	/**
	 * Changing the index shifts this grid's scale, fade and nearness, because each of them is
	 * computed from it.
	 */
	public void setIndex(int i) {
		this.index = i;
	}

	@Override
	public float getFade() {
		return pager.getTransformer().getAlpha(getIndex() - pager.getCurrentPage());
	}

}
