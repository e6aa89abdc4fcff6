/*
 * Scroll callback, given the start event, the current event and the x and y distances.
 */
package com.welvono.t3lengine.view.callback;

import com.welvono.t3lengine.view.scene.MyMotionEvent;

/**
 * A scroll, from Scene.dispatchDrag, with the distance moved since the last one.
 */
public interface DropHandler {
	boolean onDrop(MyMotionEvent start, MyMotionEvent current, float distanceX, float distanceY);
}
