/*
 * Pages horizontally through home grids and also holds the dock grid, bottom bar and edge borders.
 * The scroller holds a pixel scroll, with page i at i times the screen width; getScrollOffset
 * turns that into page widths relative to the current page. updateScrollState passes the offset to
 * the transformer, moves the current page when the offset reaches ±1, and creates, enables or
 * disables page grids by the transformer's visible range. onTick animates the scroller, updates
 * the wallpaper offset, and eases toward the nearest page once the finger is up. clearBusy must
 * run before paging, since it builds the pages and sets the scroll bounds.
 */
package com.welvono.t3lengine.view.item.home;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.view.MotionEvent;
import android.widget.Toast;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.contacts.ViewFactory;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.model.math.AnimatedFloat;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.item.gesture.WidgetItem;
import com.welvono.t3lengine.view.item.home.hometransformer.HomeTransformer;
import com.welvono.t3lengine.view.item.home.hometransformer.ZoomOutHomeTransformer;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.scene.ViewSettings;
import com.welvono.t3lfree.R;

import java.util.ArrayList;

public class HomePager extends SceneGroup implements DragHandler, DropHandler, PressHandler {

   private HomeTransformer transformer;
   private int currentPage;
   private AnimatedFloat scroller = new AnimatedFloat(16.0F);
   private float lastOffset;
   private HomeBottomBar bottomBar;
   private HomeBorder rightBorder;
   private HomeBorder leftBorder;
   private WallpaperManager wallpaperManager;
   private boolean atEdge;
   /**
    * With the default of 5 pages the centre page is 2.
    */
   private int pageCount = 5;
   private HomeGridItem homeItem;
   /**
    * Holds one HomePageHolder per page; a holder's grid stays null until the page is first needed.
    */
   public ArrayList pages;

   public HomePager(ViewContext viewContext) {
      super(viewContext);
      bottomBar = new HomeBottomBar(viewContext);
      rightBorder = new HomeBorder(viewContext, false);
      leftBorder = new HomeBorder(viewContext, true);
      wallpaperManager = WallpaperManager.getInstance(AppState.getAppContext());
      transformer = ViewFactory.createHomeTransformer(getHost(), this);
      homeItem = new HomeGridItem(viewContext);
   }

   public void setTransformer(HomeTransformer stage) {
      transformer = stage;
      addToLayerAt(transformer, 800);
   }

   /**
    * Example: 5 pages gives 2, 4 pages gives 1.
    */
   public int getCenterPage() {
      return (getPageCount() - 1) / 2;
   }

   public int getCurrentPage() {
      return currentPage;
   }

   @Override
   public void clearBusy() {
      // Builds the page holders first, so currentPage is already on the centre page before the
      // current grid is attached.
      getPages();
      addToLayerAt(bottomBar, 700);
      addSubScene(homeItem);
      addToLayerAt(transformer, 800);
      addSubSceneAt(getCurrentItem(), getPageZOrder(getCurrentItem().getIndex()));
      // Limits scrolling to the first and last page. Example: 5 pages at width 1080 gives 0 to
      // 4320.
      scroller.setBounds(Float.valueOf(0.0F), Float.valueOf((float) (getPageCount() - 1) * ScreenLayout.getScreenWidth()));
      // An impossible last offset makes the first updateScrollState see a change and notify the
      // transformer and pages.
      lastOffset = Float.MAX_VALUE;
      setScroll(pageOffset(currentPage));
   }

   public ArrayList getPages() {
      // Only the first call creates the holders and resets currentPage to the centre; later calls
      // return the same list.
      if (pages == null) {
         pages = new ArrayList(getPageCount());
         for (int i = 0; i < getPageCount(); i++) {
            pages.add(new HomePageHolder(null));
         }
         currentPage = getCenterPage();
      }
      return pages;
   }

   private int pageOffset(int page) {
      return ScreenLayout.getScreenWidth() * page;
   }

   public HomeGrid peekItem(int index) {
      return ((HomePageHolder) getPages().get(index)).get();
   }

   public HomeGrid getOrCreateItem(int index) {
      // Creates the grid for a page on first access and stores it in a new holder, so later calls
      // return the same grid.
      HomeGrid item = ((HomePageHolder) getPages().get(index)).get();
      if (item == null) {
         item = new HomeGrid(getHost(), this, index);
         getPages().set(index, new HomePageHolder(item));
      }
      return item;
   }

   public HomeGrid getCurrentItem() {
      return getOrCreateItem(currentPage);
   }

   @Override
   public boolean onDrop(MyMotionEvent e1, MyMotionEvent e2, float dx, float dy) {
      if (EngineState.isIdle() || (getTransformer() instanceof ZoomOutHomeTransformer)) {
         setScroll(scroller.getValue() + dx);
         return true;
      } else {
         return false;
      }
   }

   public float getScrollOffset() {
      // Example: width 1080, current page 2 (at 2160), scroller at 2700 gives 0.5.
      return (scroller.getValue() - pageOffset(currentPage)) / ScreenLayout.getScreenWidth();
   }

   public float getNormalizedPosition() {
      float effectivePages = getPageCount();
      // Maps the position into 0 to 1 for the wallpaper. Example: 5 pages at offset 0 gives page 0
      // → 1/6, page 2 → 0.5, page 4 → 5/6.
      return (currentPage + 1.0F + getScrollOffset()) / (effectivePages + 1.0F);
   }

   @Override
   public void onTick(float delta) {
      if (isAttached()) {
         scroller.update(delta);
         updateScrollState();
      }
      super.onTick(delta);
      if (isAttached()) {
         float offset = getScrollOffset();
         wallpaperManager.setWallpaperOffsets(AppState.getHomeView().getWindowToken(), getNormalizedPosition(), 0.0F);

         // Settles only when the finger is up (or a home sheet is showing) and the scroller is
         // within 1 px of its target, so a fling finishes before snapping starts.
         if ((!atEdge || AppState.getHomeSheet() != null)
               && !(Math.abs(scroller.getTarget() - scroller.getValue()) > 1.0F)) {
            if (Math.abs(offset) < 0.5F) {
               // Each tick removes delta*8 of the remaining distance (at delta 0.016, 12.8 %),
               // then snaps exactly once within 2 px.
               setScroll(scroller.getValue() - (scroller.getValue() - pageOffset(currentPage)) * (delta * 8.0F));
               if (Math.abs(scroller.getValue() - pageOffset(currentPage)) < 2.0F) {
                  setScroll(pageOffset(currentPage));
               }
            }

            // Past half a page it eases toward the neighbour; when the offset reaches ±1,
            // updateScrollState switches the current page and the first branch takes over. At
            // exactly ±0.5 neither branch moves.
            if (Math.abs(offset) > 0.5F) {
               if (offset > 0.0F) {
                  setScroll(scroller.getValue()
                        - (scroller.getValue() - (currentPage + 1) * ScreenLayout.getScreenWidth())
                              * (delta * 8.0F));
                  if (Math.abs(scroller.getValue() - (currentPage + 1) * ScreenLayout.getScreenWidth()) < 2.0F) {
                     setScroll((currentPage + 1) * ScreenLayout.getScreenWidth());
                  }
               } else {
                  setScroll(scroller.getValue()
                        - (scroller.getValue() - (currentPage - 1) * ScreenLayout.getScreenWidth())
                              * (delta * 8.0F));
                  if (Math.abs(scroller.getValue() - (currentPage - 1) * ScreenLayout.getScreenWidth()) < 2.0F) {
                     setScroll((currentPage - 1) * ScreenLayout.getScreenWidth());
                  }
               }
            }
         }
      }

   }

   @Override
   public boolean onPress(MyMotionEvent e) {
      // UP clears atEdge and DOWN sets it. Returning false lets the event continue to
      // other handlers.
      if (e.getAction() == MotionEvent.ACTION_UP) {
         atEdge = false;
      }

      if (e.getAction() == MotionEvent.ACTION_DOWN) {
         atEdge = true;
      }

      return false;
   }

   private void setScroll(float value) {
      // Jumps the scroller to the value and refreshes the page state right away.
      scroller.reset(value);
      updateScrollState();
   }

   @SuppressLint("NewApi")
   private void updateScrollState() {
      float offset = getScrollOffset();
      // Runs only when the offset changed. Example: width 1080, current page 2, value 3240 gives
      // offset 1, so currentPage becomes 3 and the next offset is 0; the page stays put at the
      // first or last page.
      if (offset != lastOffset) {
         transformer.setScroll(offset);
         if (offset > 0.0F && offset >= 1.0D
               && currentPage < getPageCount() - 1) {
            currentPage++;
         }
         if (offset < 0.0F && currentPage > 0 && offset <= -1.0F) {
            currentPage--;
         }
         // Runs on every offset change, not only when the page changes.
         notifyPageChanged();
      }
      lastOffset = offset;
   }

   private void notifyPageChanged() {
      // Any scroll dismisses the HUD's inner screen if it is open.
      if (AppState.getHud() != null && AppState.getHud().getInnerScreen().isActive()) {
         AppState.getHud().getInnerScreen().dismiss();
      }

      refreshVisibleItems();
   }

   private void refreshVisibleItems() {
      int visibleRange = transformer.getVisibleRange();
      for (int i = 0; i < getPageCount(); ++i) {
         // Pages farther than half the visible range from the fractional position are disabled but
         // kept; the others are created if needed, enabled and attached. Example: range 3,
         // position 2.3 disables page 4 (1.7 away) and keeps page 1 (1.3 away).
         if (Math.abs(i - (currentPage + getScrollOffset())) > visibleRange / 2.0F) {
            HomeGrid item = peekItem(i);
            if (item != null && item.isActive()) {
               item.setEnabled(false);
            }
         } else {
            HomeGrid item = getOrCreateItem(i);
            item.setEnabled(true);
            if (!item.isAttached()) {
               addSubSceneAt(item, getPageZOrder(item.getIndex()));
            }
         }
      }

   }

   public int getPageZOrder(int index) {
      // Example: index 0 gets 400 and index 4 gets 320.
      return (20 - index) * 20;
   }

   public void showBorders(int x, int y) {
      rightBorder.handleDrop(this, x, y);
      leftBorder.handleDrop(this, x, y);
   }

   public void hideBorders() {
      rightBorder.clearDrag();
      leftBorder.clearDrag();
   }

   public void applyItemTransform(HomeGrid item, float[] xyz, float[] rot) {
      // The transformer gets the page index relative to the current page, negative for pages to
      // the left.
      transformer.applyTransform(item.getIndex() - currentPage, item, xyz, rot);
   }

   @Override
   public boolean onDrag(MyMotionEvent e1, MyMotionEvent e2, float dx, float dy) {
      // Flings are taken only when the engine is idle or the zoom-out transformer is active;
      // otherwise the event goes to other handlers.
      if (EngineState.isIdle() || (getTransformer() instanceof ZoomOutHomeTransformer)) {
         applyFling(dx);
         return true;
      } else {
         return false;
      }
   }

   public void snapToCenter() {
      // Only sets the target; onTick animates the move.
      scroller.setTarget(pageOffset(getCenterPage()));
   }

   public void flingForward() {
      // The large positive dx always passes the threshold and moves the target one page toward
      // page 0.
      applyFling(10000.0F);
   }

   private void applyFling(float dx) {
      // Moves shorter than a screen width are ignored. carry is how far the scroller already is
      // from the current page: at value 2400 on page 2 (2160) with width 1080, carry is 240, and a
      // negative dx targets 2400 + 1080 - 240 = 3240, page 3.
      if (!(Math.abs(dx) < ScreenLayout.getScreenWidth())) {
         int carry = (int) Math.abs(pageOffset(currentPage) - scroller.getValue());
         if (dx > 0.0F) {
            // Example: from 2160 with carry 0, a positive dx targets 1080, page 1.
            scroller.setTarget(carry + (scroller.getValue() - ScreenLayout.getScreenWidth()));
         } else {
            scroller.setTarget(scroller.getValue() + ScreenLayout.getScreenWidth() - carry);
         }
      }
   }

   public void flingBack() {
      applyFling(-10000.0F);
   }

   /**
    * Takes the items that no longer fit off every built page and the dock, then re-applies the
    * scroll bounds and the scroll state.
    */
   public void resetScroll() {
      for (int i = 0; i < getPageCount(); i++) {
         if (peekItem(i) != null) {
            peekItem(i).clampItems();
         }
      }
      homeItem.clampItems();
      scroller.setBounds(Float.valueOf(0.0F), Float.valueOf((float) (getPageCount() - 1) * ScreenLayout.getScreenWidth()));
      // Forces updateScrollState to treat the offset as changed and recompute the page and visible
      // grids.
      lastOffset = Integer.MIN_VALUE;
      updateScrollState();
   }

   public AbstractHomeGrid findFreeCell(int spanX, int spanY, Point out) {
      // Searches outward from the current page, left before right at each distance, until every
      // page has been tried. Example: 5 pages, current 1 gives steps 4 and the order 1, 0, 2, 3,
      // 4. Grids are created for each page it tries.
      int steps = Math.max(getPageCount() - getCurrentPage(), getCurrentPage() + 1);
      for (int step = 0; step < steps; step++) {
         int leftPage = getCurrentPage() - step;
         if (leftPage >= 0 && leftPage < getPages().size()) {
            AbstractHomeGrid candidate = getOrCreateItem(leftPage);
            Point test = candidate.getDropCell(spanX, spanY);
            if (test != null) {
               out.setX(test.getX());
               out.setY(test.getY());
               return candidate;
            }
         }
         if (step != 0) {
            int rightPage = getCurrentPage() + step;
            if (rightPage >= 0 && rightPage < getPages().size()) {
               AbstractHomeGrid candidate = getOrCreateItem(rightPage);
               Point test = candidate.getDropCell(spanX, spanY);
               if (test != null) {
                  out.setX(test.getX());
                  out.setY(test.getY());
                  return candidate;
               }
            }
         }
      }
      return null;
   }

   public void addWidget(AppWidgetHostView hostView, AppWidgetProviderInfo info, int appWidgetId) {
      int spanX = Math.min(ViewSettings.getObjectX(),
            Math.max(1, (int) (ScreenLayout.dp(info.minWidth) / ScreenLayout.getTileWidth())));
      int spanY = Math.min(ViewSettings.getObjectY(),
            Math.max(1, (int) (ScreenLayout.dp(info.minHeight) / ScreenLayout.getRowHeight())));
      Point anchor = new Point(-1, -1);
      AbstractHomeGrid target = findFreeCell(spanX, spanY, anchor);
      // The -1 coordinates mark that no free cell was written into the anchor.
      if (target != null && anchor.getX() != -1 && anchor.getY() != -1) {
         WidgetItem widget = new WidgetItem(getHost(), target, info, appWidgetId);
         widget.setGeometry(anchor, spanX, spanY);
         target.arrangeItems();
         // Only a page grid is scrolled to, so the new widget's page comes into view.
         if (target instanceof HomeGrid) {
            scrollToItem((HomeGrid) target);
         }
      } else {
         Toast.makeText(getHost().getContext(), getHost().getString(R.string.toastNoMoreRoom), Toast.LENGTH_LONG).show();
      }
   }

   public void scrollToItem(HomeGrid target) {
      scroller.setTarget(pageOffset(target.getIndex()));
   }

   public void pauseTransform() {
      if (transformer instanceof ZoomOutHomeTransformer) {
         ((ZoomOutHomeTransformer) transformer).pause();
      }
   }

   public void resetTransformer() {
      // A running zoom-out transformer is kept; any other one is replaced with a new transformer
      // from the factory.
      if (!(transformer instanceof ZoomOutHomeTransformer)) {
         transformer = ViewFactory.createHomeTransformer(getHost(), this);
      }
   }

   public void onDestroy() {
      for (int i = 0; i < getPageCount(); i++) {
         // Creates grids for pages never built so that each one can be destroyed.
         getOrCreateItem(i).onDestroy();
      }
      homeItem.onDestroy();
   }

   public int getPageCount() {
      return pageCount;
   }

   public HomeTransformer getTransformer() {
      return transformer;
   }

   public HomeGridItem getHomeItem() {
      return homeItem;
   }

   public void setHomeItem(HomeGridItem item) {
      homeItem = item;
   }

   public void setPageCount(int pageCount) {
      // The pages list is sized only on the first getPages call, so changing the count later does
      // not rebuild it.
      this.pageCount = pageCount;
   }
}
