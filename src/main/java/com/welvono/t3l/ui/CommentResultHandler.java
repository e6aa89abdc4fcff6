/*
 * Handles the outcome that CommentSender posts, on the UI thread. A what of 0 shows a success
 * toast, dismisses the dialog and finishes through finishAfterRating. A what of 1 shows the string
 * resource passed in arg1 and dismisses the dialog, leaving the form open. Any other value is
 * ignored.
 */
package com.welvono.t3l.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvono.t3lfree.R;

/**
 * Handler pour gérer le commentaire publié.
 */
class CommentResultHandler extends Handler {
	
	final CommentActivity activity;
	final ProgressDialog pd;

	CommentResultHandler(CommentActivity activity, ProgressDialog pd) {
		super();
		this.activity = activity;
		this.pd = pd;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what) {
		case 0 : // Success
			Toast.makeText(this.activity, this.activity.getString(R.string.commentSentComment), Toast.LENGTH_LONG).show();
			pd.dismiss();
			this.activity.finishAfterRating();
			break;
		case 1 : // Error
			Toast.makeText(this.activity, activity.getString(msg.arg1), Toast.LENGTH_LONG).show();
			pd.dismiss();
			break;
		}
	}
}
