package com.welvono.t3lengine.controller.helper.engine;

import com.welvono.t3lengine.view.camera.TouchController;

public class GameEngine {


  /**
   * Stores the locked flag and switches the home view into or out of widget mode.
   */
  private static void setRunning(boolean locked) {
    EngineState.locked = locked;
    if (EngineState.locked) {
      AppState.getHomeView().startWidgetMode();
    } else {
      AppState.getHomeView().endWidgetMode();
    }
  }


  /**
   * Forwards the event to the current view, if there is one.
   */
  public static void dispatchEvent(int actionEvent, Object... params) {
    if (AppState.getCurrentView() != null) {
      AppState.getCurrentView().handle(actionEvent, params);
    }
  }

  /**
   * Enters widget mode, schedules the touch controller and makes it the current scene.
   */
  public static void startGame(TouchController touchController) {
    // Widget mode is entered before the touch controller is scheduled. This needs a current view,
    // or it throws.
    setRunning(true);

    AppState.getCurrentView().addSubSceneAt(touchController, 1000);

    AppState.setCurrentScene(touchController);
  }

  /**
   * Needs an overlay with a current scene, because getRootItem dereferences it.
   */
  public static void pauseGame() {
    if (AppState.getCurrentScene() != null && AppState.getCurrentScene().isAttached()) {
      AppState.getCurrentScene().dismiss();
    }

    AppState.getRootItem().resetMenu();
    GameEngine.stopMotion();
  }

  public static void resumeGame() {
    // The pending action runs before the open check, so its effect on the menu decides between
    // scheduling and refreshing.
    if (AppState.getRootItem().getAction() != null) {
      AppState.getRootItem().getAction().finish(AppState.getRootItem());
    }
    if (!AppState.getRootItem().isAttached()) {
      // A closed menu is added to the scene at z-order 10000. An open one is only refreshed.
      AppState.getCurrentView().addSubSceneAt(
              AppState.getRootItem(), 10000
      );
    } else {
      AppState.getRootItem().refresh();
    }
  }

  public static void stopMotion() {
    if (AppState.getRootItem().isAttached()) {
      AppState.getRootItem().dismiss();
    }
  }

}
