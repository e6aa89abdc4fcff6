/*
 * Click handler that stops the cache build: each click calls cancel(true) on the task given at
 * construction.
 */
package com.welvono.t3l.ui.introduction;

import android.view.View;

class IntroCancelCacheListener implements View.OnClickListener {
	final IntroStepCreateCache cache;
	final CacheBuildTask task;
	
	IntroCancelCacheListener(IntroStepCreateCache cache, CacheBuildTask task) {
		this.cache = cache;
		this.task = task;
	}
	
	@Override
	public void onClick(View v) {
		task.cancel(true);
	}
}
