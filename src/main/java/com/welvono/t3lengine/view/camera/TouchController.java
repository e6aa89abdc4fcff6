/*
 * Scene group that gates input on its busy state: every drag, drop, press, release, check and
 * accept handler returns true only while the group is not busy. Scale gestures are accepted but do
 * nothing, and the back key pauses the game. Clearing the busy state puts a backdrop overlay on
 * layer 999, and detaching unlocks the engine and ends widget mode on the home view.
 */
package com.welvono.t3lengine.view.camera;

import android.view.KeyEvent;
import android.view.ScaleGestureDetector;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.carousel.Backdrop;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.callback.ItemAction;
import com.welvono.t3lengine.view.callback.ItemCheck;
import com.welvono.t3lengine.view.callback.KeyHandler;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.callback.ReleaseHandler;

public class TouchController extends SceneGroup implements
		ScaleGestureDetector.OnScaleGestureListener, ItemAction, DragHandler, KeyHandler, ItemCheck,
		DropHandler, PressHandler, ReleaseHandler {
	protected Backdrop overlay;

	public TouchController(ViewContext ctx) {
		super(ctx);
		// One backdrop is made per controller and added again on each clearBusy.
		overlay = new Backdrop(ctx);
	}

	@Override
	public void clearBusy() {
		super.clearBusy();
		// The overlay is added after the base group has run its own clearBusy.
		addToLayerAt(overlay, 999);
	}
	
	@Override
	public boolean onDrag(MyMotionEvent start, MyMotionEvent stop,
			float distanceX, float distanceY) {
		return !isBusy();
	}

	@Override
	public boolean onDrop(MyMotionEvent start, MyMotionEvent current,
			float distanceX, float distanceY) {
		return !isBusy();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// These run only after the base detach has finished.
		EngineState.setLocked(false);
		AppState.getHomeView().endWidgetMode();
	}

	@Override
	public boolean check(MyMotionEvent loc) {
		return !isBusy();
	}

	@Override
	public boolean onPress(MyMotionEvent e) {
		return !isBusy();
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector continue the gesture, but onScale and onScaleEnd take
		// no action.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameEngine.pauseGame();
		}
		// Every key is reported as handled, whether it is back or not.
		return true;
	}

	@Override
	public boolean onRelease(MyMotionEvent ev) {
		return !isBusy();
	}

	@Override
	public boolean accept(MyMotionEvent loc) {
		return !isBusy();
	}
}
