/*
 * Wizard step where the user sizes the home icon grid and the dock with seek bars and previews
 * both. Starting values come from TMP_OBJET_X, TMP_OBJET_Y and TMP_DOCK_X, with ScreenLayout's
 * column and row counts as fallbacks. They fill a grid item and a size item, which two preview
 * views draw. The seek bar listeners receive this view, whose fields hold the bars, the items and
 * the previews. The next button hands the shared preferences to a save listener.
 */
package com.welvono.t3l.ui.introduction;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.welvono.t3lfree.R;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;

public class IntroStepNbrIcons extends IntroStepView {

	SeekBar iconColumnsBar;
	SeekBar dockColumnsBar;
	SeekBar iconRowsBar;
	IntroSizeItem dockContainer;
	IntroGridItem iconsContainer;
	
	ObjetContainerPreview iconPreview;
	ObjetContainerPreview dockPreview;
	
	public IntroStepNbrIcons(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public IntroStepNbrIcons(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}
	
	public IntroStepNbrIcons(Context context) {
		super(context);
	}
	
	public void setActivity(IntroductionActivity activity) {
		super.setActivity(activity);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		ImageButton btnNext = (ImageButton)findViewById(R.id.imageButtonNext);
		btnNext.setOnClickListener(new IntroIconsSaveListener(this, sharedPref, activity));
		
		ImageButton btnBack = (ImageButton)findViewById(R.id.imageButtonBack);
		btnBack.setOnClickListener(new IntroIconsBackListener(this, activity));

		// Both items share one context built from two nulls, and here they feed only the previews.
		ViewContext ctx = new ViewContext(null, null);
		dockContainer = new IntroSizeItem(ctx);
		int dockLength = sharedPref.getInt("TMP_DOCK_X", ScreenLayout.columnCount());
		dockContainer.setSize(dockLength);
		
		iconsContainer = new IntroGridItem(ctx, null, 0);
		
		int objetX = sharedPref.getInt("TMP_OBJET_X", ScreenLayout.columnCount());
		int objectY = sharedPref.getInt("TMP_OBJET_Y", ScreenLayout.rowCount());
		iconsContainer.setTileX(objetX);
		iconsContainer.setTileY(objectY);
		
		iconPreview = (ObjetContainerPreview)findViewById(R.id.preview1);
		iconPreview.setContainer(iconsContainer);
		dockPreview = (ObjetContainerPreview)findViewById(R.id.preview2);
		dockPreview.setContainer(dockContainer);
		
		iconPreview.invalidate();
		
		this.initIconColumns();
		this.initIconRows();
		this.initDockColumns();
	}
	
	/**
	 * The bar shows the column count minus 3, so max 9 covers 3 to 12 columns (e.g. 5 columns sets
	 * progress 2). A count below 3 or above 12 is clamped by the bar to 0 or 9.
	 */
	private void initIconColumns() {
		iconColumnsBar = (SeekBar)findViewById(R.id.seekBar1);
		iconColumnsBar.setMax(9);
		iconColumnsBar.setProgress(iconsContainer.getTileX()-3);
		iconColumnsBar.setOnSeekBarChangeListener(new IconsColumnsListener(this));
    }
	
	/**
	 * The dock size maps the same way as the icon columns, with sizes 3 to 12 at progress 0 to 9.
	 */
	private void initDockColumns() {
		dockColumnsBar = (SeekBar)findViewById(R.id.seekBar3);
		dockColumnsBar.setMax(9);
		dockColumnsBar.setProgress(dockContainer.getSize()-3);
		dockColumnsBar.setOnSeekBarChangeListener(new IconsDockListener(this));
    }
	
	/**
	 * Rows use max 5, so the range is 3 to 8 (e.g. 4 rows sets progress 1).
	 */
	private void initIconRows() {
		iconRowsBar = (SeekBar)findViewById(R.id.seekBar2);
		iconRowsBar.setMax(5);
		iconRowsBar.setProgress(iconsContainer.getTileY()-3);
		iconRowsBar.setOnSeekBarChangeListener(new IconsRowsListener(this));
    }
}
