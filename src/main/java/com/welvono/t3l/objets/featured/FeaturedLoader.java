/*
 * Sprite that loads and draws the featured image for a FeaturedObjet. Its constructor installs a
 * new gesture handler as the owner's scene. clearBusy sets a resource texture as that scene's
 * target and registers the texture with TextureManager, and onDraw draws the scene inside the
 * background's item matrix.
 */
package com.welvono.t3l.objets.featured;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.texture.ResourceTexture;
import com.welvono.t3lengine.view.item.gesture.ItemGestureHandler;
import com.welvono.t3lfree.R;

import javax.microedition.khronos.opengles.GL10;

class FeaturedLoader extends BaseSprite {
  final FeaturedObjet owner;

  public FeaturedLoader(FeaturedObjet owner, ViewContext viewContext) {
    super(viewContext);
    this.owner = owner;
    // Overwrites any earlier scene on the owner, so the loader must be created before the owner
    // uses its scene.
    owner.scene = new ItemGestureHandler(owner);
  }

  @Override
  public void clearBusy() {
    loadFeaturedImage();
  }

  public void loadFeaturedImage() {
    ResourceTexture texture = new ResourceTexture(R.drawable.fsci_featured);
    owner.scene.setTarget(texture);
    TextureManager.addListener(texture);
  }

  @Override
  public void onDraw(GL10 gl) {
    // prepareItem and popMatrix must pair; the item matrix is always pushed, the image drawn only
    // once a target is set.
    owner.getScreen().getBackground().prepareItem(gl, owner);
    owner.getScreen().getBackground().pushItemMatrix(gl, owner);
    if (owner.scene.getTarget() != null)
      owner.scene.draw(gl, this);
    owner.getScreen().getBackground().popMatrix(gl);
  }
}
