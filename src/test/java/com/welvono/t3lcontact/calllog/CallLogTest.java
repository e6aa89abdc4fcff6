/*
 * Adds the Call log tile through the home menu, taps it, and reads the shown ContactCard sprites
 * from the current scene's front items. cards() keys each card by the height at which it is drawn,
 * so top-to-bottom order can be compared with the expected newest-first order. The tests cover the
 * type filters, the menu a card opens, a call stored with no name, and a long log scrolled back
 * and forth that must never show one number on two cards.
 */
package com.welvono.t3lcontact.calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lcontact.CallLogLinkObjet;
import com.welvono.t3lcontact.ContactScreens;
import com.welvono.t3lcontact.TestContactsProvider;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.scene.SceneItem;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The Call log tile, added from the home menu, opens the call-log tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

	@Test
	public void theCallsShowNewestFirstFilteredByTypeAndACardShowsTheContactsActions() {
		LauncherHost host = ContactScreens.start();
		ContactScreens.tap(host, ContactScreens.addFromMenu(host, "Call log", CallLogLinkObjet.class));
		// Dates 3000, 2000 and 1000 put the calls newest first.
		assertEquals("[0612345678, 0755500000, 0711223344]", cards().values().toString());

		host.tapEntry(R.drawable.ic_action_more); // the filters
		host.tapEntry("Missed calls");
		assertEquals("[0612345678]", cards().values().toString());
		host.tapEntry("Outgoing calls");
		assertEquals("[0711223344]", cards().values().toString());
		host.tapEntry("Incoming calls");
		assertEquals("[0755500000]", cards().values().toString());
		host.tapEntry("All calls");
		assertEquals(3, cards().size());

		// The last key is the lowest card, which holds the oldest call.
		int bobsCard = cards().lastKey();
		// The tap is made at the y that cards() recorded, which lies inside that card.
		host.tap(360, bobsCard);
		assertEquals("[View contact, SMS, Call]", ContactScreens.menu().toString());
		host.tapEntry("Call"); // Bob has one number
		Intent call = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:0711223344", call.getDataString());
	}

	@Test
	public void aCallFromAPrivateNumberShowsAsACardWithNoActions() {
		LauncherHost host = ContactScreens.start();
		// The call is added before the tile opens the screen, so the loaded log includes it. Its
		// date of 4000 makes it the newest.
		TestContactsProvider.addCall("-2", 3, 4000, null);
		ContactScreens.tap(host, ContactScreens.addFromMenu(host, "Call log", CallLogLinkObjet.class));
		assertEquals("[-2, 0612345678, 0755500000, 0711223344]", cards().values().toString());

		// A tap on this card opens the screen's filter list rather than contact actions.
		host.tap(360, cards().firstKey());
		assertEquals("[All calls, Missed calls, Outgoing calls, Incoming calls]", ContactScreens.menu().toString());
	}

	@Test
	public void aLongLogScrolledUpDownAndUpAgainShowsEachCallOnOneCard() {
		LauncherHost host = ContactScreens.start();
		// Adds 20 unnamed incoming calls with distinct numbers and dates 10010 to 10029, all newer
		// than the sample calls.
		for (int i = 10; i < 30; i++) TestContactsProvider.addCall("06000000" + i, 1, 10000 + i, null);
		ContactScreens.tap(host, ContactScreens.addFromMenu(host, "Call log", CallLogLinkObjet.class));
		CallLogScreen screen = ContactScreens.find(CallLogScreen.class);
		// Dragging from y 700 up to 300 scrolls the list. Scrolling down and then up again
		// follows.
		scroll(host, 700, 300);
		assertEachOnce(screen);
		scroll(host, 300, 700);
		scroll(host, 700, 300);
		assertEachOnce(screen);
	}

	static void scroll(LauncherHost host, float y0, float y1) {
		// Moves in 10 steps with 2 frames each, holds still for 20 frames, lifts, and then waits
		// 60 frames for the list to settle.
		host.touch(MotionEvent.ACTION_DOWN, 360, y0);
		for (int i = 1; i <= 10; i++) {
			host.touch(MotionEvent.ACTION_MOVE, 360, y0 + (y1 - y0) * i / 10);
			host.frames(2);
		}
		host.frames(20);
		host.touch(MotionEvent.ACTION_UP, 360, y1);
		host.frames(60);
	}

	static void assertEachOnce(CallLogScreen screen) {
		List<String> numbers = new ArrayList<String>();
		for (SceneItem item : screen.getChildren())
			if (item instanceof ContactCard) numbers.add(((ContactCard) item).getInfo().getNumber());
		Collections.sort(numbers);
		// A sorted list equals the string of its set only when no number repeats. For example, [a,
		// a, b] differs from [a, b].
		assertEquals(new TreeSet<String>(numbers).toString(), numbers.toString());
	}

	/** The shown cards' numbers by the height where each card is drawn, top first. */
	static TreeMap<Integer, String> cards() {
		TreeMap<Integer, String> cards = new TreeMap<Integer, String>();
		// Cards for which isBusy() is true are skipped.
		for (BaseSprite s : AppState.getCurrentView().getFrontItems())
			if (s instanceof ContactCard && !s.isBusy())
				for (int y = 0; y < LauncherHost.HEIGHT; y += 8)
					if (((ContactCard) s).hitTest(LauncherHost.event(0, 360, y))) {
						cards.put(y + 16, ((ContactCard) s).getInfo().getNumber());
						break;
					}
		return cards;
	}
}
