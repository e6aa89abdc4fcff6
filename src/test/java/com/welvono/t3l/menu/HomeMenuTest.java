/*
 * Starts the launcher through LauncherHost, opens the home menu with a long press or a double tap
 * at one point, picks an entry by its label, and checks the activity the launcher started for a
 * result.
 */
package com.welvono.t3l.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3l.ui.settings.SettingsActivity;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Job: the home menu, opened by a long press or a double tap on empty home space.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	@Test
	public void aLongPressOpensTheMenuAndSettingsOpensTheSettingsScreen() {
		LauncherHost host = LauncherHost.start();
		// The point 360,1000 must be empty home space; a press on an item would not open the home
		// menu.
		host.longPress(360, 1000);
		host.tapEntry(host.activity.getString(R.string.actionSettings));

		IntentForResult settings = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(3, settings.requestCode);
	}

	@Test
	public void aDoubleTapOpensTheMenuAndWallpaperStartsTheSystemChooser() {
		LauncherHost host = LauncherHost.start();
		host.doubleTap(360, 1000);
		host.tapEntry(host.activity.getString(R.string.actionWallpaper));

		IntentForResult chooser = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// Wallpaper starts a chooser, so the set-wallpaper intent is read from the chooser's
		// EXTRA_INTENT and not from the started intent itself.
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SET_WALLPAPER, pick.getAction());
	}
}
