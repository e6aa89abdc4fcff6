/*
 * Closes the comment screen on click, without calling disableComment.
 */
package com.welvono.t3l.ui;

import android.view.View;

class CommentCancelListener implements View.OnClickListener {

	final CommentActivity activity;
	
	CommentCancelListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.close();
	}
}
