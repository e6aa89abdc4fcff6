/*
 * Replaces a menu's entries with a phone-style keypad for the digits 2 to 9, each shown with its
 * letters. Pressing an entry filters the scene by that digit, and the menu's own action clears the
 * filter.
 */
package com.welvono.t3lengine.view.scene3;

import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.item.button.MenuEntry;

public class KeypadMenu
{
	private ItemMenu	 menu;
	private String[]	 letterGroups = new String[]
										{	"ABC", "DEF",
											"GHI", "JKL", 
											"MNO", "PQRS", 
											"TUV", "WXYZ" };
	FilterScene			 filterScene;
	String				 digits;

	public KeypadMenu(ItemMenu menu, FilterScene filter)
	{
		this.menu = menu;
		this.filterScene = filter;
	}

	public void show()
	{
		// Each time the keypad opens, the entered digits start empty.
		digits = "";
		// Saves the menu state before its entries are replaced. FilterScene.refill pops all saved
		// states.
		menu.pushState();
		menu.clearEntries();
		menu.getState().setFocused(true);		
		menu.getState().setAction(new ClearFilterAction(this));		

		menu.getState().setMode(2);
		for (int i = 0; i < letterGroups.length; i++)
		{
			// Index i maps to the keypad digit i + 2, so "ABC" becomes "2 - ABC" and "WXYZ"
			// becomes "9 - WXYZ".
			MenuEntry e = new MenuEntry(null, String.format("%d - %s", i + 2,
					letterGroups[i]));
			e.setEnabled(false);
			e.setAction(new SelectDigitAction(this, i + 2));
			menu.addEntry(e);
		}
		
		// The menu is rebuilt once, after all eight entries have been added.
		menu.rebuildMenu();
	}
}
