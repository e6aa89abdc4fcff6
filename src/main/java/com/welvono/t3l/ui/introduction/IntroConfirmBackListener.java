/*
 * Click handler for going back from the confirmation step: each click calls showStep(3) on the
 * activity and writes no preference.
 */
package com.welvono.t3l.ui.introduction;

import android.view.View;

class IntroConfirmBackListener implements View.OnClickListener {
	final IntroStepConfirmation confirmation;
	final IntroductionActivity activity;

	IntroConfirmBackListener(IntroStepConfirmation confirmation,
			IntroductionActivity activity) {
		this.confirmation = confirmation;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showStep(3);
	}
	
}
