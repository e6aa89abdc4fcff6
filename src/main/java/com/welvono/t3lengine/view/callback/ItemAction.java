/*
 * Double tap callback that takes the event and returns a boolean.
 */
package com.welvono.t3lengine.view.callback;

import com.welvono.t3lengine.view.scene.MyMotionEvent;

/**
 * A double tap, from Scene.accept.
 */
public interface ItemAction {
	boolean accept(MyMotionEvent event);
}
