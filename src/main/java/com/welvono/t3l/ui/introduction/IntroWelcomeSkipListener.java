/*
 * Click handler that leaves the introduction from the welcome step by calling startNextActivity,
 * with no preference written here.
 */
package com.welvono.t3l.ui.introduction;

import android.view.View;

class IntroWelcomeSkipListener implements View.OnClickListener {
	final IntroStepFirstWelcome welcome;
	final IntroductionActivity activity;

	IntroWelcomeSkipListener(IntroStepFirstWelcome welcome,
			IntroductionActivity activity) {
		this.welcome = welcome;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startNextActivity();
	}
	
}
