/*
 * Process-wide static holder of view settings, filled by load from the default shared preferences
 * and read anywhere through static getters. Until load runs, the getters return Java defaults (0
 * and false) or the field initialisers for objectX, objectY and dockX.
 */
package com.welvono.t3lengine.view.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.preferences.AppPreferences;

public class ViewSettings {
   private static float animationSpeed;
   private static boolean allowDoubleTap;
   private static boolean editEveryDrop;
   private static int tilesX, tilesY;
   private static int objectX = 5, objectY = 6;
   private static int dockX = 5;

   public static float getAnimationSpeed() {
      return animationSpeed;
   }

   public static boolean isAllowDoubleTap() {
      return allowDoubleTap;
   }

   public static boolean isEditEveryDrop() {
      return editEveryDrop;
   }

   public static int getTilesX() {
      return tilesX;
   }

   public static int getTilesY() {
      return tilesY;
   }

   public static int getDockX() {
      return dockX;
   }

   /**
    * @return the objectX
    */
   public static int getObjectX() {
      return objectX;
   }

   /**
    * @return the objectY
    */
   public static int getObjectY() {
      return objectY;
   }

   /**
    * Column span of the default flow folder: 4 like AddItemMenu's, at most the grid's columns.
    */
   public static int getFolderSize() {
      // With 3 grid columns this gives 3; with 5 columns it gives 4.
      return Math.min(4, getObjectX());
   }

   /**
    * Loads the view settings from the default shared preferences.
    */
   public static void load(Context context) {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      animationSpeed = AppPreferences.getAnimationSpeed(context);

      // When the keys are absent, double tap is allowed and edit-on-every-drop is off.
      allowDoubleTap = pref.getBoolean("pAllowDoubleTap", true);
      editEveryDrop = pref.getBoolean("pEditEveryDrop", false);

      // The default tile counts are how many fixed-size tiles fit the screen, truncated: for
      // example, a 1080 px width over 320 px tiles gives 3.
      int nbrTileX =
            (int) ((float) ScreenLayout.getScreenWidth() / ScreenLayout.dp(ScreenLayout.getLargeSizeDp()));
      int nbrTileY =
            (int) ((float) ScreenLayout.getScreenHeight() / ScreenLayout.dp(ScreenLayout.getBigSizeDp()));

      // Stored values override the computed counts, which are used only as fallbacks.
      tilesX = pref.getInt("NBR_TILE_X", nbrTileX);
      tilesY = pref.getInt("NBR_TILE_Y", nbrTileY);

      objectX = pref.getInt("NBR_OBJET_X", ScreenLayout.columnCount());
      objectY = pref.getInt("NBR_OBJET_Y", ScreenLayout.rowCount());

      // The dock defaults to the same column count as the object grid, but it is stored under its
      // own key.
      dockX = pref.getInt("NBR_DOCK_X", ScreenLayout.columnCount());
   }
}
