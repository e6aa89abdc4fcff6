/*
 * Runs one drag of a home-screen item. A DragShadow follows the finger, and a HighlightDrawable
 * glow sits over the cell where the item would land. Each move goes through onPress, which shifts
 * objectX/objectY by the finger's travel, then into updateDrag. updateDrag picks a grid with
 * findTarget and snaps to its best cell. When that cell changes and is occupied, it starts a
 * LayoutArranger, whose onArranged callback animates the other items. The arranger field is shared
 * by updateDrag, drop, moveItem and restoreItem. On release, drop either restores the item or
 * moves it to the chosen grid or into an overlapped SingleCellItem's inner screen, then dismisses.
 */
package com.welvono.t3lengine.view.item.drag;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.arrange.ArrangementListener;
import com.welvono.t3lengine.controller.arrange.ItemBounds;
import com.welvono.t3lengine.controller.arrange.LayoutArranger;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.OffsetAction;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.item.classicfolder.FolderGrid;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.gesture.ItemPlacement;
import com.welvono.t3lengine.view.item.gesture.SingleCellItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomeGridItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;

import java.util.ArrayList;

public class DragObject extends SceneGroup implements ArrangementListener, PressHandler
{
    /**
     * Finger position when the drag began; onPress subtracts it so the image keeps its offset from
     * the finger.
     */
    private float startX;
    private float startY;
    /**
     * Top-left of the dragged image when the drag began. The event constructor centres the bitmap
     * on the touch; the other constructor uses the item's bounds.
     */
    private float originX;
    private float originY;
    /**
     * Non-null while a rearrangement for the current cell is pending; moveItem commits display
     * positions only in that case.
     */
    private LayoutArranger arranger;
    private BaseItem item;
    private DragShadow shadow;
    private HighlightDrawable glow;
    /**
     * Current top-left of the dragged image. Both constructors overwrite these initial values.
     */
    int objectX = 290;
    int objectY = 290;
    private float scale;
    /**
     * Anchor handled by the last updateDrag; work is redone only when a new anchor differs from
     * it. Null until the first update.
     */
    private Point lastCell = null;

    public DragObject (ViewContext ctx, Bitmap touch, BaseItem item, MyMotionEvent event, float drawScale)
    {
        super(ctx);

        this.item = item;
        this.startX = event.getPosX();
        this.startY = event.getPosY();
        T3lLog.logInfoFormat("startX = %f, startY = %f", startX, startY);
        // Example: a touch at (400, 600) with a 120x120 bitmap gives an origin of (340, 540),
        // centring the image under the finger.
        this.originX = event.getPosX() - touch.getWidth() / 2;
        this.originY = event.getPosY() - touch.getHeight() /2;

        objectX = (int) originX;
        objectY = (int) originY;
        scale = drawScale;
        createShadows(touch);
    }

    public DragObject (ViewContext ctx, Bitmap touch, BaseItem item, float X, float Y, float drawScale)
    {
        super(ctx);

        this.item = item;
        Rect bounds = item.getBounds();

        this.startX = X;
        this.startY = Y;
        T3lLog.logInfoFormat("startX = %f, startY = %f", startX, startY);
        // The image starts exactly where the item sits, so the finger keeps whatever offset it had
        // inside the item.
        this.originX = bounds.left;
        this.originY = bounds.top;

        objectX = bounds.left;
        objectY = bounds.top;
        scale = drawScale;
        createShadows(touch);
    }

    private void createShadows (Bitmap touch)
    {
        // Shadow and glow are built from the same bitmap; drawScale becomes the glow's maxScale.
        shadow = new DragShadow(getHost(), touch, scale);
        glow = new HighlightDrawable(getHost(), touch, scale);
    }

    @Override
    public void clearBusy ()
    {
    	// The wake request stays on for the whole drag and is cleared in onDetach.
    	EngineState.setWakeRequested(true);
        // A first update from the start point places the shadow and glow before the shadow is
        // added to the layer.
        updateDrag((int)startX, (int)startY);
        Rect bounds = item.getBounds();
        if (item.getScreen() instanceof AbstractHomeGrid) {
            glow.setTarget(bounds, item.getScreen());
        }
        addToLayerAt(shadow, 501);
    }



    private void updateDrag (int x, int y)
    {

        shadow.setTouchPosition(objectX, objectY);
        // homeScreen ignores the inner screens of overlapped items and drives snapping and
        // arrangement. targetScreen may be an overlapped SingleCellItem's inner screen and only
        // decides whether the glow shows.
        AbstractHomeGrid homeScreen = findTarget(x, y, false);
        AbstractHomeGrid targetScreen = findTarget(x, y, true);

        // The glow's width factor becomes drawScale divided by the grid's padding; see
        // HighlightDrawable.setScale.
        glow.setScale(homeScreen.getPadding());

        if (homeScreen instanceof HomeGrid && item.isDraggable()) {
            AppState.getHomeScreen().showBorders(x, y);
        } else {
            AppState.getHomeScreen().hideBorders();
        }

        // Snapping uses the image's top-left (objectX/objectY), not the finger coordinates passed
        // in.
        Point anchor = homeScreen.findBestCell(objectX, objectY, item.getWidth(), item.getHeight());
        Rect targetPos = homeScreen.getCellRect(anchor.getX(), anchor.getY(), item.getWidth(), item.getHeight());

        glow.setTarget(targetPos, homeScreen);
        // Stores the cell's top-left so the shadow's exit animation can slide to it.
        shadow.setOffset(targetPos.left, targetPos.top);

        if (!anchor.equalsPoint(lastCell)) {
            lastCell = anchor;
            if (canDropAt(homeScreen, anchor)) {
                // On an occupied cell, the old glow is removed and a fresh arranger is built for
                // this anchor; arrange() reports back through onArranged.
                if (ItemPlacement.isBlocked(item, homeScreen, anchor) || ItemPlacement.isBlockedExcluding(item, homeScreen, anchor)) {
                    clearHover();
                    arranger = new LayoutArranger(homeScreen, item);
                    arranger.setListener(this);
                    arranger.moveCellTo(anchor.getX(), anchor.getY());
                    arranger.arrange();
                }

                if (!ItemPlacement.isBlockedExcluding(item, homeScreen, anchor) && !ItemPlacement.isBlocked(item, homeScreen, anchor)) {
                    updateHover(targetScreen);
                }

                // Once the cell is free, any pending arranger gets refreshItems and is dropped, so
                // moveItem will not apply its display positions.
                if (!ItemPlacement.isBlocked(item, homeScreen, anchor)) {
                    updateHover(targetScreen);
                    if (arranger != null) {
                        arranger.refreshItems();
                        arranger = null;
                    }

                }
            } else {
                // The item would overflow the grid at this anchor, so no glow is shown.
                clearHover();
            }     
        }
        
    }

    private void clearHover ()
    {
        if (glow.isActive()) {
            glow.dismiss();
        }
    }

    /**
     * The isActive check keeps the glow from being added to the layer twice. Any target other than
     * HomeGrid or HomeGridItem removes it.
     */
    private void updateHover (AbstractHomeGrid target)
    {
        if (target instanceof HomeGrid || target instanceof HomeGridItem)
        {
            if (!glow.isActive()) {
                addToLayerAt(glow, -1);
            }
        }
        else
        {
            clearHover();
        }
    }

    private boolean canDropAt (AbstractHomeGrid target, Point anchor)
    {
        // Example on a 4-column grid: a 2-wide item at column 3 gives 3+2=5 > 4 and is rejected,
        // while at column 2 it gives 4 <= 4 and fits.
        return anchor.getX() + item.getWidth() <= target.getColumns() && anchor.getY() + item.getHeight() <= target.getRows();
    }

    /**
     * Picks the grid in priority order. First the HUD's innerScreen whenever it yields a cell. Then
     * the dock, when the home grid yields none and the item is a launchable 1x1. With
     * getTargetCustomScreen, the innerScreen of a SingleCellItem overlapped on the home grid.
     * Otherwise the home grid.
     */
    private AbstractHomeGrid findTarget(int x, int y, boolean getTargetCustomScreen)
    {
        AbstractHomeGrid result = null;

        if (AppState.getHud() != null)
        {
            Point targetCell = AppState.getHud().getInnerScreen().findBestCell(objectX, objectY, item.getWidth(), item.getHeight());
            // A -1 in either coordinate means the inner screen found no cell, so the home grids
            // are checked next.
            if (targetCell.getX() != -1 && targetCell.getY() != -1)
            {
                return AppState.getHud().getInnerScreen();
            }
        }
        // HOME GRID
        Point targetGrid = AppState.getHomeScreen().getCurrentItem().findBestCell(objectX, objectY, item.getWidth(), item.getHeight());
        if (targetGrid.getX() == -1 && targetGrid.getY() == -1 && item.getWidth() == 1 && item.getHeight() == 1 && item.canLaunch())
        {
            targetGrid = AppState.getHomeScreen().getHomeItem().findBestCell(objectX, objectY, item.getWidth(), item.getHeight());
            result = AppState.getHomeScreen().getHomeItem();
        }
        else
        {
        	if (getTargetCustomScreen)
        	{
	            // The overlapped item is looked up at the cell the current home grid chose.
	            BaseItem target = AppState.getHomeScreen().getCurrentItem().findOverlapping(targetGrid.getX(), targetGrid.getY(), item);
	            if (target != null && target instanceof SingleCellItem)
	            {
	                return ((SingleCellItem)target).getInnerScreen();
	            }
        	}
            result = AppState.getHomeScreen().getCurrentItem();
        }
        return result;
    }

    @Override
	public void onDetach ()
    {
        // Undoes the drag state: clears the current item, releases the wake request set in
        // clearBusy and ends widget mode.
        AppState.getHomeLayout().clearCurrentItem();
        EngineState.setWakeRequested(false);
        AppState.getHomeView().endWidgetMode();
    }

    @Override
	public void runNow (Runnable onEnd)
	{
    	AppState.setFrameTime(SystemClock.uptimeMillis());
    	T3lLog.logInfo("OnStartDetach DragObjet");
        // Slides the X offset from its current value back to 0 over 0.25 s with deceleration, then
        // calls onEnd.
        OffsetAction offset = new OffsetAction(getOffsetX(), 0, 0, 0, 0, 0);
        offset.setDuration(0.25f);
        offset.setInterpolator(new DecelerateInterpolator());
        AppState.getHomeScreen().hideBorders();
        offset.setOnEnd(onEnd);
        setAction(offset);
    }

    /**
     * Used when the drop is rejected. The shadow shrinks in place instead of flying to a cell. A
     * selected item is removed from its screen; otherwise it goes back to its recorded position. A
     * pending arranger is refreshed but kept.
     */
    private void restoreItem ()
    {
        shadow.setAnimateBack(false);
        if (item.isSelected())
        {
            item.removeFromScreen();
        } else {
            item.moveToPosition(item.getPosition());
        }
        item.setSelected(false);
        if (arranger != null) {
            arranger.refreshItems();
        }
    }

    @Override
    public boolean onPress(MyMotionEvent e)
    {
        // Input is ignored while busy, which includes the time before clearBusy has run.
        if (isBusy()) return false;
        switch (e.getAction())
        {
            case MotionEvent.ACTION_MOVE:
            	// Example: start finger (400, 600) and origin (340, 540); a finger at (450, 620)
            	// gives an object at (390, 560).
            	objectX = (int) (e.getPosX() - startX + originX);
            	objectY = (int) (e.getPosY() - startY + originY);            	
                updateDrag((int)e.getPosX(), (int)e.getPosY());
                break;
            case MotionEvent.ACTION_UP:
            	T3lLog.logInfo("ACTION UP");
                drop();
                // Only the release is reported as consumed; moves return false.
                return true;
        }
        return false;
    }

    private void drop ()
    {
    	// Called without the custom-screen lookup, so an overlapped SingleCellItem is handled by
    	// dropOn instead.
    	AbstractHomeGrid target = findTarget(objectX, objectY, false);
        Point targetGrid = target.findBestCell(objectX, objectY, item.getWidth(), item.getHeight());
        item.clearDragTarget();

        if (arranger != null) {
            // Detaching the listener stops late onArranged callbacks from animating items after
            // the drop.
            arranger.setListener(null);
        }

        if (canDropAt(target, targetGrid)) {
            // The item is restored only when both blocking checks report blocked; if just one
            // does, dropOn handles the drop.
            if (ItemPlacement.isBlocked(item, target, targetGrid) && ItemPlacement.isBlockedExcluding(item, target, targetGrid))
            {
                restoreItem();

            } else {
                dropOn(target, targetGrid);
            }
        } else {
            restoreItem();
        }

        // Reached on every path except the exception thrown in dropOn.
        dismiss();
    }

    /**
     * Dropping onto an occupied cell only works when the occupant is a SingleCellItem. The item
     * then goes into that item's innerScreen, at its snap cell when that is a FolderGrid. Any other
     * occupant throws IllegalStateException.
     */
    private void dropOn (AbstractHomeGrid gridToDrop, Point anchor)
    {
        item.setSelected(false);

        BaseItem overlap = gridToDrop.findOverlapping(anchor.getX(), anchor.getY(), item);
        if (overlap != null) {
            if (overlap instanceof SingleCellItem) {
                SingleCellItem target = (SingleCellItem) overlap;
                AbstractHomeGrid targetScreen = target.getInnerScreen();
                // A FolderGrid places the item at its own snap cell; any other inner screen reuses
                // the outer anchor.
                Point targetAnchor = ((targetScreen != null) && (targetScreen instanceof FolderGrid))
                        ? target.getInnerScreen().getSnapCell(item)
                        : anchor;
                moveItem(targetScreen, targetAnchor);
            } else {
                throw new IllegalStateException("Je ne peux pas droper sur autre chose qu'un repertoire");
            }
        } else {
            moveItem(gridToDrop, anchor);
        }
    }

    private void moveItem (AbstractHomeGrid target, Point anchor)
    {
        AbstractHomeGrid oldScreen = item.getScreen();

        // With a pending arrangement, every item in the target that has a display position is
        // committed there. The loop variable hides the dragged-item field.
        if (arranger != null) {
            for (BaseItem item : target.getItems()) {
                if (item.getDisplayPosition() != null) {
                    item.placeAt(item.getDisplayPosition());
                }
            }
        }

        // The item is moved to the target screen only when it changes grids.
        if (target != oldScreen) {
            item.moveToScreen(target);
        }

        item.onDrop(anchor, oldScreen, target);

        // On the same grid the target gets onItemDragStart. Across grids the old screen, when
        // there is one, gets onItemDetached before the new one gets onItemDragEnd.
        if (oldScreen == target) {
            target.onItemDragStart(item);
        } else {
            if (oldScreen != null) {
                oldScreen.onItemDetached(item);
            }
            target.onItemDragEnd(item);
        }
    }

    @Override
	public void onArranged(AbstractHomeGrid grid, ArrayList positions)
    {
    	if (positions == null)
    	{
    		for (BaseItem item : grid.getItems())
            {
    			item.animateToDropTarget(null);
            }
    	}
    	else
    	{
    		 updateHover(grid);
    		 for (ItemBounds itemBound : (ArrayList<ItemBounds>) positions) {
                 itemBound.getItem().animateToDropTarget(itemBound.getPosition());
             }
    	} 
    }

	public BaseItem getItem() {
		return item;
	}
}
