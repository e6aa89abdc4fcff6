/*
 * Defers the phone choice menu: the constructor only stores the context, menu, contact and number
 * list, and run passes all four unchanged to ContactActions.showPhoneChoice.
 */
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
	final ContactRecord contact;
	/**
	 * A raw list that is not read here, only passed on.
	 */
	final ArrayList phoneNumbers;
	
	/**
	 * The argument order is model, view, contact, list; SmsChoiceTask takes the list first.
	 */
	CallChoiceTask(ViewContext model, ItemMenu view, ContactRecord contact, ArrayList phoneNumbers)
		{
		this.model = model;
		this.view = view;
		this.contact = contact;
		this.phoneNumbers = phoneNumbers;
		}
	
	@Override
	public void run()
		{
		ContactActions.showPhoneChoice(model, view, contact, phoneNumbers);
		}

	}
