/*
 * Moves home pages along the depth axis as they scroll, in front of a fixed camera. Pages ahead of
 * the scroll position come toward the viewer, and pages behind it recede and shrink. getOffset and
 * getAlpha only vary for the two pages taking part in the current turn.
 */
package com.welvono.t3l.home.hometransformer;

import android.opengl.Matrix;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.item.home.hometransformer.HomeTransformer;

public class ScaleHomeTransformer extends HomeTransformer {

  public ScaleHomeTransformer(ViewContext viewContext, HomePager homePager) {
    super(viewContext, homePager);
  }

  @Override
  public void applyTransform(int position, HomeGrid homeGrid, float[] matrix, float[] tempMatrix) {
    float depth = ScreenLayout.getTextSize();
    // Overwrites the incoming matrix, so any earlier transform on it is discarded.
    Matrix.setLookAtM(matrix, 0, 0, 0, depth, 0f, 0f, 0f, 0f, 1.0f, 0.0f);

    float scrollOffset = AppState.getHomeScreen().getScrollOffset();
    float diff = position - scrollOffset;
    // Moves 50 depth units for each page of distance; with diff -0.5 the page moves back 25 units
    // and scale() shrinks it to 0.75.
    if (diff > 0) {
      Matrix.translateM(matrix, 0, 0, 0, 50 * diff);
    } else {
      Matrix.translateM(matrix, 0, 0, 0, 50 * diff);
      scale(matrix, diff);
    }
  }

  @Override
  public float getOffset(int position) {
    float itemOffset = AppState.getHomeScreen().getScrollOffset();
    float absOffset = Math.abs(itemOffset);
    if ((itemOffset > 0 && position == 0) || (itemOffset < 0 && position == -1)) {
      return absOffset > 0.5f ? 1 - absOffset : absOffset;
    } else {
      return 0;
    }
  }

  @Override
  public float getAlpha(int position) {
    float itemOffset = AppState.getHomeScreen().getScrollOffset();
    float pageAmount = Math.abs(position - itemOffset);

    if ((itemOffset < 0 && position == 0) || (itemOffset > 0 && position == 1)) {
      // The page being scrolled in fades four times faster and is fully transparent once it is a
      // quarter page away or more.
      return Math.max(0f, 1 - (pageAmount * 4f));
    } else {
      return 1 - pageAmount;
    }
  }

  /**
   * Shrinks the page as it moves back.
   *
   * @param matrix the matrix to scale
   * @param offset the page's offset from the current position
   */
  private void scale(float[] matrix, float offset) {
    // offset is zero or negative here; e.g. -0.4 gives 0.8 on every axis, and -2 gives 0.
    float canvasScale = 1 + (offset / 2);
    Matrix.scaleM(matrix, 0, canvasScale, canvasScale, 1 + offset / 2);
  }

}
