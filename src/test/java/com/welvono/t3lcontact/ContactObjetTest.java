/*
 * Builds a contact tile directly with ViewFactory on the shown page, places it on cell (3, 4), and
 * taps through its menu while checking the intents the launcher activity starts. View contact is
 * started for a result. SMS and Call first open a second menu that lists the contact's numbers as
 * label and number. The chosen entry becomes the sms: or tel: data of the intent.
 */
package com.welvono.t3lcontact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lengine.controller.contacts.PhoneLabels;
import com.welvono.t3lengine.controller.contacts.ViewFactory;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A contact's tile on the home: View contact, SMS and Call.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactObjetTest {

	@Test
	public void theTileViewsTheContactAndAsksWhichNumberToTextOrCall() {
		LauncherHost host = ContactScreens.start();
		AbstractHomeGrid page = AppState.getHomeScreen().getCurrentItem();
		// placed as MainActivity places an added contact
		BaseItem tile = ViewFactory.createContactItem(page.getHost(), page,
				PhoneLabels.getContactById(page.getHost(), ContactScreens.anna));
		// setGeometry and then arrangeItems give the tile its layout bounds, which the tap helper
		// reads.
		tile.setGeometry(new Point(3, 4), 1, 1);
		page.arrangeItems();

		ContactScreens.tap(host, tile);
		assertEquals("[View contact, SMS, Call]", ContactScreens.menu().toString());
		host.tapEntry("View contact");
		// View contact uses startActivityForResult, so it is read back with
		// getNextStartedActivityForResult, and its request code is checked as given.
		ShadowActivity.IntentForResult view = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, view.intent.getAction());
		// The URI ends in the contact id that start() kept.
		assertEquals("content://com.android.contacts/contacts/" + ContactScreens.anna, view.intent.getDataString());
		assertEquals(100, view.requestCode);

		// Each action starts from a fresh tap on the tile.
		ContactScreens.tap(host, tile);
		host.tapEntry("SMS");
		// The numbers are listed in insertion order. Both are labelled Mobile because the test
		// provider stores type 2 for every number.
		assertEquals("[Mobile - 0612345678, Mobile - 0699887766]", ContactScreens.menu().toString());
		host.tapEntry("Mobile - 0699887766");
		Intent sms = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:0699887766", sms.getDataString());

		ContactScreens.tap(host, tile);
		host.tapEntry("Call");
		host.tapEntry("Mobile - 0612345678");
		Intent call = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:0612345678", call.getDataString());
	}
}
