/*
 * Draws a selection overlay for an ItemIntro row. Each frame it refills the bounds rect from the
 * owner, then lays a faint grey quad over the whole row. When this view's rotation value is
 * nonzero, it adds a blue highlight whose opacity scales with that value. It then draws the
 * owner's icon centred in the row. Every quad is shifted horizontally by the owner's offset.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.SpriteDrawer;

import javax.microedition.khronos.opengles.GL10;

class SelectionOverlay extends BlankView {

  final ItemIntro owner;
  /**
   * This rect is reused on every draw. computeBounds overwrites it, so no state carries over
   * between frames.
   */
  private Rect bounds = new Rect();

  public SelectionOverlay(ItemIntro owner, ViewContext viewContext) {
    super(viewContext);
    this.owner = owner;
  }

  @Override
  public void onDraw(GL10 gl) {
    owner.computeBounds(bounds);
    
    // Draw overlay over entire row
    TextureManager.getWhiteTexture().bind(gl);
    // The grey wash is at a tenth of the owner's alpha. For example, an owner alpha of 1 gives
    // 0.1.
    gl.glColor4f(0.5f, 0.5f, 0.5f, owner.getAlpha() * 0.1f);
    SpriteDrawer.drawAt(gl, TextureManager.getWhiteTexture() , (int) (bounds.left + owner.getOffsetX()), bounds.top, bounds.width(), bounds.height());
    // The rotation value serves as highlight strength here. At zero the blue pass is skipped
    // entirely.
    if(getRotation() != 0) {
    	// Highlight effect
        gl.glColor4f(0, 0.6f, 0.8f, getRotation() * owner.getAlpha());
        SpriteDrawer.drawAt(gl, TextureManager.getWhiteTexture() , (int) (bounds.left + owner.getOffsetX()), bounds.top, bounds.width(), bounds.height());
    }

    owner.iconSprite.bind(gl);
    // Icon alpha is item alpha times the menu's alpha, so the icon fades with either one.
    gl.glColor4f(1, 1, 1, owner.getAlpha() * this.getRootItem().getAlpha());
    SpriteDrawer.drawCentered(gl, owner.iconSprite , (int) (bounds.left + owner.getOffsetX() + bounds.width() / 2), bounds.top, bounds.width(), bounds.height());

  }

}
