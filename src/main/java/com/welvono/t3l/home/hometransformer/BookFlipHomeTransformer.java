/*
 * Positions one home page like a turning book leaf. The page swings about a vertical hinge by 120
 * degrees for each page of distance from the shared scroll offset. getOffset and getAlpha derive a
 * fold amount and a fade from the same offset.
 */
package com.welvono.t3l.home.hometransformer;

import android.opengl.Matrix;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.item.home.hometransformer.HomeTransformer;

public class BookFlipHomeTransformer extends HomeTransformer {

  public BookFlipHomeTransformer(ViewContext viewContext, HomePager homePager) {
    super(viewContext, homePager);
  }

  @Override
  public void applyTransform(int position, HomeGrid homeGrid, float[] matrix, float[] tempMatrix) {
    float offset = AppState.getHomeScreen().getScrollOffset();
    float span = getItemSpan(homeGrid);
    // The translate, rotate, translate sequence pivots about the vertical line x = -span/2; e.g.
    // position 1 at offset 0.25 turns by 90 degrees.
    Matrix.translateM(matrix, 0, -span / 2, 0, 0);
    Matrix.rotateM(matrix, 0, ((position - offset) * 120), 0, 1, 0);
    Matrix.translateM(matrix, 0, span / 2, 0, 0);
  }

  @Override
  public float getOffset(int position) {
    float offset;
    // Folds the distance into 0 to 0.5, peaking halfway through a turn: an offset of 0.7 gives
    // 0.3.
    offset = Math.abs(AppState.getHomeScreen().getScrollOffset());
    if (offset > 0.5f)
      return 1 - offset;
    else
      return offset;
  }

  @Override
  public float getAlpha(int position) {
    float itemOffset = AppState.getHomeScreen().getScrollOffset();
    float pageAmount = Math.abs(position - itemOffset);

    if ((itemOffset < 0 && position == 0) || (itemOffset > 0 && position == 1))
      return 1 - pageAmount;
    else
      return Math.max(0f, 1 - (pageAmount * 2f));
  }

}
