package com.welvono.t3l.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import com.welvono.t3lfree.R;

/**
 * Offers two choices: the text button closes the screen, the image button opens the store page for
 * com.welvono.t3l.
 */
public class GoProActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_pro);
		
		Button btnNoThanks = (Button)findViewById(R.id.buttonNoThanks);
		btnNoThanks.setOnClickListener(new GoProDismissListener(this));
		
		ImageButton imageButtonGoPro = (ImageButton)findViewById(R.id.imageButtonGoPro);
		imageButtonGoPro.setOnClickListener(new GoProStoreListener(this));
	}
}
