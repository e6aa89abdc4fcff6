/*
 * Collects a star rating, subject, message and e-mail address, and posts them to a web service on
 * a background thread. A user rating of four stars or more instead opens the app's store page and
 * closes the screen. The publish, not-this-time and never-show-again listeners call back into
 * sendComment, close and finishAfterRating. CommentSender does the post off the UI thread and
 * reports through CommentResultHandler, which dismisses the progress dialog. Widgets are looked up
 * with findViewById on each access rather than cached in fields.
 */
package com.welvono.t3l.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvono.t3lfree.R;
import com.welvono.t3lengine.controller.util.AppLinks;
import com.welvono.t3lengine.model.preferences.AppPreferences;

/**
 * Activity qui permet de poster un commentaire sur le site web.
 */
public class CommentActivity extends Activity implements RatingBar.OnRatingBarChangeListener {

	/**
	 * {@inheritDoc}
	 * @see android.app.Activity#onStart()
	 */
	public void onStart() {
		super.onStart();
	}

	/**
	 * {@inheritDoc}
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An EXTRA_MANUAL of 1 picks the alternative layout. A missing extra defaults to 0, which
		// gives the standard layout. The cancel and dismiss buttons are optional in a layout,
		// hence the null checks below.
		if(getIntent().getIntExtra("EXTRA_MANUAL", 0) == 1) {
			setContentView(R.layout.activity_comment_manual);
		}
		else {
			setContentView(R.layout.activity_comment);
		}

		RatingBar ratingBar = this.getRatingBar();
		ratingBar.setOnRatingBarChangeListener(this);
		Button btnPublish = this.getPublishButton();
		btnPublish.setOnClickListener(new CommentPublishListener(this));

		Button btnNotThisTime = this.getNotThisTimeButton();
		if(btnNotThisTime !=null) {
			btnNotThisTime.setOnClickListener(new CommentCancelListener(this));
		}
		
		Button btnNeverShowAgain = this.getNeverShowAgainButton();
		if(btnNeverShowAgain !=null) {
			btnNeverShowAgain.setOnClickListener(new CommentDismissListener(this));
		}
	}
	
	protected void sendComment() {
		RatingBar ratebarRate = this.getRatingBar();
		float rating = ratebarRate.getRating();
		String subject = this.getSubjectField().getText().toString();
		String comment = this.getCommentField().getText().toString();
		String email = this.getEmailField().getText().toString();
		
		// An address passes if it is non-empty and contains an @, and the subject may be empty.
		// Each failure shows a toast and sends nothing.
		if(email.equals("") || !email.contains("@")) {
			Toast.makeText(this, this.getString(R.string.commentErrMail), Toast.LENGTH_LONG).show();
		}
		else if(comment.equals("")) {
			Toast.makeText(this, this.getString(R.string.commentErrComment), Toast.LENGTH_LONG).show();
		}
		else {
			// The dialog goes to the result handler, which dismisses it on success or on error.
			// The handler is created here on the UI thread, so the sender's messages are handled
			// there.
			ProgressDialog pd = ProgressDialog.show(this, getString(R.string.commentSendComment), getString(R.string.commentSendingComment));
			pd.setIndeterminate(true);
			pd.show();
			Handler handler = new CommentResultHandler(this, pd);
			CommentSender commentSender = new CommentSender(this, rating, subject, comment, email, handler); 
			Thread th = new Thread(commentSender);
			th.start();
		}
		
		
	}

	/**
	 * @return the ratingBar
	 */
	public RatingBar getRatingBar() {
		return (RatingBar) findViewById(R.id.ratingBar);
	}

	/* (non-Javadoc)
	 * @see android.widget.RatingBar.OnRatingBarChangeListener#onRatingChanged(android.widget.RatingBar, float, boolean)
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Only user changes count. Any user rating enables the form. From 4 up (e.g. 4.5) the
		// store page is tried, with a toast only if it opened, and the screen then closes through
		// finishAfterRating whether it opened or not.
		if(fromUser) {
			this.getEmailField().setEnabled(true);
			this.getSubjectField().setEnabled(true);
			this.getCommentField().setEnabled(true);
			this.getPublishButton().setEnabled(true);
			
			if(rating >= 4) {
				if(AppLinks.openStorePage(this, this.getApplication().getPackageName())) {
					Toast.makeText(this, this.getString(R.string.commentRedirect), Toast.LENGTH_LONG).show();
				}
				this.finishAfterRating();
			}
		}
	}
	
	/**
	 * Leaves without calling disableComment, unlike finishAfterRating below.
	 */
	final void close() {
		this.finish();
	}
	
	final void finishAfterRating() {
		AppPreferences.disableComment(this);
		this.finish();
	}
	
	private TextView getSubjectField() {
		return (TextView) findViewById(R.id.editTextSubject);
	}
	
	private TextView getCommentField() {
		return (TextView) findViewById(R.id.editTextComment);		
	}
	
	private TextView getEmailField() {
		return (TextView) findViewById(R.id.editTextEMail);
	}
	
	private Button getPublishButton() {
		return (Button) findViewById(R.id.buttonPublish);		
	}
	
	private Button getNeverShowAgainButton() {
		return (Button) findViewById(R.id.buttonNeverShowAgain);		
	}
	
	private Button getNotThisTimeButton() {
		return (Button) findViewById(R.id.buttonNotThisTime);		
	}	
}
