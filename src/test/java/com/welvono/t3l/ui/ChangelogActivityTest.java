package com.welvono.t3l.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvono.t3lengine.model.preferences.AppPreferences;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangelogActivityTest {

	@Test
	public void showsTheChangelogAndRecordsTheVersionAsSeen() {
		ChangelogActivity activity = Robolectric.setupActivity(ChangelogActivity.class);

		String text = ((TextView) activity.findViewById(R.id.textChangeLog)).getText().toString();
		assertTrue(text, text.startsWith("Version 1\n- 3D home screen"));
		assertEquals(activity.getString(R.string.main_help_changelog), activity.getTitle().toString());
		assertEquals(1, AppPreferences.getChangeLogVersion(activity));
	}
}
