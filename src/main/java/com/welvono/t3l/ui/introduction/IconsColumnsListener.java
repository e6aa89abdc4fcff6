/*
 * Turns the seek bar position into the column count of the step's icon container and redraws the
 * icon preview; position 0 gives 3 columns and position 4 gives 7.
 */
package com.welvono.t3l.ui.introduction;

import android.widget.SeekBar;

/**
 * Icon columns bar: the icon preview shows progress + 3 columns. The value is stored only by Next.
 */
class IconsColumnsListener implements SeekBar.OnSeekBarChangeListener {
	final IntroStepNbrIcons icons;

	IconsColumnsListener(IntroStepNbrIcons icons) {
		this.icons = icons;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so a setProgress call from code also updates the preview.
		icons.iconsContainer.setTileX(progress + 3);
		icons.iconPreview.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
