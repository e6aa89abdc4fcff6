/*
 * Commits the pending choices of the introduction: each click copies the TMP_ tile, icon, dock and
 * orientation preferences into their permanent keys, then shows step 5.
 */
package com.welvono.t3l.ui.introduction;

import android.content.SharedPreferences;
import android.view.View;

import com.welvono.t3lengine.view.scene.ViewSettings;

class IntroConfirmSaveListener implements View.OnClickListener {
	final IntroStepConfirmation confirmation;
	final SharedPreferences preferences;
	final IntroductionActivity activity;

	IntroConfirmSaveListener(IntroStepConfirmation confirmation,
			SharedPreferences preferences,
			IntroductionActivity activity) {
		this.confirmation = confirmation;
		this.preferences = preferences;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = preferences.edit();
		// A missing TMP_ key falls back to the current ViewSettings value, so a step the user
		// skipped keeps the present layout instead of writing zero.
		editor.putInt("NBR_TILE_X", preferences.getInt("TMP_TILE_X", ViewSettings.getTilesX()));
		editor.putInt("NBR_TILE_Y", preferences.getInt("TMP_TILE_Y", ViewSettings.getTilesY()));
		editor.putInt("NBR_OBJET_X", preferences.getInt("TMP_OBJET_X", ViewSettings.getObjectX()));
		editor.putInt("NBR_OBJET_Y", preferences.getInt("TMP_OBJET_Y", ViewSettings.getObjectY()));
		editor.putInt("NBR_DOCK_X", preferences.getInt("TMP_DOCK_X", ViewSettings.getDockX()));
		// Orientation has no ViewSettings fallback, so a missing TMP_ORIENTATION stores 0, the
		// same value IntroOrientationListener writes for a display that is not wider than tall.
		editor.putInt("ORIENTATION", preferences.getInt("TMP_ORIENTATION", 0));

		// commit writes synchronously, so the permanent keys are stored before step 5 is shown.
		editor.commit();
		activity.showStep(5);
	}
	
}
