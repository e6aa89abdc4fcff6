/*
 * Tracks engine timing and status flags in static fields: a start time for elapsed seconds, the
 * uptime of the last touch, and a nesting freeze counter. Together with selection and sheet state
 * read from AppState, the counter decides whether the home screen is idle or still. freeze and
 * unfreeze also invalidate the current view's cache, so an overlay must be set. The frozen, locked
 * and enabled flags are plain stored values, and GameEngine.setRunning writes locked directly.
 */
package com.welvono.t3lengine.controller.helper.engine;

import android.os.SystemClock;

import com.welvono.t3lengine.controller.util.T3lLog;

public class EngineState {
  public static boolean wakeRequested;
  /**
   * Set at class load; getElapsedSeconds measures from this value until setStartTime replaces it.
   */
  static long startTime = SystemClock.uptimeMillis();
  public static boolean enabled;
  static boolean locked;
  /**
   * Uptime of the last call to touch().
   */
  private static long lastTimestamp = SystemClock.uptimeMillis();
  private static boolean frozen;
  /**
   * Counts nested freezes: two freeze calls need two unfreeze calls before isIdle can be true
   * again. It is separate from the frozen flag, which nothing here derives from this count.
   */
  private static int freezeCount;

  public static void touch() {
    setLastTimestamp(SystemClock.uptimeMillis());
  }

  /**
   * @return Seconds elapsed since the start time
   */
  public static float getElapsedSeconds() {
    long millis = SystemClock.uptimeMillis();

    // For example, a startTime of 1000 and an uptime of 4500 give 3.5 seconds.
    return ((float) (millis - startTime)) / 1000.0f;
  }

  public static int getModeWidget() {
    return AppState.getHomeView().getModeWidget();
  }

  public static boolean isIdle() {
    return (
            AppState.getSelectedObject() == null
                    && AppState.getHomeSheet() == null
                    && freezeCount <= 0
    );
  }

  public static boolean isStill() {
    return (
            isIdle()
                    && (AppState.getHomeScreen() == null ||
                    !(Math.abs(AppState.getHomeScreen().getScrollOffset()) > 0.1f))
    );
  }

  /**
   * Increments the freeze counter and invalidates the current view.
   */
  public static void freeze() {
    T3lLog.logInfo("FREEZE");
    T3lLog.logCaller();
    freezeCount++;
    AppState.getCurrentView().invalidateCache();
  }

  /**
   * Decrements the freeze counter, never below zero, and invalidates the current view.
   */
  public static void unfreeze() {
    T3lLog.logInfo("UNFREEZE");
    T3lLog.logCaller();
    freezeCount = Math.max(0, freezeCount - 1);
    AppState.getCurrentView().invalidateCache();
  }

  /**
   * @return true if the selected menu is paused
   */
  public static boolean isOverlayPaused() {
    if (AppState.getRootItem() != null) {
      // Reports the root menu's attached state, so a menu currently in the scene counts as paused.
      return AppState.getRootItem().isAttached();
    } else {
      return false;
    }
  }

  public static void setStartTime(long startTime) {
    EngineState.startTime = startTime;
  }

  public static void setEnabled(boolean enabled) {
    EngineState.enabled = enabled;
  }

  public static void setLastTimestamp(long lastTimestamp) {
    EngineState.lastTimestamp = lastTimestamp;
  }

  public static void setFrozen(boolean frozen) {
    EngineState.frozen = frozen;
  }

  public static void setLocked(boolean locked) {
    EngineState.locked = locked;
  }

  public static void setWakeRequested(boolean wakeRequested) {
    EngineState.wakeRequested = wakeRequested;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isFrozen() {
    return frozen;
  }

  public static boolean isLocked() {
    return locked;
  }

  public static long getLastTimestamp() {
    return lastTimestamp;
  }

  public static boolean isWakeRequested() {
    return wakeRequested;
  }

}
