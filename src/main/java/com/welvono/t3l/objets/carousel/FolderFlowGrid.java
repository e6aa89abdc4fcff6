/*
 * Layout rules for the grid inside a FolderFlowObjet, where the carousel does the placement: every
 * item is accepted, every cell is 256 by 256 and the snap cell is always (0, 0). Hit tests, item
 * rects and item animation are all answered by the owner's carousel, and layout changes clear its
 * cache.
 */
package com.welvono.t3l.objets.carousel;

import android.graphics.Rect;

import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.scene.MyMotionEvent;

public class FolderFlowGrid extends AbstractHomeGrid
{
    private FolderFlowObjet owner;

    public FolderFlowGrid(ViewContext c, FolderFlowObjet o)
    {
        super(c);
        owner = o;
    }

    /**
     * Reports no limit on columns or rows.
     */
    @Override
    public int getColumns()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getRows()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getCellWidth()
    {
        return 256;
    }

    @Override
    public int getCellHeight()
    {
        return 256;
    }

    /**
     * Not snapping, so app link icons in this grid are built without their label.
     */
    @Override
    public boolean isSnapping()
    {
        return false;
    }

    @Override
    public boolean canAccept(BaseItem i)
    {
        return true;
    }

    @Override
    public float getFade()
    {
        return 1F;
    }

    @Override
    public float getPadding()
    {
        return 1.0F;
    }

    @Override
    public boolean isInRange(int index)
    {
        return true;
    }

    @Override
    public boolean acceptsDrop(BaseItem item)
    {
        return true;
    }

    @Override
    public Point getSnapCell(BaseItem item)
    {
        return new Point(0, 0);
    }

    @Override
    public void arrangeItems()
    {
        // After the base arrangement runs, the owner clears the carousel's cache.
        super.arrangeItems();
        owner.updateLayout();
    }

    @Override
    public boolean isLocked()
    {
        return false;
    }

    @Override
    public boolean isPointInItem(MyMotionEvent evt, BaseItem item)
    {
        // True only when item is the carousel's current item and the tap falls inside the
        // carousel's visible rect.
        BaseItem tappedItem = owner.getCarousel().findItem(evt);
        return tappedItem != null && tappedItem == item;
    }

    @Override
    public void onItemRemoved(BaseItem item)
    {
        owner.updateLayout();
    }

    @Override
    public void animateItem(BaseItem item, Runnable runnable)
    {
        owner.getCarousel().spinAndRun(item, runnable);
    }

    @Override
    public Rect getItemRect(BaseItem b)
    {
        // Every item reports the same rect, the carousel's visible rect.
        return owner.getCarousel().getVisibleRect();
    }

    @Override
    public void onItemDragStart(BaseItem i)
    {
    }

    @Override
    public void onItemDragEnd(BaseItem i)
    {
    }

    @Override
    public boolean isNearGrid()
    {
        return false;
    }
}
