/*
 * Drives the introduction wizard under Robolectric by clicking its buttons and moving its seek
 * bars, then checks which step view is shown and what was written to the default shared
 * preferences. Each scenario starts a fresh activity with start(), because a step, once left,
 * cannot be returned to. step() reads the single root view that the wizard swaps in for each step.
 * cells() counts the rectangles that a preview paints. The seek bars stage counts under TMP_ keys,
 * and the confirmation's Next copies them to NBR_ keys. The cache build that follows is held by a
 * slow provider and then skipped.
 */
package com.welvono.t3l.ui.introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvono.t3lcontact.TestContactsProvider;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The introduction wizard, step by step, as a user taps through it.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroductionWizardTest {

	/**
	 * setup() runs the activity through create, start and resume, and makes it visible, so its
	 * first step view is in place and clickable when this returns.
	 */
	private static IntroductionActivity start() {
		return Robolectric.buildActivity(IntroductionActivity.class).setup().get();
	}

	/**
	 * The shown step is the content view's first child. This holds only while the wizard sets
	 * exactly one root view per step.
	 */
	private static View step(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void slide(Activity a, int id, int progress) {
		((SeekBar) a.findViewById(id)).setProgress(progress);
	}

	private static SharedPreferences prefs(Activity a) {
		return PreferenceManager.getDefaultSharedPreferences(a);
	}

	/** The cells a preview draws. */
	private static int cells(Activity a, int id) {
		// A one-element array lets the anonymous Canvas increment the count, because captured
		// locals must be effectively final.
		final int[] rects = {0};
		// The Canvas has no bitmap behind it and counts only drawRect(Rect, Paint). Cells painted
		// through any other Canvas call would not be counted.
		a.findViewById(id).draw(new Canvas() {
			@Override
			public void drawRect(Rect r, Paint paint) {
				rects[0]++;
			}
		});
		return rects[0];
	}

	@Test
	public void welcomeButtonsLeadToTheirSteps() {
		IntroductionActivity a = start();
		assertTrue(step(a) instanceof IntroStepFirstWelcome);
		// The default button skips the count steps and goes straight to confirmation.
		tap(a, R.id.buttonDefault);
		assertTrue(step(a) instanceof IntroStepConfirmation);

		a = start();
		tap(a, R.id.imageButtonNext);
		assertTrue(step(a) instanceof IntroStepNbrIcons);
		// The default of -1 tells a missing key apart from the stored 0.
		assertEquals(0, prefs(a).getInt("TMP_ORIENTATION", -1)); // the portrait screen it was shown on

		a = start();
		tap(a, R.id.buttonSwitch);
		// The switch button starts the landscape activity instead of advancing. FORWARD_RESULT
		// makes the landscape activity's result go to whoever started this activity, which is why
		// this one may finish at once.
		Intent other = shadowOf(a).getNextStartedActivity();
		assertEquals(IntroductionLandscapeActivity.class.getName(), other.getComponent().getClassName());
		assertTrue((other.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertTrue(a.isFinishing());
		// The landscape activity is built from the captured intent, so it sees the same extras and
		// flags.
		Activity landscape = Robolectric.buildActivity(IntroductionLandscapeActivity.class, other).setup().get();
		assertTrue(step(landscape) instanceof IntroStepFirstWelcome);
	}

	@Test
	public void iconAndTileStepsSetTheirCountsWithPreviewsAndTheConfirmationStoresThem() {
		TestContactsProvider.install(); // for the cache build that the confirmation starts
		IntroductionActivity a = start();
		tap(a, R.id.imageButtonNext);
		// As the assertions below show, every count is the progress plus 3. For example, progress
		// 1 gives 4 columns, and progress 4 gives 7 rows.
		slide(a, R.id.seekBar1, 1); // 4 columns
		slide(a, R.id.seekBar2, 2); // 5 rows
		slide(a, R.id.seekBar3, 3); // a dock of 6
		// preview1 paints one rectangle per cell, so 4 columns × 5 rows gives 20, and preview2
		// paints the 6 dock cells.
		assertEquals(4 * 5, cells(a, R.id.preview1));
		assertEquals(6, cells(a, R.id.preview2));
		tap(a, R.id.imageButtonNext);

		assertTrue(step(a) instanceof IntroStepNbrTiles);
		slide(a, R.id.seekBar1, 0); // 3 columns
		slide(a, R.id.seekBar2, 4); // 7 rows
		assertEquals(3 * 7, cells(a, R.id.preview1));
		tap(a, R.id.imageButtonNext);

		assertTrue(step(a) instanceof IntroStepConfirmation);
		SharedPreferences p = prefs(a);
		// The five values are joined into one string so that a mismatch shows all of them at once.
		assertEquals("4 5 6 3 7", p.getInt("TMP_OBJET_X", 0) + " " + p.getInt("TMP_OBJET_Y", 0) + " "
				+ p.getInt("TMP_DOCK_X", 0) + " " + p.getInt("TMP_TILE_X", 0) + " " + p.getInt("TMP_TILE_Y", 0));
		// Until the confirmation's Next, only the TMP_ keys exist, and the final keys are still
		// unwritten.
		assertFalse(p.contains("NBR_OBJET_X"));
		tap(a, R.id.imageButtonNext);

		assertTrue(step(a) instanceof IntroStepCreateCache);
		// After Next, the NBR_ keys hold the staged counts, and ORIENTATION is 0. That is the same
		// value the welcome step's Next was seen to store as TMP_ORIENTATION.
		assertEquals("4 5 6 3 7 0", p.getInt("NBR_OBJET_X", 0) + " " + p.getInt("NBR_OBJET_Y", 0) + " "
				+ p.getInt("NBR_DOCK_X", 0) + " " + p.getInt("NBR_TILE_X", 0) + " " + p.getInt("NBR_TILE_Y", 0)
				+ " " + p.getInt("ORIENTATION", -1));
	}

	@Test
	public void cacheBuildShowsItsProgressAndCanBeSkipped() throws Exception {
		// Builds left running by earlier tests go first (the tasks run one at a time).
		CountDownLatch earlier = new CountDownLatch(1);
		// The no-op task can run only after every task queued before it on the serial executor.
		// Its latch therefore opens only when earlier builds are done. The 20 s bound fails the
		// test instead of letting it hang.
		AsyncTask.SERIAL_EXECUTOR.execute(earlier::countDown);
		assertTrue(earlier.await(20, TimeUnit.SECONDS));
		TestContactsProvider.install();
		TestContactsProvider.addContact("Alice", false);
		// Registers SlowContacts under the contacts authority so that the build's contact list
		// query reaches it and blocks.
		Robolectric.setupContentProvider(SlowContacts.class, ContactsContract.AUTHORITY);
		IntroductionActivity a = start();
		tap(a, R.id.buttonDefault);
		tap(a, R.id.imageButtonNext);
		TextView progress = (TextView) a.findViewById(R.id.textViewProgress);

		// The apps are done; the contacts provider holds the build until it is cancelled.
		assertTrue(SlowContacts.asked.await(10, TimeUnit.SECONDS));
		// Lets the progress updates posted to the main thread reach the TextView.
		ShadowLooper.idleMainLooper();
		// The text names the app label, which shows the build reported its app stage and is now
		// blocked at the contacts.
		assertEquals(a.getString(R.string.processing) + " : " + a.getString(R.string.app_name), progress.getText().toString());
		assertFalse(a.isFinishing());

		tap(a, R.id.buttonSkip);
		// Polls for up to 100 × 20 ms = 2 s. The main looper is idled each time because the
		// cancelled build's completion reaches the activity through it.
		for (int n = 0; n < 100 && !a.isFinishing(); n++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The contact added above was never reported, because the blocked query was cancelled
		// first.
		assertFalse(progress.getText().toString().contains("Alice"));
	}

	/** The test contacts, whose list query waits until the build is cancelled. */
	public static class SlowContacts extends TestContactsProvider {
		/**
		 * Static, so the test waits on the same latch that the provider instance counts down. It
		 * opens on the first list query only.
		 */
		static final CountDownLatch asked = new CountDownLatch(1);

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the contact list URI blocks. Every other query passes straight through.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				asked.countDown();
				try {
					// Blocks for up to 10 s. An interrupt ends the wait early, and the real rows
					// are still returned afterwards.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					// cancelled
				}
			}
			return super.query(uri, projection, selection, args, order);
		}
	}
}
