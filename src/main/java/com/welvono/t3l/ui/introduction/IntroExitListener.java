package com.welvono.t3l.ui.introduction;

import android.view.View;

/**
 * Leaves the introduction directly and writes no preferences.
 */
class IntroExitListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroExitListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startNextActivity();
	}
	
}
