/*
 * Shows the bundled changelog asset as plain text on one screen, and first stores the current
 * version code as the changelog version.
 */
package com.welvono.t3l.ui;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.welvono.t3lfree.R;
import com.welvono.t3lengine.controller.util.FileHelper;
import com.welvono.t3lengine.model.preferences.AppPreferences;

import java.io.IOException;
import java.io.InputStream;

public class ChangelogActivity extends Activity {
	static final String FILENAME_CHANGELOG = "changelog.txt";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stored before the asset is read, so it is recorded even when reading fails.
		AppPreferences.setChangeLogVersion(this, AppPreferences.getVersionCode(this));
		
		AssetManager am = getAssets();
		// Stays empty if the asset cannot be opened or read, so the screen shows no text instead
		// of failing.
		String changeLogCnt = "";
		try {
			InputStream inputStream = am.open(FILENAME_CHANGELOG);
			changeLogCnt = FileHelper.readStreamToString(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The layout must be set before the text view is looked up below. Carriage returns are
		// stripped there so that CRLF line ends show as single breaks.
		this.setContentView(R.layout.activity_changelog);
		this.setTitle(R.string.main_help_changelog);
		
		((TextView)findViewById(R.id.textChangeLog)).setText(changeLogCnt.replaceAll("\r", ""));
	}
}
