/*
 * Opens GoProActivity on its own and clicks its two buttons: the image starts a market intent for
 * the pro package and leaves the screen open, while the no-thanks button finishes the screen.
 */
package com.welvono.t3l.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoProTest {

	@Test
	public void theImageOpensTheProStorePageAndNoThanksCloses() {
		GoProActivity a = Robolectric.setupActivity(GoProActivity.class);
		a.findViewById(R.id.imageButtonGoPro).performClick();
		// getNextStartedActivity returns the oldest start not yet read, which here is the one the
		// click made.
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.welvono.t3l", store.getDataString());
		assertFalse(a.isFinishing());

		a.findViewById(R.id.buttonNoThanks).performClick();
		assertTrue(a.isFinishing());
	}
}
