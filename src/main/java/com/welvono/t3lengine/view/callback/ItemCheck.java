/*
 * Long press callback that takes the event and returns a boolean.
 */
package com.welvono.t3lengine.view.callback;

import com.welvono.t3lengine.view.scene.MyMotionEvent;

/**
 * A long press, from Scene.check.
 */
public interface ItemCheck {
	boolean check(MyMotionEvent event);
}
