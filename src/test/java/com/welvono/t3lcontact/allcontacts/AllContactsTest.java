/*
 * Adds the All contacts tile through the home menu, taps it, and reads the labels of visible items
 * in the ContactsPage workspace. Search entries filter the names by a keypad letter group. The
 * test then switches to the dialer tab and toggles between all and starred contacts, reading the
 * carousel's order.
 */
package com.welvono.t3lcontact.allcontacts;

import static org.junit.Assert.assertEquals;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lcontact.AllContactsLinkObjet;
import com.welvono.t3lcontact.ContactScreens;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The All contacts tile, added from the home menu, opens the contacts tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AllContactsTest {

	@Test
	public void theContactsAreFilteredByFirstLetterAndTheScreenSwitchesToStarredContacts() {
		LauncherHost host = ContactScreens.start();
		ContactScreens.tap(host, ContactScreens.addFromMenu(host, "All contacts", AllContactsLinkObjet.class));
		// All three contacts are listed, in alphabetical order.
		assertEquals("[Anna Bell, Bob Carter, Zoe Young]", shownItems());

		host.tapEntry("Search");
		host.tapEntry("9 - WXYZ");
		assertEquals("[Zoe Young]", shownItems());
		host.tapEntry("2 - ABC");
		// The ABC group keeps the two names that start with those letters.
		assertEquals("[Anna Bell, Bob Carter]", shownItems());

		// the all / starred switch sits on the screen's dialer tab
		host.tapEntry(R.drawable.ic_action_contacts); // the tabs
		host.tapEntry("Dialer");
		// The more action opens the all / starred menu.
		host.tapEntry(R.drawable.ic_action_more);
		host.tapEntry("Starred contacts");
		assertEquals("[Anna Bell]", ContactScreens.carousel());
		host.tapEntry(R.drawable.ic_action_more);
		host.tapEntry("All contacts");
		assertEquals("[Anna Bell, Bob Carter, Zoe Young]", ContactScreens.carousel());
	}

	/**
	 * Only visible items of the item layer are listed, in layer order.
	 */
	static String shownItems() {
		List<String> names = new ArrayList<String>();
		for (AnimatedItem i : ContactScreens.find(ContactsPage.class).getWorkspace().getItemLayer().getItems())
			if (i.isVisible()) names.add(i.getLabel());
		return names.toString();
	}
}
