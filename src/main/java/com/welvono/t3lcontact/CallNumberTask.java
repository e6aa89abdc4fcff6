/*
 * Action bound to one PhoneNumber: run dials its number through IntentLauncher.call with the
 * stored context, then pops the ItemMenu's state.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lengine.controller.contacts.IntentLauncher;
import com.welvono.t3lengine.controller.contacts.PhoneNumber;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.button.Action;
import com.welvono.t3lengine.view.item.button.ItemMenu;

/**
 * Calls the chosen number, then closes the menu it was picked from, in that order.
 */
final class CallNumberTask extends Action
	{

	final ViewContext model;
	final PhoneNumber number;
	final ItemMenu view;
	
	CallNumberTask(ViewContext model, PhoneNumber number, ItemMenu view)
		{
		this.model = model;
		this.number = number;
		this.view = view;
		}
	
	@Override
	public void run()
		{
		IntentLauncher.call(model, number.getNumber());
		// This runs only after IntentLauncher.call returns, so a throw from the call leaves the
		// menu state in place.
		view.popState();
		}

	}
