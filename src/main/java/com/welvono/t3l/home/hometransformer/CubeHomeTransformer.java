/*
 * Renders home pages as faces of a rotating cube, and the whole cube shrinks mid-turn. Each page
 * turns 90 degrees about a vertical axis behind it for each page of distance from the shared
 * scroll offset. Offset and alpha both come from the plain distance between the page and the
 * scroll position.
 */
package com.welvono.t3l.home.hometransformer;

import android.opengl.Matrix;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.item.home.hometransformer.HomeTransformer;

public class CubeHomeTransformer extends HomeTransformer {

  public CubeHomeTransformer(ViewContext viewContext, HomePager homePager) {
    super(viewContext, homePager);
  }

  @Override
  public void applyTransform(int position, HomeGrid homeGrid, float[] matrix, float[] tempMatrix) {

    float itemOffset = AppState.getHomeScreen().getScrollOffset();
    float absOffset = Math.abs(itemOffset);
    float span = getItemSpan(homeGrid);

    float pageDelta = position - itemOffset;

    // shrink the cube while it is turning between two pages
    float scaleFactor;
    // Scale ramps from 1 down to 0.8 over the first and last tenth of a turn: an absolute offset
    // of 0.05 or 0.95 gives 0.9, and values between 0.1 and 0.9 stay at 0.8.
    if (absOffset < 0.1f) {
      scaleFactor = 1 - (absOffset * 10 * 0.2f);
    } else if (absOffset > 0.9f) {
      scaleFactor = 1 - ((1 - absOffset) * 10 * 0.2f);
    } else if (absOffset > 0.1f && absOffset < 0.9f) {
      scaleFactor = 0.8f;
    } else {
      scaleFactor = 1.0f;
    }
    Matrix.scaleM(matrix, 0, scaleFactor, scaleFactor, scaleFactor);

    // Pivots about the vertical axis at z = -span/2, so a page swings around a point behind its
    // own plane rather than around its center.
    Matrix.translateM(matrix, 0, 0, 0, -span / 2);
    Matrix.rotateM(matrix, 0, (pageDelta) * 90, 0, 1, 0);
    Matrix.translateM(matrix, 0, 0, 0, span / 2);
  }

  @Override
  public float getOffset(int position) {
    return Math.abs(position - AppState.getHomeScreen().getScrollOffset());
  }

  @Override
  public float getAlpha(int position) {
    float itemOffset = AppState.getHomeScreen().getScrollOffset();
    float pageAmount = Math.abs(position - itemOffset);
    return 1 - pageAmount;
  }

}
