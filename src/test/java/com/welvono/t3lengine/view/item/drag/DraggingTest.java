/*
 * Drives drags on a started launcher through LauncherHost and checks where the item ends up: by
 * its screen, its grid position or the home's describe text. One test restarts the launcher to
 * prove that the dock placement is stored. The last two tests share startWithFourLinks, which lays
 * out four links on a 6 x 5 page and keeps m, the item that gets moved. One of them runs
 * LayoutArranger directly and records which items its listener reports as moved.
 */
package com.welvono.t3lengine.view.item.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lengine.controller.arrange.ItemBounds;
import com.welvono.t3lengine.controller.arrange.LayoutArranger;
import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dragging on the running launcher: an item held at the screen's edge goes to the next page; an
 * item let go over the dock stays in the dock after a save and a restart; an item let go on others
 * pushes them aside.
 */
@RunWith(RobolectricTestRunner.class)
public class DraggingTest {

	@Test
	public void itemHeldAtTheRightEdgeMovesToTheNextPage() {
		LauncherHost.installApp("com.example.notes", "Notes");
		LauncherHost host = LauncherHost.start();
		HomePager pager = AppState.getHomeScreen();
		HomeGrid page = pager.getCurrentItem();
		BaseItem notes = LauncherHost.placeAppLink(page, "com.example.notes", 0, 3);
		host.frames(10);
		Rect from = page.getItemRect(notes);

		// The drag ends 8 px from the screen's right edge, where holding the item turns the page.
		host.drag(from.centerX(), from.centerY(), LauncherHost.WIDTH - 8, from.centerY(), 80);
		// The pager has moved one page on, and the item now belongs to that page.
		assertEquals(page.getIndex() + 1, pager.getCurrentPage());
		assertSame(pager.getCurrentItem(), notes.getScreen());
		assertFalse(page.getItems().contains(notes));
	}

	@Test
	public void itemLetGoOverTheDockStaysThereAfterARestart() {
		LauncherHost.installApp("com.example.notes", "Notes");
		LauncherHost host = LauncherHost.start();
		HomePager pager = AppState.getHomeScreen();
		BaseItem notes = LauncherHost.placeAppLink(pager.getCurrentItem(), "com.example.notes", 5, 5);
		host.frames(10);
		Rect from = pager.getCurrentItem().getItemRect(notes);
		// Cell 2,0 of the dock, which is the pager's home item.
		Rect dockCell = pager.getHomeItem().getCellRect(2, 0, 1, 1);

		// the icon, held by its middle, is let go wholly below the page's grid
		host.drag(from.centerX(), from.centerY(), dockCell.centerX(), dockCell.bottom - 8, 0);
		// The icon, held by its middle, is let go 8 px above the dock cell's bottom and lands in
		// the dock.
		assertSame(pager.getHomeItem(), notes.getScreen());

		// The activity goes through pause, stop and destroy, and a new start then reads the stored
		// home back.
		host.controller.pause().stop().destroy();
		LauncherHost.start();
		// Only the text after the first dock: marker is checked, so a match on a page cannot pass;
		// if the marker is missing, the index throws.
		String dock = LauncherHost.describe(AppState.getHomeScreen()).split("dock:")[1];
		assertTrue(dock, dock.contains("[AppLinkObjet \"Notes\" at 2,0 1x1]"));
	}

	/** Puts the installed app's link on the page at (x, y), width cells wide. */
	private static BaseItem place(HomeGrid page, String app, int x, int y, int width) {
		// placeAppLink gives the link its cell, and setGeometry then sets its width, one row high.
		BaseItem link = LauncherHost.placeAppLink(page, "com.example." + app, x, y);
		link.setGeometry(new Point(x, y), width, 1);
		return link;
	}

	/**
	 * The link that the last two tests move, set by startWithFourLinks.
	 */
	private BaseItem m;

	/** Starts on a 6 x 5 page with a at 1,4, b (2 wide) at 2,4, c (3 wide) above them, m (2 wide) at 4,1. */
	private LauncherHost startWithFourLinks() {
		// The grid is stored before start. Cells used: c spans columns 1-3 of row 3, a takes
		// column 1 and b columns 2-3 of row 4, and m takes columns 4-5 of row 1.
		LauncherHost.storedGrid(6, 5);
		for (String app : new String[] { "a", "b", "c", "m" }) LauncherHost.installApp("com.example." + app, app);
		LauncherHost host = LauncherHost.start();
		HomeGrid page = AppState.getHomeScreen().getCurrentItem();
		place(page, "a", 1, 4, 1);
		place(page, "b", 2, 4, 2);
		place(page, "c", 1, 3, 3);
		m = place(page, "m", 4, 1, 2);
		host.frames(10);
		return host;
	}

	@Test
	public void itemLetGoOnTwoNeighboursPushesBothAlongTheirRow() {
		LauncherHost host = startWithFourLinks();
		HomeGrid page = AppState.getHomeScreen().getCurrentItem();
		Rect from = page.getItemRect(m);
		// Cell 1,4 at two wide covers columns 1-2 of row 4, over a and over b's first column.
		Rect to = page.getCellRect(1, 4, 2, 1);

		host.drag(from.centerX(), from.centerY(), to.centerX(), to.centerY(), 20);
		String home = LauncherHost.describe(AppState.getHomeScreen());
		// Both are pushed right along row 4: a from column 1 to 3, just past m, and b from 2 to 4,
		// filling columns 4-5 of the six.
		assertTrue(home, home.contains("[AppLinkObjet \"m\" at 1,4 2x1]"));
		assertTrue(home, home.contains("[AppLinkObjet \"a\" at 3,4 1x1]"));
		assertTrue(home, home.contains("[AppLinkObjet \"b\" at 4,4 2x1]"));
	}

	@Test
	public void arrangerRunAgainMovesOnlyWhatItsNewPlaceOverlaps() {
		startWithFourLinks();
		LayoutArranger arranger = new LayoutArranger(AppState.getHomeScreen().getCurrentItem(), m);
		StringBuilder moved = new StringBuilder();
		// The listener gets every cell of a pass. Only cells with a position were moved, and each
		// pass ends with |.
		arranger.setListener((grid, cells) -> {
			for (Object cell : cells) {
				ItemBounds bounds = (ItemBounds) cell;
				if (bounds.getPosition() != null) moved.append(((Labeled) bounds.getItem()).getLabel()).append(' ');
			}
			moved.append('|');
		});
		// First pass: m's new place overlaps a and b, and both are reported.
		arranger.moveCellTo(1, 4); // over a and b
		arranger.arrange();
		// Second pass: only the dialer is reported, and a and b, which m no longer overlaps, are
		// not moved again.
		arranger.moveCellTo(2, 0); // over the dialer alone
		arranger.arrange();
		assertEquals("a b |Dialer |", moved.toString());
	}
}
