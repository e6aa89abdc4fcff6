/*
 * Inflates the preference tree from R.xml.preferences, then attaches launch intents to three
 * entries by key, so tapping those entries opens another screen instead of editing a value.
 */
package com.welvono.t3l.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.welvono.t3l.ui.ChangelogActivity;
import com.welvono.t3l.ui.CommentActivity;
import com.welvono.t3l.ui.introduction.IntroductionActivity;
import com.welvono.t3lfree.R;

/**
 * Preferences screen of the home menu's Settings entry. The lists and check boxes store, in the
 * default SharedPreferences, the Strings and booleans that AppPreferences, ViewSettings and
 * ViewFactory read; the launcher applies them as they change. The last three entries start the
 * introduction (grid sizes and orientation, stored as ints), the changelog and the manual comment
 * screen.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tree must be inflated first, because findPreference searches it and returns null for
		// a key it lacks, and setIntent would then fail.
		addPreferencesFromResource(R.xml.preferences);

		findPreference("settingsIntroduction").setIntent(new Intent(this, IntroductionActivity.class));
		findPreference("settingsChangelog").setIntent(new Intent(this, ChangelogActivity.class));
		Intent comment = new Intent(this, CommentActivity.class);
		// The comment screen receives EXTRA_MANUAL as the int 1.
		comment.putExtra("EXTRA_MANUAL", 1);
		findPreference("settingsComment").setIntent(comment);
	}
}
