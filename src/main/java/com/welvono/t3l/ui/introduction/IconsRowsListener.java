/*
 * Turns the seek bar position into the row count of the step's icon container and redraws the icon
 * preview; position 0 gives 3 rows and position 3 gives 6.
 */
package com.welvono.t3l.ui.introduction;

import android.widget.SeekBar;

/**
 * Icon rows bar: the icon preview shows progress + 3 rows. The value is stored only by Next.
 */
class IconsRowsListener implements SeekBar.OnSeekBarChangeListener {
	final IntroStepNbrIcons icons;

	IconsRowsListener(IntroStepNbrIcons icons) {
		this.icons = icons;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so a setProgress call from code also updates the preview.
		icons.iconsContainer.setTileY(progress + 3);
		icons.iconPreview.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
