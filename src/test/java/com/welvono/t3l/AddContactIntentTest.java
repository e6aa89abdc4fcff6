/*
 * Sends add-contact intents to a running launcher and checks where the contact tiles land, or that
 * the errAddContact toast appears. Each test stores a grid before start(), so the launcher starts
 * as for a returning user. It also installs the test contacts provider with a few contacts before
 * starting the host. Every newIntent pauses, delivers, resumes and draws frames, so the placement
 * is done before describe reads the home pager from AppState.
 */
package com.welvono.t3l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.welvono.t3lcontact.TestContactsProvider;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: an intent with HD3D_ACTION=HD3D_ADD_CONTACT and FSL_ID puts that contact's tile in the
 * first free cell of the home, or shows errAddContact.
 */
@RunWith(RobolectricTestRunner.class)
public class AddContactIntentTest {

	@Test
	public void theContactTakesTheFirstFreeCell() {
		// A 4 x 5 grid must be stored before start(); with NBR_OBJET_X unset the launcher would
		// run the introduction instead.
		LauncherHost.storedGrid(4, 5);
		TestContactsProvider.install();
		long ann = TestContactsProvider.addContact("Ann", false, "0611");
		long bob = TestContactsProvider.addContact("Bob", true, "0622");
		LauncherHost host = LauncherHost.start();

		// Worked placement: row 0 holds the featured tile at 0-1 and the dialer at 2, so Ann takes
		// 3,0. The 4x2 folder flow fills rows 1 and 2, so Bob takes 0,3.
		host.newIntent(LauncherHost.addContactIntent(ann));
		host.newIntent(LauncherHost.addContactIntent(bob));

		// centre page: the folder flow (0,1 4x2), the featured tile (0,0 2x1), the dialer (2,0)
		assertEquals("page 2 (shown): [FolderFlowObjet at 0,1 4x2] [FeaturedObjet at 0,0 2x1] [DialerLinkObjet \"Dialer\" at 2,0 1x1]"
				+ " [ContactObjet \"Ann\" at 3,0 1x1] [ContactObjet \"Bob\" at 0,3 1x1]",
				LauncherHost.describe(AppState.getHomeScreen()).split("\n")[2]);
		// No toast means both adds found a contact and a cell.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void anUnknownIdOrAFullHomeShowsErrAddContact() {
		// 3 x 3: the default items fill the centre page, and the four other pages hold 36 tiles.
		LauncherHost.storedGrid(3, 3);
		TestContactsProvider.install();
		long ann = TestContactsProvider.addContact("Ann", false, "0611");
		LauncherHost host = LauncherHost.start();
		// Read from resources so the comparison holds whatever the string's text is.
		String error = host.activity.getString(R.string.errAddContact);

		// ann + 1000 was never added to the provider, so the lookup fails: one toast, and no
		// ContactObjet anywhere on the home.
		host.newIntent(LauncherHost.addContactIntent(ann + 1000));
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		String home = LauncherHost.describe(AppState.getHomeScreen());
		assertTrue(home, !home.contains("ContactObjet"));

		// The four other 3 x 3 pages have 4 x 9 = 36 free cells, so 36 adds succeed with no new
		// toast and the 37th raises the count to 2.
		for (int i = 0; i < 36; i++) {
			host.newIntent(LauncherHost.addContactIntent(ann));
		}
		assertEquals(1, ShadowToast.shownToastCount());
		host.newIntent(LauncherHost.addContactIntent(ann));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}
}
