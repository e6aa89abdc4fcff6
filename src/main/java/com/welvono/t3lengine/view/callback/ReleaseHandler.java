/*
 * Tap callback, given the event of a single tap that the scene has confirmed.
 */
package com.welvono.t3lengine.view.callback;

import com.welvono.t3lengine.view.scene.MyMotionEvent;

/**
 * A confirmed single tap, from Scene.dispatchTap.
 */
public interface ReleaseHandler {
	boolean onRelease(MyMotionEvent event);
}
