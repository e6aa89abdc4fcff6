/*
 * Stores the icon-step choices of icon columns, icon rows and dock columns as pending TMP_
 * preferences, then shows step 3. IntroConfirmSaveListener later copies them to permanent keys.
 */
package com.welvono.t3l.ui.introduction;

import android.content.SharedPreferences;
import android.view.View;

class IntroIconsSaveListener implements View.OnClickListener {
	final IntroStepNbrIcons icons;
	final SharedPreferences preferences;
	final IntroductionActivity activity;

	IntroIconsSaveListener(IntroStepNbrIcons icons,
			SharedPreferences preferences,
			IntroductionActivity activity) {
		this.icons = icons;
		this.preferences = preferences;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = preferences.edit();
		// Seek bar progress starts at 0, so adding 3 makes 3 the smallest count. Progress 2 stores
		// 5.
		editor.putInt("TMP_OBJET_X", icons.iconColumnsBar.getProgress() + 3);
		editor.putInt("TMP_OBJET_Y", icons.iconRowsBar.getProgress() + 3);
		editor.putInt("TMP_DOCK_X", icons.dockColumnsBar.getProgress() + 3);

		editor.commit();
		activity.showStep(3);
	}
	
}
