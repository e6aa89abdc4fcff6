package com.welvono.t3l.menu;

import android.content.Intent;

import com.welvono.t3l.ui.settings.SettingsActivity;
import com.welvono.t3lengine.view.item.button.Action;

class SettingsAction extends Action {
	final HomeMenu home;

	SettingsAction(HomeMenu home) {
		this.home = home;
	}

	@Override
	public void run() {
		// Started without a request code, so no result comes back to onActivityResult.
		Intent intent = new Intent(home.getHost().getContext(), SettingsActivity.class);
		home.getHost().getContext().startActivity(intent);
	}
}
