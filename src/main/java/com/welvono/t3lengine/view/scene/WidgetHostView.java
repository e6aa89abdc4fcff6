/*
 * Widget view that forwards gestures to the home view and the current scene view, and decides when
 * the widget itself may receive touches. onInterceptTouchEvent takes the touch stream away from
 * the widget's own children while a wake is requested, while the widget is disabled or while the
 * engine is in widget mode. The gesture callbacks mostly pass the event on to the home view and
 * return consumed.
 */
package com.welvono.t3lengine.view.scene;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.view.item.gesture.WidgetItem;

public class WidgetHostView extends AppWidgetHostView implements GestureDetector.OnDoubleTapListener,
      GestureDetector.OnGestureListener {

   private WidgetItem widget;
   private boolean consumed;

   public WidgetHostView(Context context) {
      super(context);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Unless a wake is requested, widget is dereferenced without a null check, so setWidgetObjet
      // must have been called first.
      return (EngineState.isWakeRequested() || !widget.isEnabled() ||
          EngineState.getModeWidget() == 1 || !widget.isEnabled());
   }

   @Override
   public boolean onDown(MotionEvent e) {
      // The home view receives the down event, and its result is returned unchanged.
      return AppState.getHomeView().onDown(e);
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return consumed;
   }

   @Override
   public void onLongPress(MotionEvent e) {
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // Null events stay null instead of being wrapped, because the MyMotionEvent constructor
      // reads from its argument.
      AppState.getCurrentView().dispatchDrag(
          e1 == null ? null : new MyMotionEvent(e1),
          e2 == null ? null : new MyMotionEvent(e2),
          distanceX, distanceY);

      return consumed;
   }

   @Override
   public void onShowPress(MotionEvent e) {
      AppState.getHomeView().onShowPress(e);
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      AppState.getHomeView().onSingleTapUp(e);
      return consumed;
   }

   @Override
   public boolean onDoubleTap(MotionEvent ev) {
      AppState.getHomeView().onDoubleTap(ev);
      return consumed;
   }

   @Override
   public boolean onDoubleTapEvent(MotionEvent e) {
      AppState.getHomeView().onDoubleTapEvent(e);
      return consumed;
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent e) {
      return consumed;
   }

   /**
    * @return the widget
    */
   public WidgetItem getWidgetObjet() {
      return widget;
   }

   /**
    * @param widget the widget to set
    */
   public void setWidgetObjet(WidgetItem widget) {
      this.widget = widget;
   }

}
