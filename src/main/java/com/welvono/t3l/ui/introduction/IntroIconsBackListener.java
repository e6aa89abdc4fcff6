package com.welvono.t3l.ui.introduction;

import android.view.View;

/**
 * Click handler for going back from the icon-count step: each click calls showStep(0) on the
 * activity and writes no preference.
 */
class IntroIconsBackListener implements View.OnClickListener {
	final IntroStepNbrIcons icons;
	final IntroductionActivity activity;

	IntroIconsBackListener(IntroStepNbrIcons icons,
			IntroductionActivity activity) {
		this.icons = icons;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showStep(0);
	}
	
}
