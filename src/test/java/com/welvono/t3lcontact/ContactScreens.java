/*
 * Shared steps for the contacts tests. start() fills TestContactsProvider before LauncherHost
 * starts, so the launcher reads the sample data on startup. anna keeps one contact id for tests
 * that need a contact URI. The action helpers touch the home through the host and then advance
 * frames. The read helpers query AppState: items on the shown page, scene items found by
 * depth-first search, the carousel's labels and the titles of the open menu.
 */
package com.welvono.t3lcontact;

import android.graphics.Rect;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lcontact.contactsearch.ContactCarousel;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.scene.SceneItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the contacts tests share: the sample contacts and calls, and the user's steps on the home.
 */
public class ContactScreens {
	/** Anna Bell's contact id. */
	public static long anna;

	/**
	 * Starts the launcher on the sample data: Anna Bell (starred, two numbers), Bob Carter and Zoe
	 * Young; calls from Bob (outgoing, oldest), Zoe (incoming) and Anna (missed, newest).
	 */
	public static LauncherHost start() {
		TestContactsProvider.install();
		// The id is overwritten on every start(), matching the fresh database that install()
		// creates.
		anna = TestContactsProvider.addContact("Anna Bell", true, "0612345678", "0699887766");
		TestContactsProvider.addContact("Bob Carter", false, "0711223344");
		TestContactsProvider.addContact("Zoe Young", false, "0755500000");
		// The dates 1000, 2000 and 3000 ms make newest-first order the reverse of insertion order.
		TestContactsProvider.addCall("0711223344", 2, 1000, "Bob Carter");
		TestContactsProvider.addCall("0755500000", 1, 2000, "Zoe Young");
		TestContactsProvider.addCall("0612345678", 3, 3000, "Anna Bell");
		LauncherHost host = LauncherHost.start();
		host.frames(50); // the scene view takes no tap in the first 0.8 s
		return host;
	}

	/** Adds an item through the home menu (long press, Add launcher item) and returns it. */
	public static BaseItem addFromMenu(LauncherHost host, String entry, Class<?> kind) {
		// Cell (3, 4) is taken to be empty, and a long press there opens the home menu.
		Rect empty = AppState.getHomeScreen().getCurrentItem().getCellRect(3, 4, 1, 1);
		host.longPress(empty.centerX(), empty.centerY());
		host.tapEntry("Add launcher item");
		host.tapEntry(entry);
		// The frames let the new item be placed before the page is searched.
		host.frames(50);
		// Returns the first item of that kind. If the page already held one, that existing item is
		// returned instead of the new one.
		for (BaseItem item : AppState.getHomeScreen().getCurrentItem().getItems())
			if (kind.isInstance(item)) return item;
		throw new AssertionError("no " + kind.getSimpleName() + " on the shown page");
	}

	/** The item of that kind on the shown page. */
	public static BaseItem onPage(Class<?> kind) {
		for (BaseItem item : AppState.getHomeScreen().getCurrentItem().getItems())
			if (kind.isInstance(item)) return item;
		throw new AssertionError("no " + kind.getSimpleName() + " on the shown page");
	}

	public static void tap(LauncherHost host, BaseItem item) {
		Rect r = item.getBounds();
		host.tap(r.centerX(), r.centerY());
		// The 30 frames let whatever the tap opens settle before the test reads it.
		host.frames(30);
	}

	/** The first attached scene item of that class in the current scene. */
	public static <T> T find(Class<T> kind) {
		return find(AppState.getCurrentView(), kind);
	}

	private static <T> T find(SceneItem item, Class<T> kind) {
		// The search is depth-first and pre-order. A matching item that is not attached is
		// skipped, but if it is a group its children are still searched.
		if (kind.isInstance(item) && item.isAttached()) return kind.cast(item);
		if (item instanceof SceneGroup)
			for (SceneItem child : ((SceneGroup) item).getChildren()) {
				T found = find(child, kind);
				if (found != null) return found;
			}
		return null;
	}

	/** The contacts in the dialer tab's carousel, in order. */
	public static String carousel() {
		ContactCarousel carousel = find(ContactCarousel.class);
		List<String> names = new ArrayList<String>();
		// Asks for index 0, 1, 2 and so on until getContact returns null. The list's size is
		// always the next index to ask for.
		for (ContactRecord r; (r = carousel.getContact(names.size())) != null; ) names.add(r.getLabel());
		return names.toString();
	}

	/** The titles of the menu's shown entries. */
	public static List<String> menu() {
		List<String> titles = new ArrayList<String>();
		// Reads the root item's current model, which is empty when no menu is open.
		for (MenuEntry e : AppState.getRootItem().getState().getModel()) titles.add(e.getTitle());
		return titles;
	}
}
