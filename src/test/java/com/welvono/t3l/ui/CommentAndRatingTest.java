/*
 * Starts the launcher with a chosen count of earlier starts to see when it opens the comment
 * screen, then drives CommentActivity directly. Ratings are set by real touches on its bar, and
 * the form by setting text and clicking publish. Comments go to a local comment server whose
 * address is put in the t3l.commentServer property; a finally block clears the property so it does
 * not reach other tests. Toasts from the background send are awaited by idling the main looper.
 */
package com.welvono.t3l.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3l.ui.settings.SettingsTest;
import com.welvono.t3lengine.model.preferences.AppPreferences;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.CommentServer;

/**
 * The comment and rating screen: when it opens, and what its buttons and its form do.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAndRatingTest {

	/** Starts the launcher after as many earlier starts, and tells whether it opened the comment screen. */
	private static Intent startAfter(int earlierStarts) {
		// pUsageNumber is set to the count of earlier starts: 0 and 14 open nothing, while 15
		// opens the screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("NBR_OBJET_X", 5).putInt("pUsageNumber", earlierStarts).commit();
		LauncherHost host = LauncherHost.start();
		// Returns the first recorded start that targets CommentActivity, skipping any other start;
		// returns null when there is none.
		for (Intent i; (i = shadowOf(host.activity).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(CommentActivity.class.getName())) return i;
		}
		return null;
	}

	private static CommentActivity open(Intent intent) {
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	/** The user's finger on the bar, at the given number of stars. */
	private static void rate(CommentActivity a, float stars) {
		RatingBar bar = (RatingBar) a.findViewById(R.id.ratingBar);
		// Maps a star count to an x inside the bar's padding, with each star a fifth of the inner
		// width and 0.25 taken off to land inside that star. With an inner width of 500 and no
		// padding, 4 stars give 500 × 3.75 / 5 = 375.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.25f) / 5;
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms later at the same point make a tap, so the activity gets the
		// rating as it would from a user.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}

	private static void fill(CommentActivity a, String email, String subject, String comment) {
		((TextView) a.findViewById(R.id.editTextEMail)).setText(email);
		((TextView) a.findViewById(R.id.editTextSubject)).setText(subject);
		((TextView) a.findViewById(R.id.editTextComment)).setText(comment);
		// The fields are filled before publish because the click checks them and sends them at
		// once.
		a.findViewById(R.id.buttonPublish).performClick();
	}

	/** Runs the UI thread until a toast shows, and returns its text. */
	private static String toast() throws InterruptedException {
		// Waits at most 250 × 20 ms, about 5 s, and idles the main looper on each round so work
		// posted by the send thread runs.
		for (int n = 0; n < 250 && ShadowToast.getLatestToast() == null; n++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void opensOnEvery15thStartNeverTheFirstAndManuallyFromTheSettings() {
		// Only the prompt opened by a start has the never-show-again button.
		assertNull(startAfter(0));
		assertNull(startAfter(14));
		Intent prompt = startAfter(15);
		assertNotNull(prompt);
		assertNotNull(open(prompt).findViewById(R.id.buttonNeverShowAgain));

		Intent manual = SettingsTest.openEntry("settingsComment");
		// The settings entry opens the screen with EXTRA_MANUAL set to 1, and a screen opened that
		// way has the publish form but no never-show-again button.
		assertEquals(1, manual.getIntExtra("EXTRA_MANUAL", 0));
		CommentActivity a = open(manual);
		assertNotNull(a.findViewById(R.id.buttonPublish));
		assertNull(a.findViewById(R.id.buttonNeverShowAgain));
	}

	@Test
	public void aRatingOf4OpensTheStorePageAndEndsThePrompts() {
		// With EXTRA_MANUAL 0 the screen opens as the prompt.
		CommentActivity a = open(new Intent().putExtra("EXTRA_MANUAL", 0));
		rate(a, 4);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
		assertTrue(a.isFinishing());
		// After a rating of 4 has sent the user to the store, even 30 earlier starts no longer
		// open the prompt.
		assertNull(startAfter(30));
	}

	@Test
	public void neverShowAgainEndsThePrompts() {
		CommentActivity a = open(new Intent().putExtra("EXTRA_MANUAL", 0));
		a.findViewById(R.id.buttonNeverShowAgain).performClick();
		assertTrue(a.isFinishing());
		assertFalse(AppPreferences.canDisplayComment(a));
	}

	@Test
	public void publishSendsTheCommentToTheServer() throws Exception {
		CommentServer server = new CommentServer().start(0);
		System.setProperty("t3l.commentServer", server.getAddress());
		try {
			CommentActivity a = open(new Intent().putExtra("EXTRA_MANUAL", 1));
			rate(a, 3);
			fill(a, "me@example.org", "Pages", "Smooth & quick");

			assertEquals(a.getString(R.string.commentSentComment), toast());
			CommentServer.Comment sent = server.getComments().get(0);
			// Joining the fields with | compares subject, comment, email and rating in one
			// assertion; the rating arrives as 3.0.
			assertEquals("Pages|Smooth & quick|me@example.org|3.0", sent.subject + "|" + sent.comment + "|" + sent.email + "|" + sent.rating);
		} finally {
			System.clearProperty("t3l.commentServer");
			server.stop();
		}
	}

	@Test
	public void aSendThatFailsSaysSo() throws Exception {
		CommentServer server = new CommentServer().start(0);
		// The server is stopped before the send, so nothing answers at its address and the send
		// fails.
		server.stop();
		System.setProperty("t3l.commentServer", server.getAddress());
		try {
			CommentActivity a = open(new Intent().putExtra("EXTRA_MANUAL", 1));
			rate(a, 2);
			fill(a, "me@example.org", "", "Hello");
			assertEquals(a.getString(R.string.commentErrSendingComment), toast());
			// A failed send leaves the screen open, so the form can be sent again.
			assertFalse(a.isFinishing());
		} finally {
			System.clearProperty("t3l.commentServer");
		}
	}

	@Test
	public void theFormChecksTheCommentAndTheEmail() {
		CommentActivity a = open(new Intent().putExtra("EXTRA_MANUAL", 1));
		rate(a, 3);
		// Each failed check shows its toast without sending, so the latest toast is read at once:
		// first for an empty comment, then for an email with no @.
		fill(a, "me@example.org", "Hi", "");
		assertEquals(a.getString(R.string.commentErrComment), ShadowToast.getTextOfLatestToast());
		fill(a, "me.example.org", "Hi", "Hello");
		assertEquals(a.getString(R.string.commentErrMail), ShadowToast.getTextOfLatestToast());
	}
}
