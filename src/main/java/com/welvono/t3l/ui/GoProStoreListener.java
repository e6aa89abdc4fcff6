package com.welvono.t3l.ui;

import android.view.View;

import com.welvono.t3lengine.controller.util.AppLinks;

/**
 * Opens the store page of com.welvono.t3l, not of the running package.
 */
class GoProStoreListener implements View.OnClickListener {

	final GoProActivity activity;
	
	GoProStoreListener(GoProActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppLinks.openStorePage(this.activity, "com.welvono.t3l");
	}

}
