/*
 * Pages the home on a started launcher, using swipes and raw touches fed through LauncherHost on a
 * 4 x 5 grid stored before each test. Results are read from the pager's current page, its scroll
 * offset and the transformer it uses. The transition test writes the pHomeTransformer preference
 * while a touch holds the home between pages. It then checks the transformer class and the matrix
 * that the incoming page is drawn with.
 */
package com.welvono.t3lengine.view.item.home;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lengine.controller.helper.engine.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Job: a swipe pages the home, with the transition that the setting pHomeTransformer names.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {
	/**
	 * The default preferences, where the test writes pHomeTransformer for the running launcher to
	 * pick up.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Stored before each test, so start lays out a 4 x 5 grid.
	 */
	@Before
	public void storedGrid() {
		LauncherHost.storedGrid(4, 5);
	}

	@Test
	public void aSwipeMovesToTheNextOrThePreviousPage() {
		LauncherHost host = LauncherHost.start();
		HomePager pager = AppState.getHomeScreen();
		// The scene view takes no scroll in its first 300 ms.
		host.frames(20);

		// Right to left at y 900 goes from the start page, 2, to page 3; an offset of 0 means the
		// pager came to rest on the page.
		host.swipe(600, 100, 900);
		assertEquals(3, pager.getCurrentPage());
		assertEquals(0f, pager.getScrollOffset(), 0f);

		// Left to right goes back to page 2.
		host.swipe(100, 600, 900);
		assertEquals(2, pager.getCurrentPage());
		assertEquals(0f, pager.getScrollOffset(), 0f);
	}

	/**
	 * A finger that was already down when the launcher came up swipes on and lifts: the gesture
	 * detector gives its scroll and fling no first event. The launcher goes on and pages.
	 */
	@Test
	public void aSwipeWhoseDownTheLauncherMissedLeavesItPaging() {
		LauncherHost host = LauncherHost.start();
		host.frames(20);
		// Moves with no ACTION_DOWN before them, 60 px apart and 10 ms apart on the clock,
		// followed by an up.
		for (int i = 1; i <= 8; i++) {
			SystemClock.sleep(10);
			host.touch(MotionEvent.ACTION_MOVE, 600 - 60 * i, 900);
		}
		host.touch(MotionEvent.ACTION_UP, 120, 900);
		// 80 frames let whatever the stray gesture started finish before the real swipe.
		host.frames(80);

		host.swipe(600, 100, 900);
		assertEquals(3, AppState.getHomeScreen().getCurrentPage());
	}

	/**
	 * While a finger holds the home between pages 2 and 3, each value of the setting swaps the
	 * transition in which the pages are drawn.
	 */
	@Test
	public void eachSettingNamesItsTransitionAlsoWhileTheLauncherRuns() {
		LauncherHost host = LauncherHost.start();
		HomePager pager = AppState.getHomeScreen();
		assertEquals("CubeHomeTransformer", pager.getTransformer().getClass().getSimpleName());
		host.frames(20);
		// Four moves of 50 px leave the finger down 200 px left of where it went down, so the home
		// rests between pages 2 and 3.
		host.touch(MotionEvent.ACTION_DOWN, 600, 900);
		for (int i = 1; i <= 4; i++) {
			host.frames(1);
			host.touch(MotionEvent.ACTION_MOVE, 600 - 50 * i, 900);
		}

		String[][] transitions = { { "HOME_TRANSFORMER_CLASSIC", "RotateHomeTransformer" },
				{ "HOME_TRANSFORMER_ZOOM", "ScaleHomeTransformer" },
				{ "HOME_TRANSFORMER_FLAT", "FlatHomeTransformer" },
				{ "HOME_TRANSFORMER_CUBE", "CubeHomeTransformer" },
				{ "HOME_TRANSFORMER_BOOK", "BookFlipHomeTransformer" },
				{ "ANY_OTHER_VALUE", "BookFlipHomeTransformer" } };
		Set<String> drawn = new HashSet<String>();
		for (String[] transition : transitions) {
			// commit writes at once, so the next frame sees the new value.
			prefs.edit().putString("pHomeTransformer", transition[0]).commit();
			host.frames(1);
			assertEquals(transition[0], transition[1], pager.getTransformer().getClass().getSimpleName());
			// the last item matrix with which the incoming page was drawn
			drawn.add(Arrays.toString(pager.getOrCreateItem(3).getBackground().getMatrix()));
		}
		// Six values give five matrices, because the unknown value falls back to the book
		// transition, the same as HOME_TRANSFORMER_BOOK.
		assertEquals(5, drawn.size());
	}
}
