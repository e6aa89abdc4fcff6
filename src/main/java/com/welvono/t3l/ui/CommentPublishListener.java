/*
 * Forwards a click to sendComment, which validates the form and starts the background post.
 */
package com.welvono.t3l.ui;

import android.view.View;

class CommentPublishListener implements View.OnClickListener {
	final CommentActivity activity;
	
	CommentPublishListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.sendComment();
	}
}
