package com.welvono.t3lengine.view.item.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dragging on the running launcher: an item held at the screen's edge goes to the next page; an
 * item let go over the dock stays in the dock after a save and a restart.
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

		host.drag(from.centerX(), from.centerY(), LauncherHost.WIDTH - 8, from.centerY(), 80);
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
		Rect dockCell = pager.getHomeItem().getCellRect(2, 0, 1, 1);

		// the icon, held by its middle, is let go wholly below the page's grid
		host.drag(from.centerX(), from.centerY(), dockCell.centerX(), dockCell.bottom - 8, 0);
		assertSame(pager.getHomeItem(), notes.getScreen());

		host.controller.pause().stop().destroy();
		LauncherHost.start();
		String dock = LauncherHost.describe(AppState.getHomeScreen()).split("dock:")[1];
		assertTrue(dock, dock.contains("[AppLinkObjet \"Notes\" at 2,0 1x1]"));
	}
}
