/*
 * Keypad entry action that stores its single digit as the keypad input and filters by it. Each
 * press replaces the previous digit instead of appending to it.
 */
package com.welvono.t3lengine.view.scene3;

import com.welvono.t3lengine.view.item.button.Action;

class SelectDigitAction extends Action
{
	final KeypadMenu keypad;
	final int		digit;

	SelectDigitAction(KeypadMenu keypad, int digit)
	{
		this.keypad = keypad;
		this.digit = digit;
	}

	@Override
	public void run()
	{
		keypad.digits = String.valueOf(digit);
		keypad.filterScene.filterByPrefix(keypad.digits);
	}
}
