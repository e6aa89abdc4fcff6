/*
 * Holds a folder's items and shows them in a popup grid. It starts with scaleX at 0. clearBusy
 * enters widget mode, makes the folder the HUD, and places the content rect centred on the folder
 * cell but clamped to the screen. It then animates scaleX to 1 over 0.3 seconds. runNow animates
 * it back to 0, and DismissCallback ends widget mode. scaleX also serves as the opacity for
 * getFade and for the backdrop. The grid is capped at one fewer column and row than ViewSettings
 * gives. getCellRect turns cells into screen rects with gaps and the scroll offset. Every content
 * change calls the folder's updateLayout.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.HitTest;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.ViewSettings;

public class FolderGrid extends AbstractHomeGrid implements ReleaseHandler {

  private ClassicFolderView folder;
  private int scrollX, scrollY;
  private FolderBackgroundRenderer renderer;

  public FolderGrid(ViewContext host, ClassicFolderView folder) {
    super(host);
    renderer = new FolderBackgroundRenderer(this, host);
    this.folder = folder;
    // A scale of 0 keeps the popup collapsed and invisible until clearBusy animates it open.
    setScaleX(0);
  }
  @Override
  public void clearBusy() {
    AppState.getHomeView().startWidgetMode();
    T3lLog.logInfoFormat("NBR CHILDREN = %d", getDepthCount());
    AppState.setHud(folder);
    
    scrollX = 0;
    scrollY = 0;

    Rect folderRect = getContentRect();
    Rect folderBounds = folder.getBounds();

    int maxTx = (ScreenLayout.getScreenWidth() - ScreenLayout.getGapDp() * 2 - folderRect
        .width());
    int maxTy = (ScreenLayout.getScreenHeight() - ScreenLayout.getGapDp() * 2 - folderRect
        .height());

    // This centres the content on the folder cell. For example, a folder left of 300 and width of
    // 100 with a content width of 260 gives 300 + 50 - 130 = 220.
    scrollX = folderBounds.left + folderBounds.width() / 2 - folderRect.width() / 2;
    scrollY = folderBounds.top + folderBounds.height() / 2 - folderRect.height() / 2;

    // The offset is clamped so the content stays on screen. For example, a screen width of 1080, a
    // gap of 16 and a content width of 260 give maxTx = 788. If the content is wider than the
    // screen, maxTx is negative and the max pins the offset to 0.
    scrollX = Math.max(0, Math.min(maxTx, scrollX));
    scrollY = Math.max(0, Math.min(maxTy, scrollY));

    ScaleXAction action = new ScaleXAction(getScaleX(), 1);
    action.setDuration(.3f);
    setAction(action);

    super.clearBusy();

    // The backdrop goes one z below the grid, so it draws beneath the items.
    addToLayerAt(renderer, adjustedZOrder(-1));
  }

  public Rect getContentRect() {
    return getCellRect(0, 0, getColumns(), getRows());
  }

  @Override
  public void runNow(Runnable callback) {

    // The wrapper runs the caller's callback first and then ends widget mode, once the shrink
    // finishes.
    Runnable prepareCallback = new DismissCallback(this, callback);

    ScaleXAction action = new ScaleXAction(getScaleX(), 0);
    action.setDuration(.3f);
    action.setOnEnd(prepareCallback);
    setAction(action);

    // The HUD is cleared at once, while the closing animation is still running.
    AppState.setHud(null);
  }

  private int adjustedZOrder(int adjust) {
    return getZOrder() + adjust;
  }

  @Override
  public int getColumns() {
    // For example, with ObjectX at 5 the cap is 4 columns, so 3 items give 3 columns.
    return Math.min(maxColumns(), getItems().size());
  }

  private int maxColumns() {
    return ViewSettings.getObjectX() - 1;
  }

  private int maxRows() {
    return ViewSettings.getObjectY() - 1;
  }

  @Override
  public int getRows() {
    // Rows are the items divided by the column cap, rounded up and capped. For example, 6 items
    // with 4 columns give 2 rows, and an empty grid gives 0.
    return (int) Math.min(maxRows(), Math.ceil(getItems().size() / (float) maxColumns()));
  }

  @Override
  public boolean canAccept(BaseItem item) {
    return isActive();
  }

  @Override
  public boolean isInRange(int zOrder) {
    // The accepted z orders are the grid's own z up to, but not including, z + 20.
    return zOrder >= adjustedZOrder(0) && zOrder < adjustedZOrder(20);
  }

  @Override
  public boolean isLocked() {
    return false;
  }

  @Override
  public float getFade() {
    // The fade reads 0 while the grid is detached, even if scaleX is not 0.
    return isAttached() ? getScaleX() : 0;
  }

  @Override
  public float getPadding() {
    return 0;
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
  public void animateItem(BaseItem item, Runnable finish) {
    item.animateRotation(finish);
  }

  @Override
  public boolean isSnapping() {
    return true;
  }

  @Override
  public boolean isNearGrid() {
    return isAttached();
  }

  @Override
  public boolean onRelease(MyMotionEvent event) {
    // A release inside the content is left unhandled. A release outside dismisses the grid and
    // reports the event handled.
    if(HitTest.containsPoint(event, getContentRect())) {
    } else {
      dismiss();
      return true;
    }
    return false;
  }

  @Override
  public Rect getCellRect(int x, int y, int w, int h) {
    Rect r = new Rect();

    int tw = getCellWidth();
    int th = getCellHeight();

    // Each cell has a leading gap but no trailing gap. For example, with a gap of 16 and a tile
    // width of 100, cell 0 spans 16 to 116 and cell 1 spans 132 to 232. The full three-column rect
    // spans 16 to 348.
    r.left = (x + 1) * ScreenLayout.getGapDp() + tw * x;
    r.right = (x + w) * ScreenLayout.getGapDp() + x * tw + w * tw;

    r.top = (y + 1) * ScreenLayout.getGapDp() + th * y;
    r.bottom = (y + h) * ScreenLayout.getGapDp() + y * th + h * th;

    // The offset moves the grid from its own origin to its popup position on screen.
    r.offset(scrollX, scrollY);
    return r;
  }

  @Override
  public boolean acceptsDrop(BaseItem item) {
    // Capacity is the capped rows times the capped columns, for example 4 by 4 gives 16. The item
    // itself is not examined.
    return getItems().size() < maxRows() * maxColumns();
  }

  @Override
  public Point getSnapCell(BaseItem dropped) {
    // First empty cell, or the one the item already occupies
    for(int yi = 0; yi < maxRows(); yi++) {
      for(int xi = 0; xi < maxColumns(); xi++) {
        BaseItem item = getItemAt(xi, yi);
        if(item == null || item == dropped) {
          return new Point(xi, yi);
        }
      }
    }
    return null;
  }

  @Override
  public void onItemDragEnd(BaseItem item) {
    // Refresh folder on content change
    folder.updateLayout();
  }

  @Override
  public void onItemDetached(BaseItem item) {
    // Refresh folder on content change
    folder.updateLayout();
    // An item leaving the folder also closes the popup.
    folder.closeIfNeeded();
  }

  @Override
  public void onItemDragStart(BaseItem item) {
    // Refresh folder on content change
    folder.updateLayout();
  }

  @Override
  public void onItemRemoved(BaseItem item) {
    folder.updateLayout();
  }
  public void refreshPositions() {
    T3lLog.startTick();
    T3lLog.logInfoFormat("RANGE TA CHAMBRE %d", getItems().size());
    // Items are compacted in list order into the first free cells. An item already at its target
    // is not moved.
    for(BaseItem item : getItems()) {
      Point dest = getSnapCell(item);
      if(dest != null) {
        if(!dest.equalsPoint(item.getPosition())) {
          item.placeAt(dest);
        }
      }
    }
    T3lLog.stopTick();
  }
}
