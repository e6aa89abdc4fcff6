/*
 * Draws a translucent blue tint over the whole cell area of its HomeGrid. The grid's background is
 * first drawn clipped to that area, and then a white-textured quad is drawn in the tint colour.
 * The tint's alpha follows the grid's transformer scale and fade.
 */
package com.welvono.t3lengine.view.item.home;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

class HomeGridHighlight extends BaseSprite {

    final HomeGrid grid;

    public HomeGridHighlight(HomeGrid homeGrid, ViewContext viewContext) {
        super(viewContext);
        this.grid = homeGrid;
    }

    @Override
    public void onDraw(GL10 gl10) {
        // With lighting off, the colour set by glColor4f is applied to the quad directly.
        gl10.glDisable(GL10.GL_LIGHTING);
        
        // Covers the rectangle of every cell of the grid.
        Rect clipRect = grid.getCellRect(0, 0, grid.getColumns(), grid.getRows());
        grid.getBackground().drawArea(gl10,clipRect);
        TextureManager.getWhiteTexture().bind(gl10);
        // Equals 0.6 times scale times fade. For example, a scale and fade of 1 give 0.6, and
        // either factor at 0 hides the tint.
        float alpha = 0.3f * grid.computeScale() * grid.getFade() * 2;
        gl10.glColor4f(0f,0.6f,0.8f, alpha);
        QUAD_MESH.draw(gl10);
    }

}
