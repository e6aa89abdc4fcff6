/*
 * Search button action. Running it replaces the menu entries with the keypad through
 * KeypadMenu.show.
 */
package com.welvono.t3lengine.view.scene3;

import com.welvono.t3lengine.view.item.button.Action;

class OpenSearchAction extends Action
{
	final SearchScene owner;
	final KeypadMenu menu;

	OpenSearchAction(SearchScene owner, KeypadMenu menu)
	{
		this.owner = owner;
		this.menu = menu;
	}

	@Override
	public void run()
	{
		menu.show();
	}
}
