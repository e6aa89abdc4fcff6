/*
 * Checks how the launcher reacts to package broadcasts by delivering them as Android does. The
 * receivers are looked up from the manifest, each is created anew and its onReceive runs, and then
 * the main looper and some frames run so the drawer and home catch up. Each test first installs
 * Alpha and Beta, puts a Beta link on the current home page and opens the app drawer, keeping the
 * host, drawer and link in fields. Results are read as the drawer's tile labels, the tile textures
 * held by FadeInSprite, and the link's attached icon content.
 */
package com.welvono.t3lengine.controller.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3l.apps.AppListPage;
import com.welvono.t3l.objets.applink.AppLinkObjet;
import com.welvono.t3l.widget.AppsWidget;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.camera.FadeInSprite;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.item.gesture.ItemContent;
import com.welvono.t3lengine.view.scene.SceneItem;
import com.welvono.t3lengine.view.texture.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Package broadcasts as Android delivers them to the receiver that the manifest declares, with the
 * drawer open and a link to the app on the home.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
	/**
	 * Set by startWithBetaLinkedAndTheDrawerOpen, which each test calls first. drawer stays null
	 * if no AppListPage is among the back items.
	 */
	private LauncherHost host;
	private AppListPage drawer;
	private AppLinkObjet link;

	/** Beta has a link on the shown page; the drawer is open over the home. */
	private void startWithBetaLinkedAndTheDrawerOpen() {
		LauncherHost.installApp("org.example.alpha", "Alpha");
		LauncherHost.installApp("org.example.beta", "Beta");
		host = LauncherHost.start();
		// Beta's link goes into cell 3,4 of the shown page; the page only exists after start.
		link = LauncherHost.placeAppLink(AppState.getHomeScreen().getCurrentItem(), "org.example.beta", 3, 4);
		host.frames(50);
		// A tap on the apps widget opens the drawer over the home.
		Rect r = LauncherHost.item(AppsWidget.class).getBounds();
		host.tap(r.centerX(), r.centerY());
		// The drawer is looked up among the current view's back items; if there are several
		// AppListPage items, the last one wins.
		for (SceneItem s : AppState.getCurrentView().getBackItems())
			if (s instanceof AppListPage) drawer = (AppListPage) s;
	}

	/**
	 * Android starts a new instance of each receiver that the manifest declares for the intent (its
	 * action and its package: data) and calls onReceive on the main thread.
	 */
	private void broadcast(String action, String packageName, boolean replacing) {
		// The data is a package: URI, as Android sends it, so the query matches the manifest's
		// filter on that scheme.
		Intent intent = new Intent(action, Uri.fromParts("package", packageName, null));
		// EXTRA_REPLACING is only added when asked for; otherwise the extra is absent rather than
		// false.
		if (replacing) intent.putExtra(Intent.EXTRA_REPLACING, true);
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryBroadcastReceivers(intent, 0);
		// Fails unless the manifest declares PackageReceiver for this action and package data, and
		// it is the first receiver listed.
		assertEquals(PackageReceiver.class.getName(), receivers.get(0).activityInfo.name);
		try {
			// Each receiver gets a fresh instance for every broadcast, so none can keep state from
			// an earlier one.
			for (ResolveInfo r : receivers)
				((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance())
						.onReceive(RuntimeEnvironment.getApplication(), intent);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Work that onReceive posts to the main thread runs here, and the frames then let the
		// drawer and home redraw.
		ShadowLooper.idleMainLooper();
		host.frames(20);
	}

	/**
	 * Labels of the drawer's tiles, in item-layer order.
	 */
	private List<String> tiles() {
		List<String> labels = new ArrayList<String>();
		for (AnimatedItem tile : drawer.getWorkspace().getItemLayer().getItems()) labels.add(tile.getLabel());
		return labels;
	}

	private Texture tileTexture(String label) {
		// The tile's texture is looked up in FadeInSprite's sprite map by the tile's item. A tile
		// that is not a FadeInSprite makes the cast throw.
		for (AnimatedItem tile : drawer.getWorkspace().getItemLayer().getItems())
			if (tile.getLabel().equals(label)) return FadeInSprite.getSpriteMap().get(((FadeInSprite) tile).getItem());
		throw new AssertionError("no tile " + label);
	}

	private static ItemContent icon(AppLinkObjet link) {
		// The first child that is an attached ItemContent, or null when the link shows none.
		for (SceneItem child : link.getChildren())
			if (child instanceof ItemContent && child.isAttached()) return (ItemContent) child;
		return null;
	}

	@Test
	public void anInstalledAppAppearsInTheDrawer() {
		startWithBetaLinkedAndTheDrawerOpen();
		// The app is put in the package manager before the broadcast, just as on a device the app
		// is installed before ADDED is sent.
		LauncherHost.installApp("org.example.gamma", "Gamma");
		broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.gamma", false);

		assertTrue(tiles().toString(), tiles().contains("Gamma"));
	}

	@Test
	public void aRemovedAppLeavesTheDrawerAndItsLinkTheHome() {
		startWithBetaLinkedAndTheDrawerOpen();
		// The activity is taken out first, so the package manager no longer resolves Beta when the
		// receiver looks.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.removeActivity(new ComponentName("org.example.beta", "org.example.beta.Main"));
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.beta", false);

		assertFalse(tiles().toString(), tiles().contains("Beta"));
		// Alpha stays, which shows that only Beta was removed and the drawer was not cleared.
		assertTrue(tiles().contains("Alpha"));
		assertFalse(AppState.getHomeScreen().getCurrentItem().getItems().contains(link));
	}

	@Test
	public void aReplacedAppGetsItsIconsRefreshedAndKeepsItsLink() {
		startWithBetaLinkedAndTheDrawerOpen();
		Texture tileBefore = tileTexture("Beta");
		ItemContent iconBefore = icon(link);
		// Both are non-null here, so the assertNotSame checks below prove that new objects
		// replaced them, not that a null turned into one.
		assertNotNull(tileBefore);
		assertNotNull(iconBefore);
		// An update: the old version's removal and the new one's addition carry EXTRA_REPLACING.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.beta", true);
		// The three broadcasts come in the order a device sends them for an update, and the link
		// must outlast the removal that carries EXTRA_REPLACING.
		broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.beta", true);
		broadcast(Intent.ACTION_PACKAGE_REPLACED, "org.example.beta", false);

		// A new texture for the drawer tile and new icon content on the same link show the
		// refresh, while the link itself stays on the page.
		assertNotSame(tileBefore, tileTexture("Beta"));
		assertNotSame(iconBefore, icon(link));
		assertTrue(icon(link) != null && AppState.getHomeScreen().getCurrentItem().getItems().contains(link));
	}

	@Test
	public void anUpdateThatDropsTheLinkedActivityTakesItsLinkOffTheHome() {
		startWithBetaLinkedAndTheDrawerOpen();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.removeActivity(new ComponentName("org.example.beta", "org.example.beta.Main"));
		// After this update Beta's only activity is gone, so REPLACED alone must take the link off
		// the page.
		broadcast(Intent.ACTION_PACKAGE_REPLACED, "org.example.beta", false);

		assertFalse(AppState.getHomeScreen().getCurrentItem().getItems().contains(link));
	}
}
