/*
 * Builds the action menu of one contact on an ItemMenu. buildActions adds a view entry and, only
 * when the contact has phone numbers, SMS and call entries whose tasks can later open a number
 * picker through buildCallMenu or buildSmsMenu. callContact unwinds the menu to its base level
 * before it offers a call. Menu levels are shared state: pushState adds a level, and popState and
 * stateDepth unwind it.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lengine.controller.contacts.IntentLauncher;
import com.welvono.t3lengine.controller.contacts.PhoneLabels;
import com.welvono.t3lengine.controller.contacts.PhoneNumber;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lfree.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fills an ItemMenu with contact actions. Phone pickers push a menu state, and callContact pops
 * back to the base level.
 */
public class ContactActions {

	/**
	 * Returns the phone list it fetched, or null when the record has no id. In that case the menu
	 * is focused but gets no entry and no rebuild. Entries are appended to whatever the menu
	 * holds, and ContactObjet.launchApp calls resetMenu before this.
	 */
	public static ArrayList buildActions(ViewContext viewContext, ItemMenu actionItem, ContactRecord contactRecord) {
		actionItem.getState().setFocused(true);
		
		if (contactRecord.getId() == null) {
			return null;
		}
		
		ArrayList phoneNumbers = PhoneLabels.getContactPhones(viewContext.getContext(), contactRecord.getId());
		
		// The view entry is added for every contact with an id, even when it has no number.
		MenuEntry edit = new MenuEntry(R.drawable.ic_action_edit_contact, viewContext.getString(R.string.actionViewContact));
		edit.setAction(new OpenContactTask(viewContext, contactRecord));
		actionItem.addEntry(edit);
		
		if (phoneNumbers != null && phoneNumbers.size() > 0) {
			MenuEntry call = new MenuEntry(R.drawable.ic_action_call, viewContext.getString(R.string.actionCall));
			call.setEnabled(false);
			call.setAction(new CallChoiceTask(viewContext, actionItem, contactRecord, phoneNumbers));
			
			MenuEntry sms = new MenuEntry(R.drawable.ic_action_sms, viewContext.getString(R.string.actionSMS));
			sms.setEnabled(false);
			sms.setAction(new SmsChoiceTask(phoneNumbers, viewContext, actionItem, contactRecord));
			
			// Both phone entries go after the view entry, with SMS added before call.
			actionItem.addEntry(sms);
			actionItem.addEntry(call);
		}
		
		// Runs even when no phone entry was added, so such a contact's menu holds the view entry
		// alone.
		actionItem.rebuildMenu();

		return phoneNumbers;
	}

	protected static void buildCallMenu(ViewContext viewContext, ItemMenu actionItem, ContactRecord contactRecord, ArrayList phoneNumbers) {
		// pushState keeps the previous menu level so the picker can be left. callContact pops
		// every pushed level.
		actionItem.pushState();
		actionItem.getState().setFocused(true);
		actionItem.getState().setMode(3);
		// One entry per number, labelled as label, dash, number. A label Home with number 555
		// gives "Home - 555".
		for (Iterator i = phoneNumbers.iterator(); i.hasNext();) {
			PhoneNumber nbr = (PhoneNumber) i.next();
			MenuEntry call = new MenuEntry(R.drawable.ic_action_call, nbr.getLabel() + " - " + nbr.getNumber());
			call.setAction(new CallNumberTask(viewContext, nbr, actionItem));
			actionItem.addEntry(call);
		}
		actionItem.rebuildMenu();
	}


	/**
	 * Mirrors buildCallMenu on a newly pushed level, except that each entry runs an SmsNumberTask.
	 */
	protected static void buildSmsMenu(ViewContext viewContext, ItemMenu actionItem, ContactRecord contactRecord, ArrayList phoneNumbers) {
		actionItem.pushState();
		actionItem.getState().setFocused(true);
		actionItem.getState().setMode(3);
		for (Iterator i = phoneNumbers.iterator(); i.hasNext();) {
			PhoneNumber nbr = (PhoneNumber) i.next();
			MenuEntry sms = new MenuEntry(R.drawable.ic_action_call, nbr.getLabel() + " - " + nbr.getNumber());
			sms.setAction(new SmsNumberTask(viewContext, nbr, actionItem));
			actionItem.addEntry(sms);
		}
		actionItem.rebuildMenu();
	}

	/**
	 * Two or more numbers open the picker level. Exactly one is dialled directly through
	 * IntentLauncher.call. An empty list would make get(0) throw IndexOutOfBoundsException, so
	 * callers check the size first.
	 */
	static void showPhoneChoice(ViewContext viewContext, ItemMenu actionItem, ContactRecord contactRecord, ArrayList phoneNumbers) {
		if (phoneNumbers.size() > 1)
			buildCallMenu(viewContext, actionItem, contactRecord, phoneNumbers);
		else
			IntentLauncher.call(viewContext, ((PhoneNumber)phoneNumbers.get(0)).getNumber());
	}


	public static void callContact(ViewContext viewContext, ItemMenu actionItem, ContactRecord contactRecord) {
		
		// Pops every pushed level so that a call started from inside a picker starts again from
		// the base menu.
		while (actionItem.stateDepth() > 0) {
			actionItem.popState();
		}
		
		// The base state's depth is set to 0, replacing the 1 that launchApp sets.
		actionItem.getState().setStateDepth(0);
		actionItem.getState().setFocused(true);
		// Numbers are fetched again rather than reused. With none, nothing is pushed and the menu
		// stays at its base level.
		ArrayList phoneNumbers = PhoneLabels.getContactPhones(viewContext.getContext(), contactRecord.getId());
		if (phoneNumbers != null && phoneNumbers.size() > 0)
			showPhoneChoice(viewContext, actionItem, contactRecord, phoneNumbers);
		// Runs in every case, including after a direct dial, where nothing was pushed.
		actionItem.rebuildMenu();

	}


}
