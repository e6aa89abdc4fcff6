/*
 * Opens the app drawer the way a user does and checks its tiles, keypad search, launching,
 * dragging a shortcut home, moving the All apps tile along the dock, and the sphere layout.
 * installApps runs before each test, so the apps are in the package manager before the launcher
 * builds its list. openDrawer waits out the home's start delay, taps the All apps tile, lets the
 * zoom finish and finds the AppListPage among the current view's back items. at() projects a tile
 * through the workspace camera, so taps and drags hit where the tile is drawn.
 */
package com.welvono.t3l.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3l.widget.AppsWidget;
import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.camera.Projection;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.scene.SceneItem;
import com.welvono.t3lengine.view.spiral.SpiralLayout;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app drawer as the user opens it: the All apps tile in the dock, its tiles, the keypad search,
 * a tap that launches and a press that drags a shortcut onto the home; the tile moved along the dock.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
	private LauncherHost host;

	@Before
	public void installApps() {
		// Installed out of alphabetical order, so the order in the first test's expected list
		// comes from the launcher, not from install order.
		LauncherHost.installApp("org.example.delta", "Delta");
		LauncherHost.installApp("org.example.alpha", "Alpha");
		LauncherHost.installApp("org.example.beta", "Beta");
	}

	/** Starts the launcher and taps the All apps tile in the dock. */
	private AppListPage openDrawer() {
		host = LauncherHost.start();
		// 50 frames are 1 s of clock time.
		host.frames(50); // a tap within 0.8 s of the home's start is not taken
		Rect tile = LauncherHost.item(AppsWidget.class).getBounds();
		host.tap(tile.centerX(), tile.centerY());
		host.frames(80); // the drawer zooms in
		assertTrue(AppState.getCurrentScene() instanceof AppsPage);
		for (SceneItem s : AppState.getCurrentView().getBackItems())
			if (s instanceof AppListPage) return (AppListPage) s;
		throw new AssertionError("no app list shown");
	}

	private static List<String> shown(AppListPage list) {
		List<String> labels = new ArrayList<String>();
		for (AnimatedItem tile : list.getWorkspace().getItemLayer().getItems())
			if (tile.isVisible()) labels.add(tile.getLabel());
		return labels;
	}

	/** Where the drawer draws the tile: the centre of the rectangle that ItemLayer hit-tests. */
	private static Projection at(AppListPage list, String label) {
		for (AnimatedItem tile : list.getWorkspace().getItemLayer().getItems())
			if (tile.getLabel().equals(label))
				return list.getWorkspace().getCamera().project(tile.getPosX() * ScreenLayout.getAspect(),
						tile.getPosY() + 0.5f, tile.getPosZ());
		throw new AssertionError("no tile " + label);
	}

	private ComponentName tapAndGetStarted(Projection p) {
		// Clearing first means a null return proves the tap started nothing.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		host.tap(p.getX(), p.getY());
		host.frames(20); // the tile spins, then launches
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return started == null ? null : started.getComponent();
	}

	@Test
	public void theAllAppsTileShowsATileForEveryLaunchableApp() {
		AppListPage list = openDrawer();
		String self = host.activity.getString(R.string.app_name);
		// The launcher's own launcher activity is listed too, after the three installed apps.
		assertEquals(Arrays.asList("Alpha", "Beta", "Delta", self), shown(list));
	}

	@Test
	public void aLetterGroupOfTheKeypadNarrowsTheListAndBackShowsAllAgain() {
		AppListPage list = openDrawer();
		host.tapEntry("Search");
		// The ABC key keeps Alpha and Beta and hides Delta and the launcher's own entry; Back
		// brings all four back.
		host.tapEntry("2 - ABC");
		assertEquals(Arrays.asList("Alpha", "Beta"), shown(list));

		host.tapEntry("Back");
		assertEquals(4, shown(list).size());
	}

	@Test
	public void aTapOnAnAppLaunchesIt() {
		AppListPage list = openDrawer();
		assertEquals(new ComponentName("org.example.beta", "org.example.beta.Main"),
				tapAndGetStarted(at(list, "Beta")));
	}

	@Test
	public void aPressDragsANewShortcutOntoTheHome() {
		AppListPage list = openDrawer();
		Projection from = at(list, "Alpha");
		// Drops at the centre of cell 3,4 on the shown page after holding 10 frames; the new link
		// must appear at exactly that cell.
		Rect to = AppState.getHomeScreen().getCurrentItem().getCellRect(3, 4, 1, 1);
		host.drag(from.getX(), from.getY(), to.centerX(), to.centerY(), 10);

		assertTrue(LauncherHost.describe(AppState.getHomeScreen()),
				LauncherHost.describe(AppState.getHomeScreen()).contains("[AppLinkObjet \"Alpha\" at 3,4 1x1]"));
	}

	@Test
	public void theAllAppsTileMovedAlongTheDockKeepsOneIconTexture() {
		host = LauncherHost.start();
		host.frames(50);
		AbstractHomeGrid dock = AppState.getHomeScreen().getHomeItem();
		BaseItem tile = LauncherHost.item(AppsWidget.class);
		// Moves the tile to column 0, then to column 4, reading its bounds again each time since
		// it has moved.
		for (int x : new int[] { 0, 4 }) {
			Rect from = tile.getBounds(), to = dock.getCellRect(x, 0, 1, 1);
			host.drag(from.centerX(), from.centerY(), to.centerX(), to.centerY(), 10);
		}
		assertEquals(4, tile.getPosition().getX());

		int icons = 0;
		// Scans TextureManager's static texture array for AllAppsIcon textures tied to this tile;
		// exactly one must remain after two moves.
		for (Texture t : ReflectionHelpers.<Texture[]>getStaticField(TextureManager.class, "textures"))
			if (t != null && t.getClass().getSimpleName().equals("AllAppsIcon") && ReflectionHelpers.getField(t, "widget") == tile)
				icons++;
		assertEquals(1, icons);
	}

	@Test
	public void theSphereLayoutSpreadsTheTilesAndATapStillFindsItsApp() {
		// Stored before the drawer opens, so the workspace is built as a SpiralLayout.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pTileContentManager", "TCM_SPHERE").commit();
		AppListPage list = openDrawer();
		assertTrue(list.getWorkspace() instanceof SpiralLayout);
		Projection alpha = at(list, "Alpha"), beta = at(list, "Beta");
		assertTrue(alpha.getX() != beta.getX() || alpha.getY() != beta.getY());

		assertEquals(new ComponentName("org.example.beta", "org.example.beta.Main"), tapAndGetStarted(beta));
	}
}
