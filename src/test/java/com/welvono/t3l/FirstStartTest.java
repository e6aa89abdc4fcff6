/*
 * Plays a first start end to end. With no stored grid, the launcher shows firstLaunch and starts
 * IntroductionActivity for a result. The test drives the wizard's seek bars and buttons, then
 * replays what Android does on the return: restart, deliver the result, resume, and only then show
 * the surface. The host is built without a surface because the introduction covers the launcher
 * meanwhile. The final listing shows the home built on the grid the wizard stored.
 */
package com.welvono.t3l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.welvono.t3l.ui.introduction.IntroductionActivity;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a first start (NBR_OBJET_X unset) shows firstLaunch and the introduction; after it the home
 * has the grid that the introduction stored. The display is the host's surface size, as on a
 * phone, where the introduction and the launcher share the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class FirstStartTest {

	@Test
	public void aFirstStartRunsTheIntroductionAndTheHomeTakesItsGrid() throws InterruptedException {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// The introduction covers the launcher, which gets no window (no surface) meanwhile.
		LauncherHost host = new LauncherHost(home, false);

		assertEquals(host.activity.getString(R.string.firstLaunch), ShadowToast.getTextOfLatestToast());
		// The launcher's request uses code 3. Its intent is reused to build the wizard, so the
		// wizard sees whatever extras the launcher passed.
		ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(IntroductionActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(3, started.requestCode);

		// Pausing and stopping the launcher now makes the later restart a valid step for
		// Robolectric's controller, as when the wizard covers it.
		host.controller.pause().stop();
		IntroductionActivity wizard = Robolectric.buildActivity(IntroductionActivity.class, started.intent).setup().get();
		wizard.findViewById(R.id.imageButtonNext).performClick();
		((SeekBar) wizard.findViewById(R.id.seekBar1)).setProgress(0); // 3 columns
		((SeekBar) wizard.findViewById(R.id.seekBar2)).setProgress(1); // 4 rows
		((SeekBar) wizard.findViewById(R.id.seekBar3)).setProgress(1); // a dock of 4
		wizard.findViewById(R.id.imageButtonNext).performClick(); // to the tiles
		wizard.findViewById(R.id.imageButtonNext).performClick(); // to the confirmation
		wizard.findViewById(R.id.imageButtonNext).performClick(); // stores the grid; the cache step
		wizard.findViewById(R.id.buttonSkip).performClick();
		// Polls at most 200 rounds of 10 ms, idling the main looper each round so posted work
		// runs. The assertion below fails if the wizard has not finished by then.
		for (int i = 0; i < 200 && !wizard.isFinishing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(wizard.isFinishing());

		// Back to the launcher: onRestart, onStart, the result, onResume, then its window.
		host.controller.restart();
		// The wizard's own result code and data are handed back under the original request intent.
		shadowOf(host.activity).receiveResult(started.intent, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
		host.controller.resume();
		host.showSurface();

		HomePager pager = AppState.getHomeScreen();
		// Seek bar positions 0, 1 and 1 gave 3 columns, 4 rows and a dock of 4, so the folder flow
		// now spans 3x2 instead of 4x2.
		assertEquals(3, pager.getCurrentItem().getColumns());
		assertEquals(4, pager.getCurrentItem().getRows());
		assertEquals(4, pager.getHomeItem().getColumns());
		// The dock holds only the All apps tile, because no dock apps were installed for this
		// test.
		assertEquals("page 0:\npage 1:\n"
				+ "page 2 (shown): [FolderFlowObjet at 0,1 3x2] [FeaturedObjet at 0,0 2x1] [DialerLinkObjet \"Dialer\" at 2,0 1x1]\n"
				+ "page 3:\npage 4:\n"
				+ "dock: [AppsWidget at 2,0 1x1]\n", LauncherHost.describe(pager));
	}
}
