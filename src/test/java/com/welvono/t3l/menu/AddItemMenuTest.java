/*
 * Adds the launcher's own items through the home menu's item list. openList long-presses at (360,
 * 1000), which opens the home menu, then taps actionAddT3LWidget. Each test then taps a row, drags
 * one, or tries the flow folder. home() gives the describe listing for the assertions.
 */
package com.welvono.t3l.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3l.ui.GoProActivity;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: adding the launcher's own items from the home menu's "Add launcher item" list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddItemMenuTest {

	static void openList(LauncherHost host) {
		host.longPress(360, 1000);
		host.tapEntry(host.activity.getString(R.string.actionAddT3LWidget));
	}

	static String home() {
		return LauncherHost.describe(AppState.getHomeScreen());
	}

	@Test
	public void aTapPutsEachItemInTheFirstFreeCell() {
		LauncherHost host = LauncherHost.start();
		// The list is reopened for each title. The items take 3,0 through 7,0 in the order tapped:
		// the first free cells after the default dialer at 2,0. The dialer appears twice.
		for (int title : new int[] {R.string.addFolderTypeClassic, R.string.addWidgetAllApps,
				R.string.addWidgetAllContacts, R.string.addWidgetDialer, R.string.addWidgetCallLog}) {
			openList(host);
			host.tapEntry(host.activity.getString(title));
		}

		assertTrue(home(), home().contains("[DialerLinkObjet \"Dialer\" at 2,0 1x1] [ClassicFolderView \"\" at 3,0 1x1]"
				+ " [AppsWidget at 4,0 1x1] [AllContactsLinkObjet \"Contacts\" at 5,0 1x1]"
				+ " [DialerLinkObjet \"Dialer\" at 6,0 1x1] [CallLogLinkObjet \"Call log\" at 7,0 1x1]\n"));
	}

	@Test
	public void aDragPutsTheItemWhereItIsDropped() {
		LauncherHost host = LauncherHost.start();
		openList(host);
		// "All contacts" is the list's fourth row; rows start one button height below the top.
		host.drag(LauncherHost.WIDTH - 20, ScreenLayout.getButtonSize() * 4.5f, 400, 700, 10);

		assertTrue(home(), home().contains("[AllContactsLinkObjet \"Contacts\" at 5,7 1x1]\n"));
	}

	@Test
	public void theFolderFlowOpensGoProInTheFreeBuild() {
		LauncherHost host = LauncherHost.start();
		openList(host);
		host.tapEntry(host.activity.getString(R.string.addFolderTypeFlow));

		assertEquals(GoProActivity.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
		// Splitting on FolderFlowObjet yields one more piece than there are occurrences, so 1
		// means only the default flow folder is there.
		assertEquals(home(), 1, home().split("FolderFlowObjet").length - 1);
	}
}
