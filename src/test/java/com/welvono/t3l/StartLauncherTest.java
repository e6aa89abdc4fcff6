package com.welvono.t3l;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.scene.HomeScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the launcher in Robolectric, with the apps that the default
 * home's dock links name installed as on a phone, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncherTest {

	@Test
	public void startsAndShowsTheHome() {
		LauncherHost.installDockApps();
		LauncherHost host = LauncherHost.start();

		assertTrue(AppState.getCurrentView() instanceof HomeScene);
		assertNotNull(AppState.getHomeScreen());
		System.out.println(LauncherHost.describe(AppState.getHomeScreen()));
	}
}
