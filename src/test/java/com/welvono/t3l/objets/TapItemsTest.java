/*
 * Taps the home item of a given kind at the centre of its bounds, then reads the intent the
 * launcher started, or the toast it showed when no activity could take that intent. The shared tap
 * helper runs frames before the tap, so the scene already takes input, and after it, so the item's
 * tap animation has ended and its action has run.
 */
package com.welvono.t3l.objets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3l.objets.applink.AppLinkObjet;
import com.welvono.t3l.objets.featured.FeaturedObjet;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a tap on an app link launches the app; a tap on the featured tile opens its store page.
 */
@RunWith(RobolectricTestRunner.class)
public class TapItemsTest {

	/** Taps the item of that kind (dock first, then the shown page) and lets its tap animation end. */
	static void tap(LauncherHost host, Class<? extends BaseItem> kind) {
		host.frames(40); // the scene takes taps from 800 ms after it shows
		Rect r = LauncherHost.item(kind).getBounds();
		// The centre of the item's bounds is a point that belongs to that item and to no other.
		host.tap(r.centerX(), r.centerY());
		host.frames(30);
	}

	@Test
	public void aTapOnAnAppLinkLaunchesTheApp() {
		// The app must be installed before start, so the home that start builds can hold a link to
		// it.
		LauncherHost.installApp("com.android.mms", "Messaging");
		LauncherHost host = LauncherHost.start();
		tap(host, AppLinkObjet.class);

		Intent launch = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals(new ComponentName("com.android.mms", "com.android.mms.Main"), launch.getComponent());
	}

	@Test
	public void aTapOnTheFeaturedTileOpensItsStorePage() {
		LauncherHost host = LauncherHost.start();
		tap(host, FeaturedObjet.class);

		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
	}

	@Test
	public void withNoStoreTheFeaturedTileSaysSo() {
		LauncherHost host = LauncherHost.start();
		// checkActivities(true) makes startActivity throw when no installed activity matches the
		// intent. The market intent then fails as it does on a device without a store, and the
		// tile shows its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(host, FeaturedObjet.class);

		assertEquals(host.activity.getString(R.string.downloadFSCI), ShadowToast.getTextOfLatestToast());
	}
}
