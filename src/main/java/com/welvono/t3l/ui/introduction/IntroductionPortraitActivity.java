/*
 * Wizard activity that always switches to the landscape variant when asked to move on.
 */
package com.welvono.t3l.ui.introduction;

import android.content.Intent;

public class IntroductionPortraitActivity extends IntroductionActivity {
	
	@Override
	public void startNextActivity() {
		Intent switchActivityIntent = new Intent(this, IntroductionLandscapeActivity.class);
		this.launchActivity(switchActivityIntent);
	}
}
