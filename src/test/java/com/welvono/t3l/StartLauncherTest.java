/*
 * Starts the launcher for a returning user with a stored 4 x 5 grid and the dock apps installed.
 * It prints the describe listing and compares it with the default home. Preferences and installed
 * apps must be in place before start(), since the launcher reads them while it builds the home.
 */
package com.welvono.t3l;

import static org.junit.Assert.assertEquals;


import com.welvono.t3lengine.controller.helper.engine.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the launcher in Robolectric for a returning user (the
 * introduction stored a 4 x 5 grid and a dock of 5) with no save yet, with the apps that the
 * default home's dock links name installed as on a phone, and prints what it shows: the default home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncherTest {

	@Test
	public void startsAndShowsTheDefaultHome() {
		LauncherHost.storedGrid(4, 5);
		LauncherHost.installDockApps();
		LauncherHost.start();

		String home = LauncherHost.describe(AppState.getHomeScreen());
		System.out.println(home);
		// The four dock links take columns 0, 1, 3 and 4 around the All apps tile at 2. They are
		// listed in the dock's item order, not by column.
		assertEquals("page 0:\npage 1:\n"
				+ "page 2 (shown): [FolderFlowObjet at 0,1 4x2] [FeaturedObjet at 0,0 2x1] [DialerLinkObjet \"Dialer\" at 2,0 1x1]\n"
				+ "page 3:\npage 4:\n"
				+ "dock: [AppsWidget at 2,0 1x1] [AppLinkObjet \"Phone\" at 4,0 1x1] [AppLinkObjet \"Messaging\" at 1,0 1x1]"
				+ " [AppLinkObjet \"People\" at 3,0 1x1] [AppLinkObjet \"Gallery\" at 0,0 1x1]\n", home);
	}
}
