package com.welvono.t3lcontact.calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lcontact.CallLogLinkObjet;
import com.welvono.t3lcontact.ContactScreens;
import com.welvono.t3lcontact.TestContactsProvider;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

/**
 * The Call log tile, added from the home menu, opens the call-log tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

	@Test
	public void theCallsShowNewestFirstFilteredByTypeAndACardShowsTheContactsActions() {
		LauncherHost host = ContactScreens.start();
		ContactScreens.tap(host, ContactScreens.addFromMenu(host, "Call log", CallLogLinkObjet.class));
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

		int bobsCard = cards().lastKey();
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
		TestContactsProvider.addCall("-2", 3, 4000, null);
		ContactScreens.tap(host, ContactScreens.addFromMenu(host, "Call log", CallLogLinkObjet.class));
		assertEquals("[-2, 0612345678, 0755500000, 0711223344]", cards().values().toString());

		host.tap(360, cards().firstKey());
		assertEquals("[All calls, Missed calls, Outgoing calls, Incoming calls]", ContactScreens.menu().toString());
	}

	/** The shown cards' numbers by the height where each card is drawn, top first. */
	static TreeMap<Integer, String> cards() {
		TreeMap<Integer, String> cards = new TreeMap<Integer, String>();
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
