/*
 * Closes the upgrade offer screen on click, without opening any store page.
 */
package com.welvono.t3l.ui;

import android.view.View;

class GoProDismissListener implements View.OnClickListener {

	final GoProActivity activity;
	
	GoProDismissListener(GoProActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
