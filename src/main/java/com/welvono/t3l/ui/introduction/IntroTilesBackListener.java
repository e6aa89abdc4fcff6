/*
 * Click handler for going back from the tile-count step: each click calls showStep(2) on the
 * activity and writes no preference.
 */
package com.welvono.t3l.ui.introduction;

import android.view.View;

class IntroTilesBackListener implements View.OnClickListener {
	final IntroStepNbrTiles tiles;
	final IntroductionActivity activity;

	IntroTilesBackListener(IntroStepNbrTiles tiles,
			IntroductionActivity activity) {
		this.tiles = tiles;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showStep(2);
	}
	
}
