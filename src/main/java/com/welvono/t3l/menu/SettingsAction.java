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
		// Request code 3 brings the result back to MainActivity.onActivityResult, which rebuilds
		// the scene with the new settings.
		Intent intent = new Intent(home.getHost().getContext(), SettingsActivity.class);
		home.getHost().getActivity().startActivityForResult(intent, 3);
	}
}
