/*
 * Lays home pages side by side on a flat strip. A camera is placed over each page and slides
 * sideways with the shared scroll offset, and pages are never folded or faded.
 */
package com.welvono.t3l.home.hometransformer;

import android.opengl.Matrix;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.item.home.hometransformer.HomeTransformer;

public class FlatHomeTransformer extends HomeTransformer {

  public FlatHomeTransformer(ViewContext viewContext, HomePager homePager) {
    super(viewContext, homePager);
  }

  @Override
  public void applyTransform(int position, HomeGrid homeGrid, float[] matrix, float[] tempMatrix) {
    float heightFactor = ScreenLayout.getTextSize();
    float offset = AppState.getHomeScreen().getScrollOffset();
    float span = getItemSpan(homeGrid);
    float factor = 1.2f;

    // setLookAtM replaces the whole matrix. The eye sits the ScreenLayout text size in front and
    // is shifted by 1.2 page spans for each page of distance; e.g. span 100, position 1 and offset
    // 0 put it at x = -120.
    Matrix.setLookAtM(matrix, 0, -(position - offset) * (span * factor), 0, heightFactor,
        -(position - offset) * (span * factor), 0, 0, 0, 1, 0);
  }

  @Override
  public float getOffset(int position) {
    return 0;
  }

  @Override
  public float getAlpha(int position) {
    return 1;
  }

}
