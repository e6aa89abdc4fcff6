/*
 * Keeps screen-wide layout values in static fields that resize recomputes and the getters read.
 * initDensity must run before resize, because dp multiplies by density, which starts at 0: until
 * then every dp size is 0, and columnCount and rowCount divide by zero. resize stores the screen
 * size, converts the dp constants to pixels, loads ViewSettings, and derives tile and grid-cell
 * sizes from the tile counts. It then notifies the scene only when the size has changed.
 * setViewport converts top-left rectangles to GL's bottom-left origin.
 */
package com.welvono.t3lengine.controller.contacts;

import android.content.Context;
import android.graphics.Rect;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.scene.Scene;
import com.welvono.t3lengine.view.scene.ViewSettings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Static layout definitions for the screen.
 */
public class ScreenLayout {

  // --- Calculated fields ---
  private static int lastWidth, lastHeight;
  private static int screenWidth, screenHeight;
  private static int halfWidth, halfHeight;
  private static float density;
  private static float aspectRatio, aspectRatioCurrent;
  /**
   * tileWidth and rowHeightRaw are one object-grid cell's width and height. tileHeight is a width,
   * computed for the dock's column count.
   */
  private static float tileWidth, tileHeight, rowHeightRaw;
  private static float innerWidth;

  // Layout constants (dp)
  private static int columnBaseDp = 70;
  private static int rowBaseDp = 90;
  private static int largeSizeDp = 100;
  private static int bigSizeDp = 130;

  /**
   * resize replaces this with dp(gapSmallDp), so afterwards it holds pixels. For example, 5 dp at
   * density 2 gives 10. itemWidthForColumns, itemHeightForRows, contentHeight and getGapDp all use
   * that pixel value.
   */
  private static int gapDp = 10;
  private static int gapSmallDp = 5;
  private static int buttonSizeDp = 48;
  private static int bottomBarHeightDp = 60;
  private static int thumbSizeDp = 3;

  private static int spareSizeDp = 24;
  private static int smallIconSizeDp = 36;

  private static int smallPaddingDp = 16;
  private static int buttonSize;
  private static int smallPadding;
  private static int thumbSize;

  private static int bottomBarHeight;
  private static int contentHeight;

  public static float textSize = 24;

  private static int gridColumnWidth;
  private static int gridRowHeight;
  private static float aspect;

  private static float sizeRatio;

  /** Apply a viewport rectangle to the GL context (converts to GL coordinates). */
  public static void setViewport(GL10 gl, Rect r) {
    int x = r.left;
    int y = getScreenHeight() - r.top - r.height();
    int w = r.width();
    int h = r.height();
    gl.glViewport(x, y, w, h);
  }

  /** Reset viewport to the full screen. */
  public static void applyFullViewport(GL10 gl) {
    setViewport(gl, new Rect(0, 0, screenWidth, screenHeight));
  }

  public static void resize(Context context, Scene scene, int width, int height) {
    screenWidth = width;
    screenHeight = height;
    halfWidth = width / 2;
    halfHeight = height / 2;
    // The width is cast to float, so the ratio keeps its fraction. The half sizes above truncate
    // instead: 481 gives 240.
    aspectRatio = (float) width / height;
    gapDp = dp(gapSmallDp);
    bottomBarHeight = dp(bottomBarHeightDp);
    buttonSize = dp(buttonSizeDp);
    smallPadding = dp(smallPaddingDp);
    // The content area is the screen minus the bottom bar and one gap above and below it.
    contentHeight = screenHeight - bottomBarHeight - gapDp * 2;
    // ViewSettings must be loaded before computeLayout and the grid sizes below read its tile
    // counts.
    ViewSettings.load(context);

    computeLayout();
    // This is the width-to-height ratio of one object cell, so it needs computeLayout to have run
    // first.
    aspectRatioCurrent = tileWidth / rowHeightRaw;
    // Pixels per tile, not a count. For example, 480 / 4 tiles = 120; gridRowHeight is computed the
    // same way.
    gridColumnWidth = (int) ((float) screenWidth / ViewSettings.getTilesX());
    gridRowHeight = (int) ((float) screenHeight / ViewSettings.getTilesY());
    aspect = (float) gridColumnWidth / (float) gridRowHeight;
    // Uses density directly, like dp.
    thumbSize = (int) (thumbSizeDp * density);

    // lastWidth and lastHeight start at 0, so the first resize to a nonzero size always reaches
    // scene.onResize. A repeat call with the same size does not.
    if (width != lastWidth || height != lastHeight) {
      lastWidth = width;
      lastHeight = height;
      if (scene != null) {
        scene.onResize(width, height);
      }
    } else {
      lastWidth = width;
      lastHeight = height;
    }

    // The first resize after input was enabled, whether the size changed or not, has the overlay
    // load its scene again, and clears the flag.
    if ((AppState.getOverlay() != null) && AppState.isInputEnabled()) {
      AppState.setInputEnabled(false);
      AppState.getOverlay().reloadScene();
    }
  }

  /**
   * For example, 4 columns with a 10 px gap on a 480 px screen: (4 - 1 + 2) * 10 = 50, and (480 -
   * 50) / 4 = 107.5, which truncates to 107.
   */
  public static int itemWidthForColumns(int tilesX) {
    // a gap between each pair of columns plus one on each side
    int totalGap = (tilesX - 1 + 2) * gapDp;
    float totalW = screenWidth - totalGap;
    return (int) (totalW / tilesX);
  }

  /**
   * For example, a 700 px content height with 3 rows and a 10 px gap: 700 - 20 = 680, and 680 / 3
   * truncates to 226.
   */
  public static int itemHeightForRows(int tilesY) {
    // rows - 1 gaps
    int totalGap = (tilesY - 1) * gapDp;
    float totalH = contentHeight - totalGap;
    return (int) (totalH / tilesY);
  }

  /**
   * Must follow resize's setting of gapDp, bottomBarHeight and contentHeight, which it reads.
   * innerWidth is the bottom bar height minus one gap, and sizeRatio compares the dock cell width
   * with it.
   */
  private static void computeLayout() {

    tileWidth = itemWidthForColumns(ViewSettings.getObjectX());
    rowHeightRaw = itemHeightForRows(ViewSettings.getObjectY());
    tileHeight = itemWidthForColumns(ViewSettings.getDockX());

    innerWidth = bottomBarHeight - gapDp;

    sizeRatio = tileHeight / innerWidth;

  }

  /**
   * Integer division already floors, so Math.floor changes nothing. A 1080 px width at density 3
   * gives 1080 / 210 = 5.
   */
  public static int columnCount() {
    return (int) Math.floor(getScreenWidth() / dp(columnBaseDp));
  }

  public static int rowCount() {
    return (int) Math.floor(contentHeight / dp(rowBaseDp));
  }

  /**
   * The result truncates: 5 dp at density 1.5 gives 7, not 7.5.
   */
  public static int dp(int dp) {
    return (int) (dp * density);
  }

  public static void initDensity(Context ctx) {
    density = ctx.getResources().getDisplayMetrics().density;
  }

  /**
   * The division is done on ints before widening to float, so an odd pixel count loses its half.
   * 16 dp at density 2.2 gives 35, and 35 / 2 gives 17.
   */
  public static float halfSmallPaddingPx() {
    return dp(smallPaddingDp) / 2;
  }

  // --- Accessors ---

  public static int getScreenWidth() {
    return screenWidth;
  }

  public static int getScreenHeight() {
    return screenHeight;
  }

  public static int getHalfWidth() {
    return halfWidth;
  }

  public static int getHalfHeight() {
    return halfHeight;
  }

  public static float getTileWidth() {
    return tileWidth;
  }

  public static float getTileHeight() {
    return tileHeight;
  }

  public static float getRowHeight() {
    return rowHeightRaw;
  }

  public static float getInnerWidth() {
    return innerWidth;
  }

  public static int getLargeSizeDp() {
    return largeSizeDp;
  }

  public static int getBigSizeDp() {
    return bigSizeDp;
  }

  public static int getGapDp() {
    return gapDp;
  }

  public static float getAspectRatio() {
    return aspectRatio;
  }

  public static float getAspectRatioCurrent() {
    return aspectRatioCurrent;
  }

  public static float getAspect() {
    return aspect;
  }

  public static int getButtonSize() {
    return buttonSize;
  }

  public static int getThumbSize() {
    return thumbSize;
  }

  public static int getSmallIconSizeDp() {
    return smallIconSizeDp;
  }

  public static int getSmallPadding() {
    return smallPadding;
  }

  public static float getSizeRatio() {
    return sizeRatio;
  }

  public static int getGridRowHeight() {
    return gridRowHeight;
  }

  public static float getTextSize() {
    return textSize;
  }

}
