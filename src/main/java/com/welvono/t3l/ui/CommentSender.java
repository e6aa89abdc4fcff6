package com.welvono.t3l.ui;

import android.os.Handler;

import com.welvono.t3lfree.R;
import com.welvono.t3lengine.controller.util.FileHelper;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * Thread qui poste le commentaire.
 */
class CommentSender implements Runnable {
	
	final CommentActivity activity;
	final Handler handler;
	final float rating; 
	final String subject;
	final String comment;
	final String email;
	
	CommentSender(CommentActivity activity, float rating, String subject, String comment, String email, Handler handler) {
		super();
		this.activity = activity;
		this.rating = rating;
		this.subject = subject;
		this.comment = comment;
		this.email = email;
		this.handler = handler;
	}
	
	/**
	 * {@inheritDoc}
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Any exception ends as message 1, so the handler still dismisses the progress dialog.
		try {
			// Only the free text fields are URL-encoded as UTF-8; a rating of 4.5 goes out as 4.5.
			// The system property t3l.commentServer points at another server (stubs/ has one).
			String url = String.format("%s/PublishComment?pack=%s&rating=%s&subject=%s&comment=%s&email=%s",
					System.getProperty("t3l.commentServer", "https://www.reviews.example"),
					activity.getApplication().getPackageName(),
					String.valueOf(rating),
					URLEncoder.encode(subject, "UTF-8"),
					URLEncoder.encode(comment, "UTF-8"),
					URLEncoder.encode(email, "UTF-8"));

			InputStream in = FileHelper.openHttpStream(url);
			String result = FileHelper.readStreamToString(in);
			// Only a body equal to "1" means success.
			if(result != null && result.equals("1")) {
				handler.sendEmptyMessage(0);				
			}
			else {
				handler.sendMessage(handler.obtainMessage(1, R.string.commentErrSendingComment, 0));
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(1, R.string.commentErrSendingComment, 0));
		}
	}
}
