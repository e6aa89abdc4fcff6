/*
 * On click, calls disableComment through finishAfterRating and closes the comment screen.
 */
package com.welvono.t3l.ui;

import android.view.View;

class CommentDismissListener implements View.OnClickListener {

	final CommentActivity activity;
	
	CommentDismissListener(CommentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		this.activity.finishAfterRating();
		this.activity.finish();
	}

}
