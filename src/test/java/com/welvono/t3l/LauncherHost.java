package com.welvono.t3l;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.render.surface.SceneRenderer;
import com.welvono.t3lengine.view.scene.MyMotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import javax.microedition.khronos.opengles.GL10;

import glstub.StubGL;

/**
 * Plays the host's part for the launcher under Robolectric: Android starts MainActivity, and the
 * GL thread (which Robolectric does not run) creates the surface and draws frames with the GL
 * stand-in. The app's own classes do the rest.
 */
public class LauncherHost {
	public static final int WIDTH = 720;
	public static final int HEIGHT = 1280;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GL10 gl = StubGL.create();

	public LauncherHost(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		SceneRenderer renderer = AppState.getTransition();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frames(5);
	}

	/** Starts the launcher as the launcher icon or the Home key does. */
	public static LauncherHost start() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return new LauncherHost(intent);
	}

	/** Draws n frames, 20 ms apart, running what the GL thread posts to the UI thread. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			AppState.getTransition().onDrawFrame(gl);
			ShadowLooper.idleMainLooper();
			SystemClock.sleep(20);
		}
	}

	/** A touch event as the scene view gets it from Android. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getSceneView().onTouchEvent(e);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(30);
	}

	/** Holds the finger down long enough for the scene's long press, then lifts it. */
	public void longPress(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(40);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(30);
	}

	/** A horizontal swipe across the screen, from x0 to x1 at height y. */
	public void swipe(float x0, float x1, float y) {
		touch(MotionEvent.ACTION_DOWN, x0, y);
		for (int i = 1; i <= 8; i++) {
			SystemClock.sleep(10);
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y);
		}
		touch(MotionEvent.ACTION_UP, x1, y);
		frames(80);
	}

	/** Unused by the host itself; keeps MyMotionEvent in reach of tests that build events. */
	public static MyMotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return new MyMotionEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** What the launcher shows: each page and the dock, with each item's kind and label. */
	public static String describe(HomePager pager) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < pager.getPageCount(); i++) {
			out.append("page ").append(i).append(i == pager.getCurrentPage() ? " (shown)" : "").append(':');
			describe(pager.getOrCreateItem(i), out);
		}
		out.append("dock:");
		describe(pager.getHomeItem(), out);
		return out.toString();
	}

	private static void describe(AbstractHomeGrid grid, StringBuilder out) {
		for (BaseItem item : grid.getItems()) {
			out.append(" [").append(item.getClass().getSimpleName());
			if (item instanceof Labeled) out.append(" \"").append(((Labeled) item).getLabel()).append('"');
			out.append(" at ").append(item.getPosition().getX()).append(',').append(item.getPosition().getY())
					.append(' ').append(item.getWidth()).append('x').append(item.getHeight()).append(']');
		}
		out.append('\n');
	}
}
