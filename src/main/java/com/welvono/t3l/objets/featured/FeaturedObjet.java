/*
 * Home grid item that shows a fixed featured image. It reports itself as neither launchable nor
 * draggable but accepts drops, and its launchApp plays the item animation before MarketLinkAction
 * opens a store page. Its FeaturedLoader is built in the constructor, which also sets the scene
 * field, and it is added to the layer when the item's busy state is cleared.
 */
package com.welvono.t3l.objets.featured;

import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.contacts.HapticHelper;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.view.item.gesture.ItemGestureHandler;
import com.welvono.t3lengine.view.item.gesture.ScalableItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public class FeaturedObjet extends ScalableItem {

  private FeaturedLoader loader;
  /**
   * Set by FeaturedLoader's constructor and shared with it: this item marks the scene dirty on
   * each update, and the loader draws it.
   */
  ItemGestureHandler scene;

  public FeaturedObjet(ViewContext viewContext, AbstractHomeGrid homeGrid) {
    super(viewContext, homeGrid);
    loader = new FeaturedLoader(this, viewContext);
  }

  @Override
  public void clearBusy() {
    super.clearBusy();
    // Adds the loader sprite, which loads the featured image once attached.
    addToLayer(loader);
  }

  @Override
  protected boolean isLaunchable() {
    return false;
  }

  @Override
  public boolean isDraggable() {
    return false;
  }

  @Override
  public boolean isDroppable() {
    return true;
  }

  @Override
  public void onUpdate() {
    scene.markDirty();
  }

  @Override
  protected void launchApp() {
    HapticHelper.vibrateShort(getHost());
    MarketLinkAction action = new MarketLinkAction(this);
    getScreen().animateItem(this, action);
  }

  @Override
  public void animateRotation(final Runnable onCompletion) {
    if (loader != null) {
      // spin around the axis that fits the item's proportions
      TintAction animation;
      // Picks the spin axis by comparing tile width times item width against row height times item
      // height; onCompletion only runs when loader is set.
      if (ScreenLayout.getTileWidth() * getWidth() > ScreenLayout.getRowHeight() * getHeight())
        animation = new TintAction(0.0f, 360.0f, 0.0f, 0.0f, 0.0f, 0.0f);
      else
        animation = new TintAction(0.0f, 0.0f, 0.0f, 360.0f, 0.0f, 0.0f);

      animation.setInterpolator(new DecelerateInterpolator(1.5f));
      animation.setDuration(0.35f);
      animation.setOnEnd(onCompletion);
      loader.setAction(animation);
    }
  }

  @Override
  public SaveObjet toSaveObject() {
    return new FeaturedSaveObjet(this);
  }
}
