/*
 * Creates a save and its backup by adding two contacts through intents and then pausing, cuts
 * save.t3l to half its length, and starts the launcher again. The new home must hold Ann, whom the
 * backup has, and not Bob, whom only the damaged save had, so the load must have fallen back to
 * the backup.
 */
package com.welvono.t3l.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.welvono.t3l.LauncherHost;
import com.welvono.t3lcontact.TestContactsProvider;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Job: a cold start loads the home (SaveThread.load): the backup when save.t3l is damaged. (The
 * default home when there is no save: StartLauncherTest; a good save shown after a restart:
 * SavingTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

	/** A returning user: the introduction has stored the grid (4 x 5, dock of 5). */
	@Before
	public void storedGrid() {
		LauncherHost.storedGrid(4, 5);
	}

	@Test
	public void aDamagedSaveFallsBackToTheBackup() throws Exception {
		TestContactsProvider.install();
		long ann = TestContactsProvider.addContact("Ann", false, "0611");
		long bob = TestContactsProvider.addContact("Bob", false, "0622");
		LauncherHost host = LauncherHost.start();
		// Each pause saves, and each save first copies save.t3l to the backup: the backup ends up
		// holding Ann, save.t3l Ann and Bob.
		host.newIntent(LauncherHost.addContactIntent(ann));
		host.newIntent(LauncherHost.addContactIntent(bob));
		host.controller.pause();
		// save.t3l cut in half, as a write that did not finish leaves it
		Path save = Paths.get(FileHelper.getSaveFilePath(host.activity));
		byte[] bytes = Files.readAllBytes(save);
		// Keeping half the bytes, say 300 of 600, leaves the start of the file but drops its end.
		Files.write(save, Arrays.copyOf(bytes, bytes.length / 2));

		// The second start loads from the files on disk; its host is not needed, because only the
		// home screen held in AppState is read.
		LauncherHost.start();

		String home = LauncherHost.describe(AppState.getHomeScreen());
		// The whole description is the failure message, so a failing run prints the home that was
		// actually loaded.
		assertTrue(home, home.contains("[ContactObjet \"Ann\" at 3,0 1x1]"));
		assertFalse(home, home.contains("Bob"));
	}
}
