/*
 * Watches the activity's cache dir for files whose names start with a given prefix while a started
 * launcher runs, and pauses and resumes it through its Robolectric controller. Polling uses real
 * sleeps on the test thread, so the background verifier runs in real time and the test takes tens
 * of seconds.
 */
package com.welvono.t3l.tasks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lcontact.TestContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The cache verifier that the launcher starts: it fills the app and contact caches in the cache dir
 * in the background, one key every 2.5 s, and skips its passes while the activity is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheVerifierTest {
	private File dir;

	/** The cache file whose name starts with prefix, once it is there, or null after timeoutMs. */
	private File await(String prefix, long timeoutMs) throws InterruptedException {
		// The dir is always checked at least once, even with a timeout of 0, which later calls use
		// to assert that a file exists right now.
		long end = System.currentTimeMillis() + timeoutMs;
		do {
			for (File f : dir.listFiles())
				if (f.getName().startsWith(prefix)) return f;
			Thread.sleep(100);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	@Test
	public void refreshesTheAppAndContactCachesAndPausesWithTheActivity() throws Exception {
		TestContactsProvider.install();
		TestContactsProvider.addContact("Anna", true, "555");
		LauncherHost.installApp("org.example.alpha", "Alpha");
		LauncherHost host = LauncherHost.start();
		dir = host.activity.getCacheDir();
		// The pass under way when the activity pauses still runs to its end (the contact icons).
		host.controller.pause();
		assertNotNull(await("CONTACTOBJ=lookup-Anna=", 60000));
		// Once the contact cache exists, the app tile and contact list caches should already be
		// there, so they are checked without waiting.
		File appTile = await("APPTILEHD=org.example.alpha-org.example.alpha.Main=", 0);
		assertNotNull(appTile);
		assertNotNull(await("CONTACTLIST=STARRED_CONTACTS_WITH_PHONE_NUMBER=", 0));

		// While paused, no pass rebuilds a missing cache (an unpaused one would within 10 s).
		assertTrue(appTile.delete());
		// 14 s is more than the 10 s an unpaused pass would need, so the file's absence shows that
		// no pass ran while paused.
		Thread.sleep(14000);
		assertNull(await("APPTILEHD=org.example.alpha-", 0));

		host.controller.resume();
		// Resuming lets the passes run again, and one of them rebuilds the deleted tile.
		assertNotNull(await("APPTILEHD=org.example.alpha-", 30000));
	}
}
