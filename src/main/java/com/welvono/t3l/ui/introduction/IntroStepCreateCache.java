/*
 * Step that rebuilds the image cache as soon as it is given its activity. It loads the view
 * settings, starts a CacheBuildTask that writes into the progress text, and lets the skip button
 * cancel that task. Each setActivity call starts another task.
 */
package com.welvono.t3l.ui.introduction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.welvono.t3lfree.R;
import com.welvono.t3lengine.view.scene.ViewSettings;

public class IntroStepCreateCache extends IntroStepView {

	public IntroStepCreateCache(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntroStepCreateCache(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntroStepCreateCache(Context context) {
		super(context);
	}
	
	public void setActivity(IntroductionActivity activity) {
		super.setActivity(activity);
		
		Button skipButton = (Button)findViewById(R.id.buttonSkip);

		ViewSettings.load(activity);
		
		TextView textProgress = (TextView)findViewById(R.id.textViewProgress);
		CacheBuildTask task = new CacheBuildTask(textProgress, getActivity());
		task.execute();
		
		skipButton.setOnClickListener(new IntroCancelCacheListener(this, task));
	}

}
