/*
 * Adds a contact through a new intent and records the home's text description, then pauses to save
 * and starts the launcher again. The new description must be identical, so every item keeps its
 * kind, label, cell and size.
 */
package com.welvono.t3l.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.welvono.t3l.LauncherHost;
import com.welvono.t3lcontact.TestContactsProvider;
import com.welvono.t3lengine.controller.helper.engine.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: on pause the launcher saves the home; a new start shows that save, each item on its cell.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingTest {

	@Test
	public void aPauseSavesTheHomeThatTheNextStartShows() {
		LauncherHost.storedGrid(4, 5);
		TestContactsProvider.install();
		long ann = TestContactsProvider.addContact("Ann", false, "0611");
		// Dock apps are installed so the dock items are part of both descriptions.
		LauncherHost.installDockApps();
		LauncherHost host = LauncherHost.start();
		// Android pauses the launcher before the intent, so only the pause below can save Ann.
		host.newIntent(LauncherHost.addContactIntent(ann));
		String shown = LauncherHost.describe(AppState.getHomeScreen());
		assertTrue(shown, shown.contains("[ContactObjet \"Ann\" at 3,0 1x1]"));

		host.controller.pause();
		// The process ends in the background; Android starts the launcher anew.
		LauncherHost.start();

		// Comparing the whole descriptions catches any item that the reload lost, moved or added,
		// not only Ann.
		assertEquals(shown, LauncherHost.describe(AppState.getHomeScreen()));
	}
}
