/*
 * Click handler for the next action of the welcome step: each click calls showStep(4) on the
 * activity without writing any preference.
 */
package com.welvono.t3l.ui.introduction;

import android.view.View;

class IntroWelcomeNextListener implements View.OnClickListener {
	final IntroStepFirstWelcome welcome;
	final IntroductionActivity activity;

	IntroWelcomeNextListener(IntroStepFirstWelcome welcome,
			IntroductionActivity activity) {
		this.welcome = welcome;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showStep(4);
	}
	
}
