/*
 * Android frame layout that stacks a foreground GLSurfaceView under a plain FrameLayout for
 * ordinary views, and turns raw touches into scene calls. Each touch first resets the engine's
 * start time. onTouchEvent then feeds the scale detector, and also the gesture detector when no
 * scale is in progress. The gesture detector calls back into this class for taps, scrolls and
 * flings, and the raw event is always handed to the scene afterwards. The times of the last scale
 * begin, scale end and double tap are kept so that gestures arriving just after them are dropped.
 * setScene must run before any touch or key arrives, because most handlers use the scene without a
 * null check.
 */
package com.welvono.t3lengine.view.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.gesture.WidgetItem;
import com.welvono.t3lengine.view.callback.ItemAction;
import com.welvono.t3lengine.view.callback.ItemCheck;
import com.welvono.t3lengine.view.render.surface.ConfigChooser;
import com.welvono.t3lengine.view.render.surface.SceneRenderer;

/**
 * View holding the GL surface and a view layer, forwarding the gestures to the scene.
 */

public class SceneView extends FrameLayout implements GestureDetector.OnDoubleTapListener,
      GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
   private GestureDetector gestureDetector;
   private ScaleGestureDetector scaleDetector;
   private GLSurfaceView glSurfaceViewBackground;
   private GLSurfaceView glSurfaceViewForeground;
   private boolean translucent = true;

   private FrameLayout viewLayer;
   private Scene scene;
   /**
    * These start at construction time, so the 300 ms windows also block gestures during the first
    * 300 ms after the view is created.
    */
   private long lastScaleEndTime = SystemClock.uptimeMillis();
   private long lastScaleBeginTime = SystemClock.uptimeMillis();
   private long lastDoubleTapTime = SystemClock.uptimeMillis();

   /**
    * 0 while widgets are in normal mode and 1 after startWidgetMode; only endWidgetMode sets it
    * back to 0.
    */
   private int modeWidget = 0;

   public SceneView(Launcher context) {
      super(context);

      // The GL surface is added before the view layer, so the view layer is drawn above it.
      createGlSurfaceView();
      createViewLayer(context);

      gestureDetector = new GestureDetector(context, this);
      scaleDetector = new ScaleGestureDetector(context, this);
      gestureDetector.setOnDoubleTapListener(this);
   }

   public void setScene(Scene scene) {
      this.scene = scene;
   }

   private void createViewLayer(Context context) {
      viewLayer = new FrameLayout(context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
      addView(viewLayer, params);
   }

   /**
    * Creates the foreground GL surface view and its renderer.
    */

   private void createGlSurfaceView() {
      glSurfaceViewForeground = new GLSurfaceView(getContext());
      SceneRenderer renderer = new SceneRenderer();

      glSurfaceViewForeground.setZOrderOnTop(false);
      glSurfaceViewForeground.setEGLConfigChooser(new ConfigChooser());
      // translucent is always true as initialised, so the holder gets RGBA_8888 with an alpha
      // channel.
      if (translucent) {
         glSurfaceViewForeground.getHolder().setFormat(PixelFormat.RGBA_8888);
      } else {
         glSurfaceViewForeground.getHolder().setFormat(PixelFormat.OPAQUE);
      }

      // SETUP RENDERER
      AppState.setTransition(renderer);

      glSurfaceViewForeground.setPreserveEGLContextOnPause(true);
      glSurfaceViewForeground.setRenderer(renderer);

      addView(glSurfaceViewForeground);
   }

   public Bitmap getScreenshot() {
      return null;
   }

   /**
    * Acts only on the change from 0 to 1, so repeated calls do not restart widget mode on the back
    * items.
    */
   public void startWidgetMode() {
      if (modeWidget == 0) {
         modeWidget = 1;
         for (SceneGroup sceneItem : AppState.getCurrentView().getBackItems()) {
            if (sceneItem instanceof WidgetItem) {
               ((WidgetItem) sceneItem).startWidgetMode();
            }
         }
      }
   }

   /**
    * While the root menu is active, a home sheet is open or the engine is locked, widget mode is
    * kept or re-entered instead of ended. Only outside those cases, and only from mode 1, does the
    * mode return to 0 and the widgets of the current home item get told.
    */
   public void endWidgetMode() {
      if (AppState.getRootItem().isActive()) {
         startWidgetMode();
      } else if (AppState.getHomeSheet() != null) {
         startWidgetMode();
      } else if (EngineState.isLocked()) {
         startWidgetMode();
      } else if (modeWidget == 1) {
         modeWidget = 0;
         if (AppState.getHomeScreen() != null) {
            for (BaseItem objet : AppState.getHomeScreen().getCurrentItem().getItems()) {
               if (objet instanceof WidgetItem) {
                  ((WidgetItem) objet).endWidgetMode();
               }
            }
         }
      }
   }

   @Override
   public boolean onScale(ScaleGestureDetector detector) {
      return scene.dispatchScale(detector);
   }

   @Override
   public boolean onScaleBegin(ScaleGestureDetector detector) {
      // The engine stays frozen from scale begin to scale end, so dispatchTouch ignores any touch
      // that arrives in between.
      EngineState.setFrozen(true);
      lastScaleBeginTime = SystemClock.uptimeMillis();
      return scene.dispatchScaleBegin(detector);
   }

   @Override
   public void onScaleEnd(ScaleGestureDetector detector) {
      EngineState.setFrozen(false);
      lastScaleEndTime = SystemClock.uptimeMillis();
      scene.dispatchScaleEnd(detector);
   }

   @Override
   public boolean onDown(MotionEvent event) {
      if (scene != null) {
         scene.markReady(new MyMotionEvent(event));
      }

      return false;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // The gesture detector gives no first event when it missed the gesture's down
      if (e1 == null) {
         return false;
      }
      // A fling within 300 ms of a scale's begin or end is dropped: for example, a scale ending at
      // t=1000 blocks flings until t=1300.
      if (SystemClock.uptimeMillis() - lastScaleBeginTime < 300) {
         return false;
      }
      if (SystemClock.uptimeMillis() - lastScaleEndTime < 300) {
         return false;
      }
      return scene.dispatchFling(new MyMotionEvent(e1), new MyMotionEvent(e2), velocityX, velocityY);
   }

   public void dispatchTouch(MyMotionEvent event) {
      if (EngineState.isFrozen()) {
         return;
      }
      // Stops at the first check that claims the event; the ItemCheck cast runs only when the
      // scene's own check returns false.
      if (scene.check(event)) {
         return;
      }
      if (scene instanceof ItemCheck) {
         ((ItemCheck) scene).check(event);
      }
   }

   @Override
   public void onLongPress(MotionEvent e) {
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      if (e1 == null) {
         return false;
      }
      // Straight-line distance from the gesture's start point: a move of (30, 40) px gives 50 px.
      float distance =
            (float) Math.sqrt(Math.pow(Math.abs(e1.getX() - e2.getX()), 2)
                  + Math.pow(Math.abs(e1.getY() - e2.getY()), 2));
      // Too short moves are not dragged
      if (distance < ScreenLayout.dp(36)) {
         return false;
      }

      // The same 300 ms scale windows as in onFling apply to drags.
      if (SystemClock.uptimeMillis() - lastScaleBeginTime < 300) {
         return false;
      }
      if (SystemClock.uptimeMillis() - lastScaleEndTime < 300) {
         return false;
      }
      return scene.dispatchDrag(new MyMotionEvent(e1), new MyMotionEvent(e2), distanceX, distanceY);
   }

   @Override
   public void onShowPress(MotionEvent e) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      return false;
   }

   @Override
   public boolean onDoubleTap(MotionEvent event) {
      // Remembered to ignore single taps just after a double tap
      lastDoubleTapTime = SystemClock.uptimeMillis();

      // The time is recorded even when double tap is disabled, so the 800 ms single-tap block
      // still applies.
      if (ViewSettings.isAllowDoubleTap()) {
         if (scene.accept(new MyMotionEvent(event))) {
            return true;
         }
         // Reached only if the scene's own accept declined the event.
         if (scene instanceof ItemAction) {
            return ((ItemAction) scene).accept(new MyMotionEvent(event));
         }
      }
      return false;
   }

   @Override
   public boolean onDoubleTapEvent(MotionEvent e) {
      return false;
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent e) {
      /*
       * To avoid tap just after a scale
       */
      if (SystemClock.uptimeMillis() - lastScaleEndTime < 300) {
         return false;
      }
      // Taps within 800 ms of the engine's last timestamp or of a double tap are dropped, and so
      // is any tap made while a scale is in progress.
      if (SystemClock.uptimeMillis() - EngineState.getLastTimestamp() < 800) {
         return false;
      }
      if (SystemClock.uptimeMillis() - lastDoubleTapTime < 800) {
         return false;
      }
      if (scaleDetector.isInProgress()) {
         return false;
      }

      if (scene.dispatchTap(new MyMotionEvent(e))) {
         return true;
      }
      // A tap that the scene does not dispatch falls through to onTouchUp.
      return scene.onTouchUp(new MyMotionEvent(e));
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      EngineState.setStartTime(SystemClock.uptimeMillis());

      if (scene.dispatchTouch(new MyMotionEvent(ev))) {
      }
      // Returning false never takes the touch stream away from child views; the scene has already
      // seen the event above.
      return false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      EngineState.setStartTime(SystemClock.uptimeMillis());

      // The scale detector always sees the event, but the gesture detector is skipped during a
      // scale so that a pinch is not read as a scroll or fling.
      scaleDetector.onTouchEvent(ev);
      if (!scaleDetector.isInProgress()) {
         gestureDetector.onTouchEvent(ev);
      }

      scene.dispatchTouch(new MyMotionEvent(ev));
      // Always true, so this view keeps receiving the rest of a gesture after its down event.
      return true;
   }

   public boolean dispatchKey(int keyCode, KeyEvent event) {
      EngineState.setStartTime(SystemClock.uptimeMillis());

      scene.dispatchKey(keyCode, event);
      // Always reports the key as handled, whatever the scene does with it.
      return true;
   }

   public GLSurfaceView getGlSurfaceViewBackground() {
      return glSurfaceViewBackground;
   }

   public GLSurfaceView getGlSurfaceViewForeground() {
      return glSurfaceViewForeground;
   }

   public int getModeWidget() {
      return modeWidget;
   }

   public Scene getScene() {
      return scene;
   }

   /**
    * @return the viewLayer
    */

   public FrameLayout getViewLayer() {
      return viewLayer;
   }
}
