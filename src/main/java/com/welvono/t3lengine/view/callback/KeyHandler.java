/*
 * Key release callback, given the key code and the KeyEvent.
 */
package com.welvono.t3lengine.view.callback;
import android.view.KeyEvent;

/**
 * A key, on its release, from Scene.dispatchKey.
 */
public interface KeyHandler {
	boolean onKey(int keyCode, KeyEvent event);
}
