/*
 * Base item holding a zoom scale and horizontal and vertical pan offsets for its content as plain
 * fields; ItemGestureHandler reads them when it lays out and writes them back after each pinch or
 * drop gesture.
 */
package com.welvono.t3lengine.view.item.gesture;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public abstract class ScalableItem extends BaseItem {

   float scale;
   int panX;
   int panY;

   public ScalableItem(ViewContext vc, AbstractHomeGrid grid) {
      super(vc, grid);
   }

   /**
    * Stores the horizontal pan offset.
    */
   public void setPanX(int panX) {
      this.panX = panX;
   }

   public float getScale() {
      return scale;
   }

   public int getPanX() {
      return panX;
   }

   public int getPanY() {
      return panY;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   public void setPanY(int panY) {
      this.panY = panY;
   }
}
