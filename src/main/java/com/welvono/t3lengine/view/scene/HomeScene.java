/*
 * Scene that tracks the home pager, the item being dragged and the item selected for resizing, and
 * creates its own ItemMenu root each time a host is set. The pager is added to this scene as a
 * sub-scene at z-order 0, while the dragged and the selected items are added to the host's scene
 * at z-order 500. Setting a new dragged or selected item dismisses the previous one first, so at
 * most one of each is held at a time.
 */
package com.welvono.t3lengine.view.scene;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.item.drag.DragObject;
import com.welvono.t3lengine.view.item.gesture.ResizeItem;
import com.welvono.t3lengine.view.item.home.HomePager;

public abstract class HomeScene extends Scene {
   private DragObject currentItem;
   private ResizeItem selectedObject;
   private HomePager home;
   private ItemMenu root;

   @Override
   public void setHost(ViewContext context) {
      super.setHost(context);
      // The menu is built here from the host, so getRootItem returns null until setHost has run.
      this.root = new ItemMenu(context);
   }

   public void setHome(HomePager pages) {
      home = pages;
      addSubSceneAt(home, 0);
   }

   public void clearCurrentItem() {
      currentItem = null;
   }

   public void setCurrentItem(final DragObject item) {
      if (currentItem != null) {
         currentItem.dismiss();
      }
      currentItem = item;
      getScene().addSubSceneAt(currentItem, 500);
   }

   /**
    * @param selectedObject the selectedObject to set
    */
   public void setSelectedObject(ResizeItem selectedObject) {
      if (this.selectedObject != null) {
         this.selectedObject.dismiss();
      }
      this.selectedObject = selectedObject;

      if (this.selectedObject != null) {
         getScene().addToLayerAt(this.selectedObject, 500);
      }
   }

   public DragObject getCurrentItem() {
      return currentItem;
   }

   /**
    * @return the selectedObject
    */
   public ResizeItem getSelectedObject() {
      return selectedObject;
   }

   /**
    * @return the home
    */
   public HomePager getHome() {
      return home;
   }

   /**
    * @return the root
    */
   @Override
   public ItemMenu getRootItem() {
      return root;
   }

}
