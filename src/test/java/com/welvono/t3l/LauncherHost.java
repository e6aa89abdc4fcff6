/*
 * Stands in for Android and the GL thread so launcher tests can run on one thread. It builds
 * MainActivity through Robolectric's controller. It then drives the SceneRenderer taken from
 * AppState with a stub GL: one surface creation, then frames. Each frame draws, idles the main
 * looper and advances the clock 20 ms. The gesture helpers hold and release touches for set frame
 * counts, so the scene's timing rules (long press, double tap, start delay) depend on those
 * counts. Static helpers prepare preferences and installed apps before start(), and describe
 * renders the home as text for the tests' assertions.
 */
package com.welvono.t3l;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.welvono.t3l.objets.applink.AppLinkObjet;
import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.view.item.button.ActionButton;
import com.welvono.t3lengine.view.item.button.LabelItem;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.render.surface.SceneRenderer;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import glstub.StubGL;

/**
 * Plays the host's part for the launcher under Robolectric: Android starts MainActivity, and the
 * GL thread (which Robolectric does not run) creates the surface and draws frames with the GL
 * stand-in. The app's own classes do the rest.
 */
public class LauncherHost {
	/**
	 * Surface size handed to onSurfaceChanged. At mdpi it equals the w720dp-h1280dp display that
	 * FirstStartTest configures.
	 */
	public static final int WIDTH = 720;
	public static final int HEIGHT = 1280;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	/**
	 * One stub GL serves every renderer call for this host's life.
	 */
	public final GL10 gl = StubGL.create();

	public LauncherHost(Intent intent) {
		this(intent, true);
	}

	/**
	 * With shown false the window gets no surface yet, as Android adds no window for an activity
	 * that started another for a result in onCreate (a first start's introduction) while that one
	 * covers it; showSurface() plays it later.
	 */
	public LauncherHost(Intent intent, boolean shown) {
		// A new process loads EngineState now; a previous test's later clock reading (each test's
		// clock starts again) would make the scene view drop every tap (onSingleTapConfirmed).
		EngineState.setLastTimestamp(SystemClock.uptimeMillis());
		// Nor is its engine frozen by a menu that a previous test left open.
		ReflectionHelpers.setStaticField(EngineState.class, "freezeCount", 0);
		// setup() runs the activity through create, start and resume, so the scene exists before
		// any surface or frame.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		if (shown) showSurface();
	}

	/** The window is shown: the GL thread creates the surface (WIDTH x HEIGHT) and draws 5 frames. */
	public void showSurface() {
		// The renderer must already be registered in AppState by the activity's creation. It is
		// created, then sized, before the first frame is drawn.
		SceneRenderer renderer = AppState.getTransition();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frames(5);
	}

	/** What the introduction stores for a returning user: a grid of columns x rows and a dock of 5. */
	public static void storedGrid(int columns, int rows) {
		// commit() writes synchronously, so the values are in place when the launcher reads them
		// at start. The dock width is always 5 here.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("NBR_OBJET_X", columns).putInt("NBR_OBJET_Y", rows).putInt("NBR_DOCK_X", 5).commit();
	}

	/** Starts the launcher as the launcher icon or the Home key does. */
	public static LauncherHost start() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return new LauncherHost(intent);
	}

	/**
	 * Hands the running launcher a new intent as Android does: it is paused first and resumed after
	 * (Robolectric's controller.newIntent alone skips both).
	 */
	public void newIntent(Intent intent) {
		// The five frames after resume run the drawing and posted work that the intent triggers,
		// before the test asserts.
		controller.pause().newIntent(intent).resume();
		frames(5);
	}

	/** The intent that asks the launcher to put the contact with this id on the home. */
	public static Intent addContactIntent(long fslId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("HD3D_ACTION", "HD3D_ADD_CONTACT");
		intent.putExtra("FSL_ID", fslId);
		return intent;
	}

	/** Draws n frames, 20 ms apart, running what the GL thread posts to the UI thread. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Each frame draws, runs what the draw posted to the main looper, then advances
			// Robolectric's clock 20 ms. So frames(40) covers 800 ms, the scene's gesture delay.
			AppState.getTransition().onDrawFrame(gl);
			ShadowLooper.idleMainLooper();
			SystemClock.sleep(20);
		}
	}

	/** A touch event as the scene view gets it from Android. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now. Meta state is 0.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getSceneView().onTouchEvent(e);
	}

	public void tap(float x, float y) {
		// Up comes 2 frames (40 ms) after down. The 30 frames after it (600 ms) let the scene
		// confirm the single tap and act on it.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(30);
	}

	/** Holds the finger down long enough for the scene's long press, then lifts it. */
	public void longPress(float x, float y) {
		// 40 frames hold the finger 800 ms before lifting.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(40);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(30);
	}

	/** Two quick taps at one spot, as the gesture detector takes a double tap. */
	public void doubleTap(float x, float y) {
		// Only 3 frames (60 ms) separate the first up from the second down, so the detector pairs
		// them. tap() supplies the second press and the trailing frames.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(3);
		tap(x, y);
	}

	/** A horizontal swipe across the screen, from x0 to x1 at height y. */
	public void swipe(float x0, float x1, float y) {
		touch(MotionEvent.ACTION_DOWN, x0, y);
		// Eight moves, 10 ms apart, with no frames between them. From 600 to 100, the moves run
		// 537.5, 475, and so on to 100, over 80 ms. The 80 frames after the release let the page
		// settle.
		for (int i = 1; i <= 8; i++) {
			SystemClock.sleep(10);
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y);
		}
		touch(MotionEvent.ACTION_UP, x1, y);
		frames(80);
	}

	/**
	 * Long-presses at (x0, y0) so the item there starts its drag, moves it to (x1, y1), holds it
	 * there for holdFrames frames, then lets go.
	 */
	public void drag(float x0, float y0, float x1, float y1, int holdFrames) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		frames(40);
		// After an 800 ms press, ten moves, each followed by 2 frames. From x 0 to 100 that gives
		// steps of 10, reaching the target exactly on the tenth.
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
			frames(2);
		}
		frames(holdFrames);
		touch(MotionEvent.ACTION_UP, x1, y1);
		frames(40);
	}

	/**
	 * Installs an app with one launcher activity, packageName + ".Main", in Robolectric's package
	 * manager. Call it before start(), so that the launcher's app list holds it.
	 */
	public static void installApp(String packageName, String label) {
		installActivity(packageName, packageName + ".Main", label);
	}

	/**
	 * Installs the apps whose activities the default home's dock links name, as a phone has them
	 * (Robolectric's package manager has none). Call it before start().
	 */
	public static void installDockApps() {
		// Labels and activity names must match what the default dock links name; StartLauncherTest
		// expects these four labels in the dock.
		installActivity("com.google.android.gallery3d", "com.android.camera.CameraLauncher", "Gallery");
		installActivity("com.android.mms", "com.android.mms.ui.ConversationList", "Messaging");
		installActivity("com.android.contacts", "com.android.contacts.activities.PeopleActivity", "People");
		installActivity("com.android.contacts", "com.android.contacts.activities.DialtactsActivity", "Phone");
	}

	private static void installActivity(String packageName, String className, String label) {
		// nonLocalizedLabel supplies the label without resources. The application info carries the
		// same package as the activity.
		ActivityInfo info = new ActivityInfo();
		info.packageName = packageName;
		info.name = className;
		info.nonLocalizedLabel = label;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The activity is registered first, then the MAIN/LAUNCHER filter on the same component,
		// so launcher queries return it.
		ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addOrUpdateActivity(info);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(new ComponentName(packageName, info.name), main);
	}

	/** The first item of that kind in the dock, else on the shown page. */
	public static <T> T item(Class<T> kind) {
		// The dock is searched before the shown page. Other pages are never searched, and finding
		// nothing fails the test.
		for (BaseItem item : AppState.getHomeScreen().getHomeItem().getItems())
			if (kind.isInstance(item)) return kind.cast(item);
		for (BaseItem item : AppState.getHomeScreen().getCurrentItem().getItems())
			if (kind.isInstance(item)) return kind.cast(item);
		throw new AssertionError("no " + kind.getSimpleName());
	}

	/** Puts the installed app's link on the grid at (x, y), as the default home places links. */
	public static AppLinkObjet placeAppLink(AbstractHomeGrid grid, String packageName, int x, int y) {
		// Matches the first app in ProviderRegistry's list for the grid's host by package name. It
		// then gives the new link a 1x1 geometry at (x, y) and asks the grid to arrange its items.
		for (AppInfo app : ProviderRegistry.getApplication(grid.getHost())) {
			if (app.getPackageName().equals(packageName)) {
				AppLinkObjet link = new AppLinkObjet(grid.getHost(), grid, app);
				link.setGeometry(new Point(x, y), 1, 1);
				grid.arrangeItems();
				return link;
			}
		}
		throw new AssertionError("no app " + packageName);
	}

	/**
	 * Taps the shown menu button or row (ActionButton, LabelItem, TextRow) where the menu draws it:
	 * the one with the given title (a String) or icon (a drawable id, for untitled buttons such as
	 * More or the tab icon). Fails when no such entry is shown.
	 */
	public void tapEntry(Object titleOrIcon) {
		// Only direct children of the root item are searched. Busy children, and anything not an
		// ActionButton or LabelItem, are skipped.
		for (SceneItem child : AppState.getRootItem().getChildren()) {
			if (child.isBusy() || !(child instanceof ActionButton || child instanceof LabelItem)) continue;
			try {
				// The private listener field and computeBounds are looked up on ActionButton or
				// LabelItem itself, so they must stay declared there. A String compares with the
				// title; anything else compares with the icon resource, so an Integer id matches.
				Class<?> c = child instanceof ActionButton ? ActionButton.class : LabelItem.class;
				Field listener = c.getDeclaredField("listener");
				listener.setAccessible(true);
				MenuEntry entry = (MenuEntry) listener.get(child);
				if (!titleOrIcon.equals(titleOrIcon instanceof String ? entry.getTitle() : entry.getIconRes())) continue;
				Method bounds = c.getDeclaredMethod("computeBounds", Rect.class);
				bounds.setAccessible(true);
				Rect r = new Rect();
				bounds.invoke(child, r);
				// The first matching entry is tapped at the centre of its bounds, and the search
				// stops there.
				tap(r.centerX(), r.centerY());
				return;
			} catch (ReflectiveOperationException e) {
				// Renamed or removed members turn into a test failure here.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no menu entry " + titleOrIcon);
	}

	/** Unused by the host itself; keeps MyMotionEvent in reach of tests that build events. */
	public static MyMotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return new MyMotionEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** What the launcher shows: each page and the dock, with each item's kind and label. */
	public static String describe(HomePager pager) {
		StringBuilder out = new StringBuilder();
		// Every page index gets a line, empty ones as just "page 3:". The current page is marked "
		// (shown)".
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
			// One entry per item in the grid's own list order, not sorted by cell, for example
			// [DialerLinkObjet "Dialer" at 2,0 1x1]. A label is printed only for Labeled items.
			if (item instanceof Labeled) out.append(" \"").append(((Labeled) item).getLabel()).append('"');
			out.append(" at ").append(item.getPosition().getX()).append(',').append(item.getPosition().getY())
					.append(' ').append(item.getWidth()).append('x').append(item.getHeight()).append(']');
		}
		out.append('\n');
	}
}
