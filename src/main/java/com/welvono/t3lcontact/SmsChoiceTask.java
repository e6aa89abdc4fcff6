/*
 * Action that texts a contact: run either opens the number choice through
 * ContactActions.buildSmsMenu or sends straight to the only number through IntentLauncher.sendSms.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lengine.controller.contacts.IntentLauncher;
import com.welvono.t3lengine.controller.contacts.PhoneNumber;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.button.Action;
import com.welvono.t3lengine.view.item.button.ItemMenu;

import java.util.ArrayList;

final class SmsChoiceTask extends Action
	{

	final ViewContext model;
	final ItemMenu view;
	final ContactRecord contact;
	/**
	 * A raw list whose entries run casts to PhoneNumber; an element of any other type fails with a
	 * ClassCastException.
	 */
	final ArrayList phoneNumbers;
	
	SmsChoiceTask(ArrayList phoneNumbers, ViewContext model, ItemMenu view, ContactRecord contact)
		{
		this.phoneNumbers = phoneNumbers;
		this.model = model;
		this.view = view;
		this.contact = contact;
		}
	
	/**
	 * With exactly one number the SMS goes out at once, and unlike SmsNumberTask no menu state is
	 * popped.
	 */
	@Override
	public void run()
		{
		// More than one number opens a choice menu; otherwise the first entry is texted. The list
		// needs at least one PhoneNumber, since get(0) on an empty list throws.
		if(phoneNumbers.size() > 1)
			ContactActions.buildSmsMenu(model, view, contact, phoneNumbers);
		else
			IntentLauncher.sendSms(model, ((PhoneNumber) phoneNumbers.get(0)).getNumber());
		}
	
	}
