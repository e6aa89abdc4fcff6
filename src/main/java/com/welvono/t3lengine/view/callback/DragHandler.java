/*
 * Fling callback, given the gesture's start and end events and its x and y velocities.
 */
package com.welvono.t3lengine.view.callback;

import com.welvono.t3lengine.view.scene.MyMotionEvent;

/**
 * A fling, from Scene.dispatchFling; the first handler that returns true takes it.
 */
public interface DragHandler {
	boolean onDrag(MyMotionEvent start, MyMotionEvent end, float velocityX, float velocityY);
}
