/*
 * Draws a closed classic folder in its home cell. First comes the home background for the cell.
 * Then, rotated about Y by the sprite's rotation, the folder artwork is drawn at the view's fade
 * alpha. The stencil texture is then written as a mask, and inside it a background patch and up to
 * four item miniatures are drawn before the stencil ends. Both texture passes are skipped while
 * ClassicFolderView has not yet created its textures.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import android.graphics.Rect;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeRenderer;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

class FolderRenderer extends BaseSprite {
  final ClassicFolderView folderView;

  public FolderRenderer(ClassicFolderView folderView, ViewContext host) {
    super(host);
    this.folderView = folderView;
  }

  @Override
  public void onDraw(GL10 gl) {
    // Dessiner le background homescreen
    HomeRenderer background = folderView.getScreen().getBackground();
    background.draw(gl, folderView, folderView.getScreen().getCellWidth(), folderView
        .getScreen().getCellHeight());

    // The rotation applies to every pass that follows, including the mask and the miniatures.
    gl.glRotatef(getRotation(), 0, 1, 0);
    // Afficher la couche "folder back"
    if(folderView.backgroundTexture != null) {
      if(folderView.backgroundTexture.bind(gl)) {
        gl.glColor4f(1f, 1f, 1f, folderView.getFadeAlpha());
        QUAD_MESH.draw(gl);
      }
    }

    // Masque du dossier
    if(folderView.stencilTexture != null) {
      if(folderView.stencilTexture.bind(gl)) {
        background.beginMask(gl);
        gl.glEnable(GL10.GL_ALPHA_TEST);
        // Texels with alpha at or below 0.5 are discarded, so only the opaque folder shape enters
        // the mask.
        gl.glAlphaFunc(GL10.GL_GREATER, 0.5f);
        gl.glColor4f(1f, 1f, 1f, 1f);
        QUAD_MESH.draw(gl);
        background.endMask(gl);

        gl.glDisable(GL10.GL_ALPHA_TEST);
        // Colour and depth writes are switched on for the drawing that fills the masked area.
        gl.glColorMask(true, true, true, true);
        gl.glDepthMask(true);
        // Drawing is limited to pixels whose stencil bit is 1. The stencil buffer itself stays
        // unchanged while the miniatures are drawn.
        gl.glStencilFunc(GL10.GL_EQUAL, 1, 0x1);
        gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
        // Stencil area over the folder bounds
        Rect bounds = folderView.offsetRect(folderView.getBounds());
        background.draw(gl, bounds.left, bounds.top, bounds.left + 128, bounds.top + 128,
            256, 256, 256, 256);

        // Miniatures are drawn back to front, from slot 3 to slot 0. The newest item, in slot 0,
        // therefore lands on top. With 2 items the order is slot 1 then slot 0.
        for(int i = Math.min(3, folderView.getFolderGrid().getItems().size() - 1); i >= 0; i--) {
          drawMiniature(gl, folderView, i);
        }

        background.endStencil(gl);
      }
    }
  }

  private void drawMiniature(GL10 gl, ClassicFolderView folderView, int i) {
    if(folderView.miniatures[i] != null) {
      if(folderView.miniatures[i].bind(gl)) {
        // Apply transformation on texture
        gl.glPushMatrix();
        folderView.miniatures[i].applyTransform(gl);
        // Deeper slots are drawn darker. Slot 0 is at 0.9 and slot 3 is at 0.6.
        float lum = .9f - i * .1f;
        gl.glColor4f(lum, lum, lum, folderView.getFadeAlpha());
        QUAD_MESH.draw(gl);
        gl.glPopMatrix();
      }
    }
  }
}
