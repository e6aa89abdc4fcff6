/*
 * Holds a page of home-screen items placed on a grid of cells, and converts between cell
 * coordinates and pixel rectangles using ScreenLayout's gap together with the subclass's cell
 * width and height. getCellRect is the single source of geometry: the best-fit searches, hit tests
 * and item rectangles all go through it. The items list is shared by placement, lookup, clamping
 * and collection. Items enter through addItem, and arrangeItems, run from clearBusy, puts each
 * inactive item onto the scene just above the grid. Subclasses supply the grid size, cell size,
 * locking, snapping and animation.
 */
package com.welvono.t3lengine.view.item.home;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ConcurrentItemList;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.gesture.SingleCellItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.scene.SceneItem;

public abstract class AbstractHomeGrid extends SceneGroup {

    /**
     * Every placement, hit test and clamp in this class reads this list, and addItem keeps each
     * instance in it at most once.
     */
    protected ConcurrentItemList<BaseItem> items = new ConcurrentItemList<BaseItem>();

    public AbstractHomeGrid(ViewContext viewContext) {
        super(viewContext);
    }

    /**
     * Returns the column for a given pixel width
     */
    public int getColumnForWidth(int width) {
        int bestFit = 0;
        int minError = Integer.MAX_VALUE;
        for (int x = 1; x <= getColumns(); x++) {
            Rect cellRect = getCellRect(0, 0, x, 1);
            int error = Math.abs(cellRect.width() - width);
            if (error < minError) {
                bestFit = x;
                minError = error;
            }
        }
        return bestFit;
    }

    /**
     * Returns the row for a given pixel height
     */
    public int getRowForHeight(int height) {
        int bestFit = 0;
        int minError = Integer.MAX_VALUE;
        for (int y = 1; y <= getRows(); y++) {
            Rect cellRect = getCellRect(0, 0, 1, y);
            int error = Math.abs(cellRect.height() - height);
            if (error < minError) {
                bestFit = y;
                minError = error;
            }
        }
        return bestFit;
    }

    /**
     * Returns the cell at the given pixel position. Only checks top left.
     */
    public Point getCellAt(Rect rect) {
        int bestMatchX = 0;
        int bestMatchY = 0;
        int minErrorX = Integer.MAX_VALUE;
        int minErrorY = Integer.MAX_VALUE;
        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                Rect cellRect = getCellRect(x, y, 1, 1);
                int errorX = Math.abs(cellRect.left - rect.left);
                int errorY = Math.abs(cellRect.top - rect.top);
                if (errorX < minErrorX) {
                    bestMatchX = x;
                    minErrorX = errorX;
                }
                if (errorY < minErrorY) {
                    bestMatchY = y;
                    minErrorY = errorY;
                }
            }
        }
        return new Point(bestMatchX, bestMatchY);
    }

    /**
     * Items already active are skipped, so repeated calls do not add them twice. New ones go 10
     * above the grid's z order, which is inside the window HomeGrid.isInRange accepts.
     */
    public void arrangeItems() {
        for (BaseItem item : items) {
            if (!item.isActive()) {
                addSubSceneAt(item, getZOrder() + 10);
            }
        }
    }

    @Override
    public void clearBusy() {
        arrangeItems();
    }

    /**
     * True if it can accept given item instance
     */
    public abstract boolean canAccept(BaseItem item);

    /**
     * Returns the position to move to (in range 0..columns, 0..rows)
     */
    public Point getDropCell(int width, int height) {
        return null;
    }

    public Point getSnapCell(BaseItem item) {
        return null;
    }

    public boolean acceptsDrop(BaseItem item) {
        return false;
    }

    /**
     * Find the cell that maximizes overlap with x,y,width,height
     */
    public Point findBestCell(int x, int y, int width, int height) {
        int bestMatchX = -1;
        int bestMatchY = -1;
        int maxOverlap = Integer.MIN_VALUE;
        for (int xx = 0; xx < getColumns(); xx++) {
            for (int yy = 0; yy < getRows(); yy++) {
                Rect cellRect = getCellRect(xx, yy, width, height);
                int right = (int) Math.min(x + ((getColumns() * ScreenLayout.getTileWidth())), x + (width * ScreenLayout.getTileWidth()));
                int bottom = (int) Math.min(y + ((getRows() * ScreenLayout.getRowHeight())), y + (height * ScreenLayout.getRowHeight()));
                if (cellRect.intersect(new Rect(x, y, right, bottom))) {

                    int overlap = cellRect.width() * cellRect.height();
                    if (overlap > maxOverlap) {
                        maxOverlap = overlap;
                        bestMatchX = xx;
                        bestMatchY = yy;
                    }
                }
            }
        }
        return new Point(bestMatchX, bestMatchY);
    }

    /**
     * Returns the item covering the given cell of this grid, or null
     */
    public BaseItem getItemAt(int x, int y) {
        for (BaseItem item : items) {
            if (x >= item.getPosition().getX()
                    && x <= item.getPosition().getX() + item.getWidth() - 1) {
                if (y >= item.getPosition().getY()
                        && y <= item.getPosition().getY()
                                + item.getHeight() - 1) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Like getItemAt, but tests each item's display position rather than its stored cell, and
     * never returns the dragged item itself.
     */
    public BaseItem findOverlapping(int x, int y, BaseItem dragging) {
        for (BaseItem item : items) {
            if (x >= item.getDisplayPosition().getX()
                    && x <= item.getDisplayPosition().getX() + item.getWidth() - 1) {
                if (y >= item.getDisplayPosition().getY()
                        && y <= item.getDisplayPosition().getY()
                                + item.getHeight() - 1) {
                    if (dragging != item)
                        return item;
                }
            }
        }
        return null;
    }

    /**
     * Each cell is preceded by one gap. For example, with a gap of 8 and cells 100 wide, x=1 and
     * width=2 give left 8*2+100=116 and right 8*3+300=324, so the span is 208 px: two cells plus
     * the one gap between them.
     */
    public Rect getCellRect(int x, int y, int width, int height) {

        Rect rect = new Rect();

        rect.left = ScreenLayout.getGapDp() * (x + 1)
                + (int) (getCellWidth() * x);
        rect.right = ScreenLayout.getGapDp() * (x + width)
                + (int) (getCellWidth() * (x + width));
        rect.top = ScreenLayout.getGapDp() * (y + 1) + getCellHeight() * y;
        rect.bottom = ScreenLayout.getGapDp() * (y + height)
                + getCellHeight() * (y + height);
        return rect;
    }

    /**
     * Pixel hit test against the item's cell rectangle, with inclusive edges on all four sides.
     */
    public boolean isPointInItem(MyMotionEvent event, BaseItem item) {
        Rect cellRect = getItemRect(item);
        return (event.getPosX() >= cellRect.left && event.getPosX() <= cellRect.right && event
                .getPosY() >= cellRect.top && event.getPosY() <= cellRect.bottom);
    }

    /**
     * onItemRemoved is called even when the item was not in the list; that case only logs.
     */
    public void removeItem(BaseItem item) {
        if (items.remove(item)) {

        } else {
            T3lLog.logInfoFormat("Cet objet n'existe pas %s", item.toString());
        }
        onItemRemoved(item);
    }

    protected void onItemRemoved(BaseItem item) {

    }

    public abstract int getColumns();

    public abstract int getRows();

    /**
     * A second add of the same instance throws instead of duplicating it in the list.
     */
    public void addItem(BaseItem item) {
        if (!items.contains(item)) {
            items.add(item);
        } else
            throw new IllegalStateException("Cet objet a deja un pere");
    }

    public abstract int getCellWidth();

    public abstract boolean isInRange(int i);

    public abstract boolean isSnapping();

    public abstract int getCellHeight();

    public void onItemDetached(BaseItem item) {

    }

    public void onItemDragStart(BaseItem item) {

    }

    public void onItemDragEnd(BaseItem item) {

    }

    abstract public float getPadding();

    public HomeRenderer background = new HomeRenderer(this);

    public Rect getItemRect(BaseItem item) {
        return getCellRect(item.getPosition().getX(), item.getPosition()
                .getY(), item.getWidth(), item.getHeight());
    }

    abstract public float getFade();

    /**
     * Walks depth first: each item is added before the items on its inner screen, when it is a
     * SingleCellItem.
     */
    public void collectItems(ConcurrentItemList<SceneItem> collected) {

        for (BaseItem item : getItems()) {
            collected.add(item);

            if (item instanceof SingleCellItem) {
                SingleCellItem container = (SingleCellItem) item;
                container.getInnerScreen().collectItems(collected);
            }
        }

    }

    public abstract boolean isLocked();

    /**
     * Any item whose cell span reaches outside the grid is taken off the screen. For example, with
     * 4 columns, an item at x=3 that is 2 wide ends at 5 > 4 and is removed.
     */
    public void clampItems() {
        for (BaseItem item : getItems()) {
            if (item.getPosition().getX() < 0
                    || item.getPosition().getY() < 0
                    || item.getPosition().getX() + item.getWidth() > getColumns()
                    || item.getPosition().getY() + item.getHeight() > getRows()) {
                item.removeFromScreen();
            }
        }
    }

    public abstract void animateItem(BaseItem item, Runnable oncomplete);

    public abstract boolean isNearGrid();

    public HomeRenderer getBackground() {
        return background;
    }

    public ConcurrentItemList<BaseItem> getItems() {
        return items;
    }

    /**
     * Takes the grid and its items off the scene, which detaches their contents.
     */
    public void onDestroy() {
        removeFromScene();
    }

}
