/*
 * Draws the backdrop behind an open folder grid. An empty grid gets nothing. When EngineState is
 * enabled it only clears the colour buffer. Otherwise it draws the home background over the grid's
 * full content rect, then a black quad whose opacity follows the grid's opening scale.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeRenderer;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

class FolderBackgroundRenderer extends BaseSprite {

  final FolderGrid grid;

  public FolderBackgroundRenderer(FolderGrid grid, ViewContext viewContext) {
    super(viewContext);
    this.grid = grid;
  }

  @Override
  public void onDraw(GL10 gl) {
    // getColumns returns 0 when the grid has no items, so an empty folder draws no backdrop.
    if(grid.getColumns() == 0 || grid.getRows() == 0)
      return;
    if(EngineState.isEnabled()) {
      gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    } else {
      gl.glDisable(GL10.GL_LIGHTING);

      // This is the full content rect, including the scroll offset that FolderGrid.clearBusy
      // computed.
      Rect rect = grid.getCellRect(0, 0, grid.getColumns(), grid.getRows());

      HomeRenderer renderer = grid.getBackground();

      renderer.drawArea(gl, rect);

      TextureManager.getWhiteTexture().bind(gl);
      // A black layer at 95% of the grid's opacity (its scale x) dims the area behind the items.
      gl.glColor4f(0, 0, 0, .95f * grid.getScaleX());
      QUAD_MESH.draw(gl);
    }
  }
}
