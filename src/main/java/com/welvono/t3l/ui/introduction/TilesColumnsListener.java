/*
 * Turns the seek bar position into the column count of the step's tile container and redraws the
 * tile preview; position 0 gives 3 columns and position 2 gives 5.
 */
package com.welvono.t3l.ui.introduction;

import android.widget.SeekBar;

/**
 * Tile columns bar: the tile preview shows progress + 3 columns. The value is stored only by Next.
 */
class TilesColumnsListener implements SeekBar.OnSeekBarChangeListener {
	final IntroStepNbrTiles tiles;

	TilesColumnsListener(IntroStepNbrTiles tiles) {
		this.tiles = tiles;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so a setProgress call from code also updates the preview.
		tiles.tilesContainer.setTileX(progress + 3);
		tiles.tilesPreview.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
