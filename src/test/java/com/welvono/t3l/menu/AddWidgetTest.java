/*
 * Adds Android widgets through the home menu and the system widget picker, which Robolectric's
 * shadows play. openPicker sets the id the widget host will allocate, long-presses the dock, taps
 * "add widget" and returns the picker request. pick registers a bound provider with a chosen
 * minimum size, then answers the picker with RESULT_OK. answer delivers any result and draws 10
 * frames. The tests read where the WidgetItem landed and its span, or the toast when nothing fits.
 */
package com.welvono.t3l.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import com.android.internal.appwidget.IAppWidgetService;
import com.welvono.t3l.LauncherHost;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: adding an Android widget through the home menu and the system's widget picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWidgetTest {

	/**
	 * Opens the home menu (a long press on an empty cell of the dock, free while the pages fill
	 * up), picks "add widget" and returns the picker request; the widget host allocates id.
	 */
	static IntentForResult openPicker(LauncherHost host, int id) {
		// The id must be set before the menu tap, because the launcher allocates it when it starts
		// the picker.
		shadowOf(host.activity.getWidgetHost()).setAppWidgetIdToAllocate(id);
		host.longPress(40, 1248);
		host.tapEntry(host.activity.getString(R.string.actionAddWidget));
		return shadowOf(host.activity).getNextStartedActivityForResult();
	}

	/** The system binds the picked provider to the id, then the picker answers. */
	static void pick(LauncherHost host, IntentForResult picker, int id, int minDp, ComponentName configure) {
		// Every widget comes from the same provider. Width and height minimums are both minDp, and
		// a null configure means no configure activity.
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("com.example.clock", "com.example.clock.Provider");
		info.minWidth = minDp;
		info.minHeight = minDp;
		info.configure = configure;
		shadowOf(AppWidgetManager.getInstance(host.activity)).addBoundWidget(id, info);
		answer(host, picker, Activity.RESULT_OK, id);
	}

	static void answer(LauncherHost host, IntentForResult request, int result, int id) {
		shadowOf(host.activity).receiveResult(request.intent, result,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		host.frames(10);
	}

	static String home() {
		return LauncherHost.describe(AppState.getHomeScreen());
	}

	@Test
	public void aPickedWidgetLandsOnTheHome() {
		LauncherHost host = LauncherHost.start();
		IntentForResult picker = openPicker(host, 7);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, picker.intent.getAction());
		// The picker uses request code 100 and carries the id the host allocated.
		assertEquals(100, picker.requestCode);
		assertEquals(7, picker.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		pick(host, picker, 7, 150, null);
		// A 150 dp minimum gives a 2x1 widget, placed at 3,0 after the default items.
		assertTrue(home(), home().contains("page 2 (shown): [FolderFlowObjet at 0,1 4x2] [FeaturedObjet at 0,0 2x1] [DialerLinkObjet \"Dialer\" at 2,0 1x1] [WidgetItem at 3,0 2x1]"));
	}

	@Test
	public void aWidgetWithAConfigureActivityRunsItFirst() {
		LauncherHost host = LauncherHost.start();
		ComponentName configure = new ComponentName("com.example.clock", "com.example.clock.Configure");
		pick(host, openPicker(host, 8), 8, 40, configure);

		IntentForResult configuring = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(configure, configuring.intent.getComponent());
		// The configure activity uses request code 1. No WidgetItem exists until it answers.
		assertEquals(1, configuring.requestCode);
		assertEquals(8, configuring.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertFalse(home().contains("WidgetItem"));

		answer(host, configuring, Activity.RESULT_OK, 8);
		assertTrue(home(), home().contains("[WidgetItem at 3,0 1x1]"));
	}

	@Test
	public void aCancelledPickGivesTheIdBack() {
		LauncherHost host = LauncherHost.start();
		IntentForResult picker = openPicker(host, 9);
		// The system's widget service, which takes the id back.
		List<Object> deleted = new ArrayList<>();
		// Swaps AppWidgetHost's static service for a proxy that records the second argument of
		// deleteAppWidgetId and returns null for every call. The finally block restores the
		// original, so later tests see the real service.
		Object service = ReflectionHelpers.getStaticField(AppWidgetHost.class, "sService");
		ReflectionHelpers.setStaticField(AppWidgetHost.class, "sService", Proxy.newProxyInstance(
				IAppWidgetService.class.getClassLoader(), new Class<?>[] {IAppWidgetService.class},
				(proxy, method, args) -> {
					if (method.getName().equals("deleteAppWidgetId")) deleted.add(args[1]);
					return null;
				}));
		try {
			answer(host, picker, Activity.RESULT_CANCELED, 9);
		} finally {
			ReflectionHelpers.setStaticField(AppWidgetHost.class, "sService", service);
		}
		// Cancelling must hand id 9 back exactly once and place no widget.
		assertEquals(List.of(9), deleted);
		assertFalse(home().contains("WidgetItem"));
	}

	/** Swipes to each page in turn and puts a 1x1 widget on it (the home starts on page 2). */
	static void putSmallWidgets(LauncherHost host, int... pages) {
		// The home starts on page 2. Swiping right to left moves one page up, and left to right
		// one page down. Ids are 10 + page, for example 11, 10, 13 and 14.
		int page = 2;
		host.frames(40); // the scene takes gestures from 800 ms after it shows
		for (int target : pages) {
			for (; page < target; page++) host.swipe(600, 100, 1000);
			for (; page > target; page--) host.swipe(100, 600, 1000);
			pick(host, openPicker(host, 10 + target), 10 + target, 40, null);
		}
	}

	@Test
	public void withNoFreeCellLeftTheAppSaysSo() {
		LauncherHost host = LauncherHost.start();
		// One small widget on every page but 2, which holds the default items. A 2000 dp widget,
		// 10x13 as the next test shows, then has no empty page to take.
		putSmallWidgets(host, 1, 0, 3, 4);
		// A page-sized widget: no page is empty any more (page 2 holds the default items).
		pick(host, openPicker(host, 5), 5, 2000, null);

		assertEquals(host.activity.getString(R.string.toastNoMoreRoom), ShadowToast.getTextOfLatestToast());
		assertFalse(home(), home().contains("10x"));
	}

	@Test
	public void fromTheLastPageTheWidgetFindsRoomOnTheFirst() {
		LauncherHost host = LauncherHost.start();
		// Page 0 stays empty. The big widget is added from page 4, the last one swiped to, yet
		// lands at 0,0 on page 0, which becomes the shown page.
		putSmallWidgets(host, 1, 3, 4);
		pick(host, openPicker(host, 5), 5, 2000, null);

		assertTrue(home(), home().startsWith("page 0 (shown): [WidgetItem at 0,0 10x13]"));
	}
}
