package com.welvono.t3lcontact;

import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.button.Action;
import com.welvono.t3lengine.view.item.button.ItemMenu;

import java.util.ArrayList;

/**
 * Menu action that builds the phone choice menu only when triggered, by handing everything to
 * ContactActions.showPhoneChoice.
 */
final class CallChoiceTask extends Action
	{

	final ViewContext model;
	final ItemMenu view;
	final ContactRecord dialerLink;
	final ArrayList contacts;
	
	CallChoiceTask(ViewContext model, ItemMenu view, ContactRecord link, ArrayList contacts)
		{
		this.model = model;
		this.view = view;
		this.dialerLink = link;
		this.contacts = contacts;
		}
	
	@Override
	public void run()
		{
		ContactActions.showPhoneChoice(model, view, dialerLink, contacts);
		}

	}
