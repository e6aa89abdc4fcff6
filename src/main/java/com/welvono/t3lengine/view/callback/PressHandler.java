/*
 * Touch callback called with every event of a touch, returning a boolean each time.
 */
package com.welvono.t3lengine.view.callback;

import com.welvono.t3lengine.view.scene.MyMotionEvent;

/**
 * Each event of a touch (down, move, up), from Scene.dispatchTouch.
 */
public interface PressHandler {
	boolean onPress(MyMotionEvent event);
}
