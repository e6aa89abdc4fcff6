/*
 * Records the current display orientation as the pending TMP_ORIENTATION preference, then shows
 * step 2. It reads the default display's size through the context of the welcome step and writes
 * to the default SharedPreferences of that context.
 */
package com.welvono.t3l.ui.introduction;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

class IntroOrientationListener implements View.OnClickListener {
	final IntroStepFirstWelcome welcome;
	final IntroductionActivity activity;

	IntroOrientationListener(IntroStepFirstWelcome welcome,
			IntroductionActivity activity) {
		this.welcome = welcome;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(welcome.getContext()).edit();
		Display dsp = ((WindowManager) welcome.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Only a width strictly greater than the height stores 1. A square display stores 0, the
		// same as a tall one.
		if (dsp.getWidth() > dsp.getHeight()) {
			editor.putInt("TMP_ORIENTATION", 1);
		} else {
			editor.putInt("TMP_ORIENTATION", 0);
		}
		editor.commit();
		activity.showStep(2);
	}
	
}
