/*
 * Opens the dialer tab from the default home's Dialer tile and drives the keypad by pressing
 * DialButton sprites. Each button is located through its private slot and centre fields, read by
 * reflection. The carousel's labels show the filter at each step. Keys 0 to 9 type digits, key 14
 * deletes (a long press on it clears everything), and key 15 calls the typed digits. Other tests
 * check that the empty carousel ignores gestures, that a double tap on a contact with no numbers
 * leaves the tabs' menu showing, and where ColumnLayout puts its third column.
 */
package com.welvono.t3lcontact.contactsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lcontact.ContactScreens;
import com.welvono.t3lcontact.DialerLinkObjet;
import com.welvono.t3lcontact.TestContactsProvider;
import com.welvono.t3lcontact.tabs.ColumnLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The Dialer tile of the default home opens the contacts screen on its dialer tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {

	@Test
	public void theKeypadFiltersTheContactsAndTheCallKeyCallsTheDigits() throws Exception {
		LauncherHost host = ContactScreens.start();
		ContactScreens.tap(host, ContactScreens.onPage(DialerLinkObjet.class));
		assertEquals("[Anna Bell, Bob Carter, Zoe Young]", ContactScreens.carousel());

		press(host, 2, 6, 6, 2); // A-N-N-A on the keypad
		assertEquals("[Anna Bell]", ContactScreens.carousel());

		// A long press on key 14 is used here instead of a press.
		float[] delete = key(14);
		host.longPress(delete[0], delete[1]); // clears the digits
		assertEquals("[Anna Bell, Bob Carter, Zoe Young]", ContactScreens.carousel());

		press(host, 0, 7, 1, 1, 5); // 07115 matches nobody
		assertEquals("[]", ContactScreens.carousel());
		ContactCarousel carousel = ContactScreens.find(ContactCarousel.class);
		// The carousel's private layout field gives the bounds of column 0 for the taps.
		Rect column = ((ColumnLayout) field(ContactCarousel.class, carousel, "layout")).columnBounds(0);
		host.frames(50); // no tap within 0.8 s of the double tap on the keys 1 1
		host.tap(column.centerX(), column.centerY()); // the empty carousel takes a tap, a long press, a double tap
		host.longPress(column.centerX(), column.centerY());
		host.doubleTap(column.centerX(), column.centerY());
		// The carousel stays empty, and the gestures change nothing.
		assertEquals("[]", ContactScreens.carousel());

		// Delete removes only the last digit, leaving 0711. That is the start of one sample
		// contact's number.
		press(host, 14); // delete: Bob's 0711223344
		assertEquals("[Bob Carter]", ContactScreens.carousel());

		press(host, 15);
		Intent call = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		// The call key dials the typed digits, not the matched contact's full number.
		assertEquals("tel:0711", call.getDataString());
	}

	@Test
	public void aDoubleTapOnAContactWithNoNumberKeepsTheMenu() throws Exception {
		LauncherHost host = ContactScreens.start();
		// This contact has no numbers, and its name sorts first in the carousel.
		TestContactsProvider.addContact("Aaron Ash", false);
		ContactScreens.tap(host, ContactScreens.onPage(DialerLinkObjet.class));
		assertEquals("[Aaron Ash, Anna Bell, Bob Carter, Zoe Young]", ContactScreens.carousel());
		Rect column = ((ColumnLayout) field(ContactCarousel.class, ContactScreens.find(ContactCarousel.class), "layout")).columnBounds(0);
		// Column 0 holds the first contact, the one with no numbers.
		host.doubleTap(column.centerX(), column.centerY());
		assertEquals("[All contacts, Starred contacts]", ContactScreens.menu().toString());
	}

	@Test
	public void aThirdColumnStartsBelowBothColumnsAboveIt() {
		ColumnLayout layout = new ColumnLayout(10, false, 20, 30, 50);
		// Column 2's top must equal column 1's top plus its height plus 10, the value given as the
		// layout's first argument.
		assertEquals(layout.columnTop(1) + layout.columnHeight(1) + 10, layout.columnTop(2), 0.01f);
	}

	/** Presses and releases the keys with these ids (0-9 digits, 14 delete, 15 call). */
	static void press(LauncherHost host, int... ids) throws Exception {
		// A 2-frame gap between down and up, and after each key, keeps every press a separate tap.
		for (int id : ids) {
			float[] at = key(id);
			host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
			host.frames(2);
			host.touch(MotionEvent.ACTION_UP, at[0], at[1]);
			host.frames(2);
		}
	}

	/** Where the key with that id is drawn. */
	static float[] key(int id) throws Exception {
		// Returns the first DialButton whose slot equals the id. The Integer cast unboxes, so ==
		// compares the values.
		for (BaseSprite s : AppState.getCurrentView().getFrontItems())
			if (s instanceof DialButton && (Integer) field(DialButton.class, s, "slot") == id)
				return new float[] { (Float) field(DialButton.class, s, "centerX"), (Float) field(DialButton.class, s, "centerY") };
		throw new AssertionError("no key " + id);
	}

	static Object field(Class<?> c, Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared by c itself, so the class passed must be the
		// one declaring the field.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
