/*
 * Stores the tile-step choices as the pending TMP_TILE_X and TMP_TILE_Y preferences, then shows
 * step 4. IntroConfirmSaveListener copies them later.
 */
package com.welvono.t3l.ui.introduction;

import android.content.SharedPreferences;
import android.view.View;

class IntroTilesSaveListener implements View.OnClickListener {
	final IntroStepNbrTiles tiles;
	final SharedPreferences preferences;
	final IntroductionActivity activity;

	IntroTilesSaveListener(IntroStepNbrTiles tiles,
			SharedPreferences preferences,
			IntroductionActivity activity) {
		this.tiles = tiles;
		this.preferences = preferences;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = preferences.edit();
		// Adding 3 maps progress 0 to 3 tiles, so progress 4 stores 7.
		editor.putInt("TMP_TILE_X", tiles.tilesColumnsBar.getProgress() + 3);
		editor.putInt("TMP_TILE_Y", tiles.tilesRowsBar.getProgress() + 3);
		editor.commit();
		activity.showStep(4);
	}
	
}
