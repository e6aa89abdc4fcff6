/*
 * A one-row grid pinned to the bottom of the screen, used as the dock, whose column count comes
 * from ViewSettings. It accepts every item, is always in range and near, never snaps or locks,
 * keeps full fade, and animates items arriving in it with a rotation.
 */
package com.welvono.t3lengine.view.item.home;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.scene.ViewSettings;

public class HomeGridItem extends AbstractHomeGrid {

   public HomeGridItem(ViewContext viewContext) {
      super(viewContext);
   }

   @Override
   public int getColumns() {
      return ViewSettings.getDockX();
   }

   @Override
   public int getRows() {
      return 1;
   }

   @Override
   public Rect getCellRect(int col, int row, int spanX, int spanY) {
      Rect p = new Rect();
      // Cells are separated by gaps, with a leading gap before column 0. Example: gap 10, cell
      // width 100, col 1, span 1 gives left 10*2 + 100 = 120 and right 10*2 + 200 = 220.
      p.left = getGap() * (col + 1) + getCellWidth() * col;
      p.right = getGap() * (col + spanX) + getCellWidth()
         * (col + spanX);

      // Every cell sits one gap above the screen bottom, whatever row is asked for.
      p.top = ScreenLayout.getScreenHeight() - getGap() - getCellHeight();
      p.bottom = ScreenLayout.getScreenHeight() - getGap();
      return p;
   }

   private int getGap() {
      return ScreenLayout.getGapDp();
   }

   @Override
   public boolean canAccept(BaseItem item) {
      return true;
   }

   @Override
   public boolean isInRange(int drag) {
      return true;
   }

   @Override
   public float getFade() {
      return 1.0F;
   }

   @Override
   public float getPadding() {
      return ScreenLayout.getSizeRatio();
   }

   @Override
   public int getCellWidth() {
      return (int)ScreenLayout.getTileHeight();
   }

   @Override
   public int getCellHeight() {
      return (int)ScreenLayout.getInnerWidth();
   }

   @Override
   public boolean isSnapping() {
      return false;
   }

   @Override
   public boolean isLocked() {
      return false;
   }

   @Override
   public void animateItem(BaseItem in, Runnable onDone) {
      // Hands onDone to the item's rotation animation.
      in.animateRotation(onDone);
   }

   @Override
   public boolean isNearGrid() {
      return true;
   }
}
