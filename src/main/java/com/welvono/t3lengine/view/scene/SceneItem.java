/*
 * Base scene-graph node holding a host, an optional parent group, a z-order and three flags:
 * enabled, attached and busy. attachTo marks the item attached and not busy. dismiss sets busy,
 * calls onPrepare, then immediately runs a DismissTask, which strips the item from the scene's
 * children, front and back lists and resets it. isActive is therefore true only between attachment
 * and the start of a dismissal or reset.
 */
package com.welvono.t3lengine.view.scene;

import android.graphics.Rect;

import com.welvono.t3lengine.model.math.SortedDisplayList;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.animation.Actor;

/**
 * Base item of the scene graph, attached to a parent group and drawn in the order of its z-order.
 */

public class SceneItem extends Actor {
   int zOrder = 0;
   private boolean busy = false;
   private boolean enabled = true;
   private boolean attached = false;
   private SceneGroup parent = null;
   protected ViewContext host;

   public SceneItem(ViewContext host) {
      this.host = host;
   }

   public boolean isEnabled() {
      // An item is enabled only if it and every ancestor are enabled, so disabling a group
      // disables its whole subtree.
      return enabled && (parent == null || parent.isEnabled());
   }

   public boolean isActive() {
      return isAttached() && !isBusy();
   }

   public void setEnabled(boolean isEnabled) {
      enabled = isEnabled;
   }

   public ItemMenu getRootItem() {
      return host.getView().getRootItem();
   }

   /**
    * Declared final so that every item runs the inherited step before its own onTick hook.
    */
   public final void update(float delta) {
      step(delta);
      onTick(delta);
   }

   protected void onTick(float delta) {}

   public void onResize(int width, int height) {}

   public void onReset() {}

   public void clearBusy() {
      busy = false;
   }

   public final void attachTo(SceneGroup parent) {
      this.attached = true;
      this.parent = parent;

      busy = false;
      // A completed action is finished here; an action that is still running is left alone.
      if (this.action != null) {
         if (action.isCompleted()) {
            this.action.finish(this);
         }
      }
      clearBusy();
   }

   public void reset() {
      onReset();
      busy = false;
      attached = false;
      onDetach();
   }

   protected void onDetach() {}

   protected void removeFromScene() {
      // With no scene, the list removals are skipped but the item is still reset.
      if (this.getScene() != null) {
         this.getScene().getChildren().remove(this);

         this.getScene().getFrontItems().remove(this);
         // Every back-item group is told about the removal before the item leaves the back list,
         // so any group holding it as a child drops it too.
         for (SceneGroup item : this.getScene().getBackItems()) {
            item.onChildRemoved(this);
         }
         this.getScene().getBackItems().remove(this);
      }
      reset();
   }

   protected Scene getScene() {
      return host.getView();
   }

   public void unlink() {
      this.action = null;
   }

   public void onPrepare() {}

   public void runNow(Runnable runnable) {
      runnable.run();
   }

   private final void runTransition(Runnable runnable) {
      busy = true;
      runNow(runnable);
   }

   public void dismiss() {
      prepareDismiss();
      runTransition(new DismissTask(this));
   }

   protected void prepareDismiss() {
      this.busy = true;
      onPrepare();
   }

   public Rect offsetRect(Rect rect) {
      return new Rect(
            (int) (rect.left + getOffsetX()),
            (int) (rect.top + getOffsetY()),
            (int) (rect.right + getOffsetX()),
            (int) (rect.bottom + getOffsetY()));
   }

   public void addToScene(SortedDisplayList<SceneItem> list) {
      // An item already in the list is skipped, so adding a group twice does not duplicate its
      // nodes.
      if (!list.contains(this)) {
         list.insertSorted(this, this.getZOrder());
      }
   }

   @Override
   public String toString() {
      return super.toString() + String.format("Z=%d", getZOrder());
   }

   public void onChildRemoved(SceneItem item) {
   }

   public int getDepthCount() {
      return 1;
   }

   /**
    * @return the isAttached
    */
   public boolean isAttached() {
      return attached;
   }

   /**
    * @return the host
    */
   public ViewContext getHost() {
      return host;
   }

   /**
    * @param zOrder the zOrder to set
    */
   public void setZOrder(int zOrder) {
      this.zOrder = zOrder;
   }

   /**
    * @return the zOrder
    */
   public int getZOrder() {
      return zOrder;
   }

   /**
    * @return the isBusy
    */
   public boolean isBusy() {
      return busy;
   }
}
