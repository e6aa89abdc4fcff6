package com.welvono.t3lcontact;

import com.welvono.t3lengine.controller.contacts.IntentLauncher;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.button.Action;

/**
 * Menu action that opens the contact record in the contacts app ("View contact").
 */
final class OpenContactTask extends Action
	{

	final ContactRecord contact;
	final ViewContext model;
	
	OpenContactTask(ViewContext model, ContactRecord contact)
		{
		this.model = model;
		this.contact = contact;
		}
	
	@Override
	public void run()
		{
		IntentLauncher.openContact(model, contact.getId());
		}

	}
