/*
 * Changes settings through SettingsActivity's preferences while a LauncherHost drives the launcher
 * scene frame by frame, then checks how the launcher reacts. launcher() stores a 5 × 6 grid and
 * starts the launcher. settings() opens a fresh settings screen each time it is called.
 * doubleTap() and back() send input to the scene and advance frames. menu() reads the home scene's
 * root item, whose state model lists the entries of the open menu. After every preference change,
 * the main looper is idled before the launcher is touched, so that work posted by the change has
 * run.
 */
package com.welvono.t3l.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.scene.HomeScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each setting, changed in the settings screen while the launcher runs, and what the launcher then does.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The settings screen, as the home menu's Settings entry opens it. */
	static SettingsActivity settings() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Runs the work that setup posted, so the preferences are ready to read or change.
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** Taps the settings entry with the given key and returns the screen it starts. */
	public static Intent openEntry(String key) {
		SettingsActivity a = settings();
		ListView list = a.getListView();
		ListAdapter adapter = list.getAdapter();
		// Scans the adapter for the row whose item is the preference object itself, compared by
		// identity, and clicks it. If the key matches no row, nothing is started and null is
		// returned.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == a.findPreference(key)) list.performItemClick(null, i, adapter.getItemId(i));
		}
		return shadowOf(a).getNextStartedActivity();
	}

	/** The launcher on a 5 x 6 grid with a dock of 5, as the introduction left it. */
	static LauncherHost launcher() {
		// The grid is stored before start so that the launcher reads it while starting.
		LauncherHost.storedGrid(5, 6);
		return LauncherHost.start();
	}

	static ItemMenu menu() {
		return ((HomeScene) AppState.getCurrentView()).getRootItem();
	}

	/** Two quick taps on an empty cell of the shown page. */
	static void doubleTap(LauncherHost host) {
		// Cell (3, 4) is taken to be empty on the shown page. Both taps land on its centre.
		Rect r = AppState.getHomeScreen().getCurrentItem().getCellRect(3, 4, 1, 1);
		for (int i = 0; i < 2; i++) {
			host.touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
			// A frame between down and up, and two frames between the taps, keep the two taps
			// separate but quick enough to count as a double tap.
			host.frames(1);
			host.touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
			host.frames(2);
		}
	}

	/** The Back key, which closes the home menu. */
	static void back(LauncherHost host) {
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The 40 frames let the menu close before the next step touches the scene.
		host.frames(40);
	}

	static BaseItem find(AbstractHomeGrid grid, String kind) {
		// Matches by simple class name, so the item class need not be imported. Returns the first
		// match, or null.
		for (BaseItem item : grid.getItems()) if (item.getClass().getSimpleName().equals(kind)) return item;
		return null;
	}

	@Test
	public void theAnimationSpeedTimesTheAnimations() {
		LauncherHost host = launcher();
		((ListPreference) settings().findPreference("pAnimationSpeed")).setValue("ANIMATION_SPEED_SLOW");
		ShadowLooper.idleMainLooper();
		doubleTap(host);
		host.frames(35); // 0.76 s into the menu's opening, 1.5 s long, 3 s when slow
		// The scale is read before back() closes the menu. Slow speed should leave it between 0.2
		// and 0.35 at this point, and a failure message reports the actual value.
		float opened = menu().getScaleX();
		back(host);
		assertTrue(String.valueOf(opened), opened > 0.2f && opened < 0.35f);
	}

	@Test
	public void theDoubleTapCanBeTurnedOff() {
		LauncherHost host = launcher();
		CheckBoxPreference doubleTap = (CheckBoxPreference) settings().findPreference("pAllowDoubleTap");
		doubleTap.setChecked(false);
		ShadowLooper.idleMainLooper();
		doubleTap(host);
		host.frames(40);
		// An empty model means the double tap opened no menu.
		assertEquals(0, menu().getState().getModel().size());

		doubleTap.setChecked(true);
		ShadowLooper.idleMainLooper();
		doubleTap(host);
		host.frames(10);
		// The title is read before back() closes the menu and clears the model.
		String first = menu().getState().getModel().get(0).getTitle();
		back(host);
		assertEquals("Settings", first);
	}

	@Test
	public void editingOnEveryDropOpensTheItemsMenu() {
		LauncherHost host = launcher();
		AbstractHomeGrid page = AppState.getHomeScreen().getCurrentItem();
		BaseItem dialer = find(page, "DialerLinkObjet");
		// from is the dialer's current rectangle, and to is the empty cell (3, 4).
		Rect from = page.getItemRect(dialer), to = page.getCellRect(3, 4, 1, 1);
		host.drag(from.centerX(), from.centerY(), to.centerX(), to.centerY(), 5);
		// An x of 3 shows the drop landed in the target cell. A null target means no item menu
		// opened.
		assertEquals(3, dialer.getPosition().getX());
		assertNull(menu().getState().getTarget());

		((CheckBoxPreference) settings().findPreference("pEditEveryDrop")).setChecked(true);
		ShadowLooper.idleMainLooper();
		// The second drag starts where the dialer now sits and moves it one cell to the right.
		from = to;
		to = page.getCellRect(4, 4, 1, 1);
		host.drag(from.centerX(), from.centerY(), to.centerX(), to.centerY(), 5);
		assertEquals(4, dialer.getPosition().getX());
		// With editing on every drop enabled, the opened menu's target is the dropped item itself.
		assertSame(dialer, menu().getState().getTarget());
	}
}
