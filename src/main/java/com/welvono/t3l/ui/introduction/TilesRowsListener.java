/*
 * Turns the seek bar position into the row count of the step's tile container and redraws the tile
 * preview; position 0 gives 3 rows and position 1 gives 4.
 */
package com.welvono.t3l.ui.introduction;

import android.widget.SeekBar;

/**
 * Tile rows bar: the tile preview shows progress + 3 rows. The value is stored only by Next.
 */
class TilesRowsListener implements SeekBar.OnSeekBarChangeListener {
	final IntroStepNbrTiles tiles;

	TilesRowsListener(IntroStepNbrTiles tiles) {
		this.tiles = tiles;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so a setProgress call from code also updates the preview.
		tiles.tilesContainer.setTileY(progress + 3);
		tiles.tilesPreview.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
