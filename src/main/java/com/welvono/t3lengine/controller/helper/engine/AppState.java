/*
 * Holds the engine's global state in static fields: the overlay launcher, home view, renderer,
 * current touch scene, HUD, save data and input flag. The derived getters reach the current scene,
 * home layout, pager, menu and transformer by chaining from the overlay, so setOverlay must run
 * before any of them. getHomeLayout, getHomeScreen and getHomeSheet return null when the overlay's
 * scene is not a HomeScene. getSelectedObject and getHomeTransformer dereference that result
 * directly.
 */
package com.welvono.t3lengine.controller.helper.engine;

import android.content.Context;

import com.welvono.t3lengine.model.math.FloatHistory;
import com.welvono.t3lengine.model.save.SaveValue;
import com.welvono.t3lengine.view.camera.TouchController;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.item.drag.DragObject;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.gesture.ResizeItem;
import com.welvono.t3lengine.view.item.gesture.SingleCellItem;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.item.home.hometransformer.HomeTransformer;
import com.welvono.t3lengine.view.scene.HomeScene;
import com.welvono.t3lengine.view.scene.Launcher;
import com.welvono.t3lengine.view.scene.Scene;
import com.welvono.t3lengine.view.scene.SceneView;
import com.welvono.t3lengine.view.scene.WidgetHost;
import com.welvono.t3lengine.view.render.surface.SceneRenderer;

public class AppState {
  public static long frameTime;
  private static FloatHistory fpsCounter = new FloatHistory(100, "fps");
  private static SceneView homeView;
  private static SceneRenderer transition;
  /**
   * The Launcher that every scene lookup here starts from; IntentLauncher.openContact also
   * launches from it.
   */
  private static Launcher overlay;
  private static Context appContext;
  private static BaseItem itemView;
  /**
   * Written by GameEngine.startGame after the touch controller is added to the current view, and
   * read by pauseGame to dismiss it.
   */
  protected static TouchController currentScene;
  public static SingleCellItem hud;
  /**
   * Starts as a fresh SaveValue, so getSaveData returns non-null until setSaveData replaces it.
   */
  protected static SaveValue saveData = new SaveValue();
  /**
   * Starts true, so input is accepted until setInputEnabled(false) is called.
   */
  protected static boolean inputEnabled = true;
  private static AnimatedItem itemBinder;

  public static Scene getCurrentView() {
    // This null check covers only the overlay. getHomeLayout, getRootItem and getWidgetHost
    // dereference the overlay directly and throw if it is unset.
    return getOverlay() == null ? null : getOverlay().getScene();
  }

  public static HomeScene getHomeLayout() {
    // Throws if no overlay is set; any scene that is not a HomeScene yields null.
    if (getOverlay().getScene() instanceof HomeScene) {
      return (HomeScene) getOverlay().getScene();
    }
    return null;
  }

  public static HomePager getHomeScreen() {
    // getHomeLayout runs twice here: once to test for null and once to read the pager.
    return getHomeLayout() == null ? null : getHomeLayout().getHome();
  }

  /**
   * @return The menu of the current view.
   */
  public static ItemMenu getRootItem() {
    // Throws when no overlay is set, because getCurrentView then returns null.
    return getCurrentView().getRootItem();
  }

  public static WidgetHost getWidgetHost() {
    return getOverlay().getWidgetHost();
  }

  public static DragObject getHomeSheet() {
    return getHomeLayout() == null ? null : getHomeLayout().getCurrentItem();
  }

  public static ResizeItem getSelectedObject() {
    // Needs a HomeScene as the overlay's scene; otherwise getHomeLayout returns null and this
    // throws. EngineState.isIdle calls this first, so the same precondition applies there.
    return getHomeLayout().getSelectedObject();
  }

  public static HomeTransformer getHomeTransformer() {
    // Throws when the overlay's scene is not a HomeScene, since getHomeScreen then returns null.
    return getHomeScreen().getTransformer();
  }

  public static void setFrameTime(long frameTime) {
    AppState.frameTime = frameTime;
  }

  public static void setAppContext(Context appContext) {
    AppState.appContext = appContext;
  }

  public static void setSaveData(SaveValue saveData) {
    AppState.saveData = saveData;
  }

  public static void setCurrentScene(TouchController currentScene) {
    AppState.currentScene = currentScene;
  }

  public static void setTransition(SceneRenderer transition) {
    AppState.transition = transition;
  }

  public static void setHomeView(SceneView homeView) {
    AppState.homeView = homeView;
  }

  public static void setOverlay(Launcher overlay) {
    AppState.overlay = overlay;
  }

  public static void setHud(SingleCellItem hud) {
    AppState.hud = hud;
  }

  public static void setItemView(BaseItem itemView) {
    AppState.itemView = itemView;
  }

  public static void setItemBinder(AnimatedItem itemBinder) {
    AppState.itemBinder = itemBinder;
  }

  public static void setInputEnabled(boolean inputEnabled) {
    AppState.inputEnabled = inputEnabled;
  }

  public static FloatHistory getFpsCounter() {
    return fpsCounter;
  }

  public static SceneView getHomeView() {
    return homeView;
  }

  public static SceneRenderer getTransition() {
    return transition;
  }

  public static SingleCellItem getHud() {
    return hud;
  }

  public static Launcher getOverlay() {
    return overlay;
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static BaseItem getItemView() {
    return itemView;
  }

  public static AnimatedItem getItemBinder() {
    return itemBinder;
  }

  public static TouchController getCurrentScene() {
    return currentScene;
  }

  public static SaveValue getSaveData() {
    return saveData;
  }

  public static boolean isInputEnabled() {
    return inputEnabled;
  }

  public static long getFrameTime() {
    return frameTime;
  }
}
