/*
 * Turns the seek bar position into the cell count of the step's dock container and redraws the
 * dock preview; position 0 gives 3 cells and position 2 gives 5.
 */
package com.welvono.t3l.ui.introduction;

import android.widget.SeekBar;

/**
 * Dock bar: the dock preview shows progress + 3 cells. The value is stored only by Next.
 */
class IconsDockListener implements SeekBar.OnSeekBarChangeListener {
	final IntroStepNbrIcons icons;

	IconsDockListener(IntroStepNbrIcons icons) {
		this.icons = icons;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so a setProgress call from code also resizes the dock preview.
		icons.dockContainer.setSize(progress + 3);
		icons.dockPreview.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
