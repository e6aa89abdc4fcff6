/*
 * Wizard step for choosing the number of tile columns and rows, shown in a preview. Starting
 * values come from TMP_TILE_X and TMP_TILE_Y. When those are absent, the defaults are how many
 * large-size tiles fit across the screen and how many big-size tiles fit down it. The next button
 * passes the shared preferences to a save listener, and the back button goes to a back listener.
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

public class IntroStepNbrTiles extends IntroStepView {

	SeekBar tilesColumnsBar;
	SeekBar tilesRowsBar;
	IntroGridItem tilesContainer;
	
	ObjetContainerPreview tilesPreview;
	
	public IntroStepNbrTiles(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public IntroStepNbrTiles(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}
	
	public IntroStepNbrTiles(Context context) {
		super(context);
	}
	
	public void setActivity(IntroductionActivity activity) {
		super.setActivity(activity);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		ImageButton btnNext = (ImageButton)findViewById(R.id.imageButtonNext);
		btnNext.setOnClickListener(new IntroTilesSaveListener(this, sharedPref, activity));

		ImageButton btnBack = (ImageButton)findViewById(R.id.imageButtonBack);
		btnBack.setOnClickListener(new IntroTilesBackListener(this, activity));
		
		ViewContext ctx = new ViewContext(null, null);
		tilesContainer = new IntroGridItem(ctx, null, 0);
		
		// The cast to int truncates, e.g. a width of 1080 over a dp() size of 200 gives 5.4, which
		// becomes 5. A stored preference wins over this default.
		int defaultX = (int) ((float) ScreenLayout.getScreenWidth() / ScreenLayout.dp(ScreenLayout.getLargeSizeDp()));
		int tileX = sharedPref.getInt("TMP_TILE_X", defaultX);
		int defaultY = (int) ((float) ScreenLayout.getScreenHeight() / ScreenLayout.dp(ScreenLayout.getBigSizeDp()));
		int tileY = sharedPref.getInt("TMP_TILE_Y", defaultY);
		
		tilesContainer.setTileX(tileX);
		tilesContainer.setTileY(tileY);
		
		tilesPreview = (ObjetContainerPreview)findViewById(R.id.preview1);
		tilesPreview.setContainer(tilesContainer);
		
		this.initColumnsBar();
		this.initRowsBar();
	}
	
	/**
	 * Progress is the column count minus 3, so max 9 covers 3 to 12 columns. Outside that range
	 * only the bar clamps: a count of 14 shows at 9 while the container keeps 14.
	 */
	private void initColumnsBar() {
		tilesColumnsBar = (SeekBar)findViewById(R.id.seekBar1);
		tilesColumnsBar.setMax(9);
		tilesColumnsBar.setProgress(tilesContainer.getTileX()-3);
		tilesColumnsBar.setOnSeekBarChangeListener(new TilesColumnsListener(this));
    }
	
	/**
	 * Rows use max 5, covering 3 to 8 rows.
	 */
	private void initRowsBar() {
		tilesRowsBar = (SeekBar)findViewById(R.id.seekBar2);
		tilesRowsBar.setMax(5);
		tilesRowsBar.setProgress(tilesContainer.getTileY()-3);
		tilesRowsBar.setOnSeekBarChangeListener(new TilesRowsListener(this));
    }
}
