package com.welvono.t3lengine.view.item.gesture;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

/**
 * Holds the scale and pan offsets that ItemGestureHandler reads back on layout and writes after
 * gestures.
 */
public abstract class ScalableItem extends BaseItem {

   float scale;
   int offsetX2;
   int offsetY2;

   public ScalableItem(ViewContext vc, AbstractHomeGrid grid) {
      super(vc, grid);
   }

   /**
    * Stores the horizontal pan offset in offsetX2.
    */
   public void toAbsoluteZ(int offsetX) {
      offsetX2 = offsetX;
   }

   public float getScale() {
      return scale;
   }

   public int getOffsetX2() {
      return offsetX2;
   }

   public int getOffsetY2() {
      return offsetY2;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   public void setOffsetY(int offsetY) {
      this.offsetY2 = offsetY;
   }
}
