/*
 * Wizard activity that always switches to the portrait variant when asked to move on.
 */
package com.welvono.t3l.ui.introduction;

import android.content.Intent;

public class IntroductionLandscapeActivity extends IntroductionActivity {

	@Override
	public void startNextActivity() {
		Intent switchActivityIntent = new Intent(this, IntroductionPortraitActivity.class);
		this.launchActivity(switchActivityIntent);
	}
}
