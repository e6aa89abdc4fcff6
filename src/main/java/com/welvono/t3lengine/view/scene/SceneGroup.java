/*
 * Scene-graph node that owns child items and passes resize, reset, dismiss preparation, removal
 * and depth counting on to them. Sprites join through addToLayerAt, which puts them in the scene's
 * front items. Groups join through addSubSceneAt, which puts them in the back items. Both paths
 * also record the child here, attach it to this group and invalidate the scene. Dismissal runs
 * synchronously: prepareDismiss walks the subtree first, then GroupDismissTask removes the
 * children and finally the group itself.
 */
package com.welvono.t3lengine.view.scene;

import android.content.Context;

import com.welvono.t3lengine.model.math.ConcurrentItemList;
import com.welvono.t3lengine.model.math.SortedDisplayList;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;

public class SceneGroup extends SceneItem {
   protected ConcurrentItemList<SceneItem> children = new ConcurrentItemList<SceneItem>();

   public SceneGroup(ViewContext host) {
      super(host);
   }

   public Context getContext() {
      return getHost().getContext();
   }

   private void notifySceneChanged(SceneItem item) {
      getScene().invalidate();
   }

   /**
    * Any attached action is finished and a zero-delta update is run before the item joins the
    * children list.
    */
   private void addChild(SceneItem item) {
      if (item.getAction() != null) {
         item.getAction().finish(item);
      }
      item.update(0);
      children.add(item);
   }

   public void addToLayerAt(BaseSprite item, int zOrder) {
      addChild(item);
      // attachTo runs only after the list insert and clears the item's busy flag, so the item
      // becomes active once it is placed.
      getScene().getFrontItems().insertSorted(item, zOrder);
      item.attachTo(this);
      notifySceneChanged(item);
   }

   public void addToLayer(BaseSprite item) {
      addToLayerAt(item, 0);
   }

   public void addSubScene(SceneGroup item) {
      addSubSceneAt(item, 0);
   }

   public void addSubSceneAt(SceneGroup item, int zOrder) {
      addChild(item);
      getScene().getBackItems().insertSorted(item, zOrder);
      item.attachTo(this);
      notifySceneChanged(item);
   }

   @Override
   public void onResize(int gw, int gh) {
      super.onResize(gw, gh);
      for (SceneItem child : children) {
         child.onResize(gw, gh);
      }
   }

   @Override
   public void onReset() {
      for (SceneItem child : children) {
         child.onReset();
      }
   }

   @Override
   public void prepareDismiss() {
      super.prepareDismiss();
      for (SceneItem child : children) {
         child.prepareDismiss();
      }
   }

   @Override
   public void reset() {
      super.reset();
   }

   @Override
   protected void removeFromScene() {
      // Children go first, so each one leaves the scene lists and resets; clearing the list
      // afterwards drops the references without needing a second pass.
      for (SceneItem child : children) {
         child.removeFromScene();
      }
      super.removeFromScene();
      children.clear();
      getScene().invalidate();

   }

   @Override
   public void runNow(Runnable runnable) {
      runnable.run();
   }

   private final void runTransition(Runnable runnable) {
      runNow(runnable);
   }

   @Override
   public void dismiss() {
      prepareDismiss();
      runTransition(new GroupDismissTask(this));
   }

   @Override
   public void addToScene(SortedDisplayList<SceneItem> list) {
      // Children are added from last to first and the group is added after them, so every child is
      // in the list before its parent.
      if (children.size() > 0) {
         for (int j = children.size() - 1; j >= 0; j--) {
            children.get(j).addToScene(list);
         }
      }
      super.addToScene(list);
   }

   @Override
   public void onChildRemoved(SceneItem item) {
      for (SceneItem child : children) {
         child.onChildRemoved(item);
      }
      // The notification is passed down before the removal, so nested groups that hold the item
      // drop it as well.
      children.remove(item);
   }

   @Override
   public int getDepthCount() {
      int z = 0;
      for (SceneItem child : children) {
         z += child.getDepthCount();
      }

      // Counts every node in the subtree: a group with two leaf children gives 1 + 1 + 1 = 3.
      return z + 1;
   }

   /**
    * @return the children
    */
   public ConcurrentItemList<SceneItem> getChildren() {
      return children;
   }

}
