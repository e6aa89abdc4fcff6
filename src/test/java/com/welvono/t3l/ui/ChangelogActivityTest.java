/*
 * Checks when the launcher opens the changelog screen, that showing the screen records the
 * installed version code as seen, and that text read in chunks keeps a character split between two
 * chunks. The launcher's started intents are taken from Robolectric's record and matched by class
 * name. An update is made by changing the installed package's version code in place.
 */
package com.welvono.t3l.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3l.ui.settings.SettingsTest;
import com.welvono.t3lengine.controller.util.FileHelper;
import com.welvono.t3lengine.model.preferences.AppPreferences;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ChangelogActivityTest {

	/** Starts the launcher and returns the changelog screen it opened, or null. */
	private static Intent startLauncher() {
		LauncherHost host = LauncherHost.start();
		// Takes the recorded starts one at a time until none are left and returns the first that
		// targets ChangelogActivity; intents without a component are skipped.
		for (Intent i; (i = shadowOf(host.activity).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(ChangelogActivity.class.getName())) return i;
		}
		return null;
	}

	@Test
	public void theSettingsEntryShowsTheChangelogAndRecordsTheVersionAsSeen() {
		Intent entry = SettingsTest.openEntry("settingsChangelog");
		ChangelogActivity activity = Robolectric.buildActivity(ChangelogActivity.class, entry).setup().get();

		String text = ((TextView) activity.findViewById(R.id.textChangeLog)).getText().toString();
		assertTrue(text, text.startsWith("Version 1\n- 3D home screen"));
		assertEquals(activity.getString(R.string.main_help_changelog), activity.getTitle().toString());
		// Opening the screen stores the installed version code, 1, as seen.
		assertEquals(1, AppPreferences.getChangeLogVersion(activity));
	}

	@Test
	public void theStartAfterAnUpdateShowsTheChangelogOnce() {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("NBR_OBJET_X", 5).commit();
		assertNull(startLauncher()); // the first start of version 1
		// Showing the screen records version 1 as seen, so the next start opens nothing.
		Robolectric.buildActivity(ChangelogActivity.class).setup(); // read from the settings
		assertNull(startLauncher());

		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// With version 2 installed and 1 recorded, the next start opens the changelog; showing it
		// records 2, so the start after that opens nothing again.
		installed.versionCode = 2; // the update
		Intent changelog = startLauncher();
		assertNotNull(changelog);
		Robolectric.buildActivity(ChangelogActivity.class, changelog).setup();
		assertNull(startLauncher());
	}

	@Test
	public void textReadInChunksKeepsACharacterSplitBetweenTwoChunks() {
		// The 4095 one-byte characters put the two UTF-8 bytes of the first é at offsets 4095 and
		// 4096, so a 4096-byte chunk ends in the middle of that character.
		String text = "x".repeat(4095) + "\u00e9t\u00e9";
		assertEquals(text, FileHelper.readStreamToString(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
	}
}
