/*
 * Places an All contacts link directly at cell (3, 0) and taps it to open the contact tabs. The
 * test then presses on a contact in the contacts page, holds for 40 frames, moves in eight steps
 * to the empty cell (3, 4) and releases. It checks that the tabs screen has detached and that a
 * ContactObjet with that label fills the cell. where() scans the screen on a 10-pixel grid for a
 * point that the page maps to the contact.
 */
package com.welvono.t3lcontact.allcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lcontact.AllContactsLinkObjet;
import com.welvono.t3lcontact.ContactObjet;
import com.welvono.t3lcontact.ContactScreens;
import com.welvono.t3lcontact.tabs.ContactTabsController;
import com.welvono.t3lengine.controller.contacts.ViewFactory;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A contact held on the contacts tab is dragged onto the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDragTest {

	@Test
	public void aContactHeldOnTheContactsTabIsDroppedOnTheHome() {
		LauncherHost host = ContactScreens.start();
		AbstractHomeGrid page = AppState.getHomeScreen().getCurrentItem();
		// placed as AddItemMenu places it
		BaseItem link = ViewFactory.createItem(AllContactsLinkObjet.class.getName(), page.getHost(), page);
		link.setGeometry(new Point(3, 0), 1, 1);
		page.arrangeItems();
		ContactScreens.tap(host, link);
		// The screen is kept so the test can check after the drop that it has detached.
		ContactTabsController screen = ContactScreens.find(ContactTabsController.class);

		int[] zoe = where("Zoe Young");
		Rect to = page.getCellRect(3, 4, 1, 1);
		host.touch(MotionEvent.ACTION_DOWN, zoe[0], zoe[1]);
		host.frames(40); // held: the screen closes and the contact follows the finger
		for (int i = 1; i <= 8; i++) {
			// Step i covers i/8 of the way, truncated by integer division. For example, going from
			// x 100 to 500, step 1 gives 100 + 400 × 1 / 8 = 150, and step 8 lands exactly on the
			// target.
			host.touch(MotionEvent.ACTION_MOVE, zoe[0] + (to.centerX() - zoe[0]) * i / 8, zoe[1] + (to.centerY() - zoe[1]) * i / 8);
			host.frames(2);
		}
		host.touch(MotionEvent.ACTION_UP, to.centerX(), to.centerY());
		// The 60 frames let the drop finish before the cell is read.
		host.frames(60);

		assertFalse(screen.isAttached());
		BaseItem dropped = page.getItemAt(3, 4);
		assertEquals(ContactObjet.class, dropped.getClass());
		assertEquals("Zoe Young", ((ContactObjet) dropped).getLabel());
	}

	/** A point where the contacts page draws the contact with that name. */
	static int[] where(String name) {
		ContactsPage contacts = ContactScreens.find(ContactsPage.class);
		// Scans rows top first and returns the first hit. The point is offset 5 px into the
		// 10-pixel block.
		for (int y = 0; y < LauncherHost.HEIGHT; y += 10)
			for (int x = 0; x < LauncherHost.WIDTH; x += 10) {
				// findItem hit-tests a synthetic event built at (x, y).
				AnimatedItem item = contacts.findItem(LauncherHost.event(0, x, y));
				if (item != null && name.equals(item.getLabel())) return new int[] { x + 5, y + 5 };
			}
		throw new AssertionError(name + " is not shown");
	}
}
