/*
 * Menu action that passes an empty prefix to the keypad's filter scene, which makes every item
 * with a label visible again.
 */
package com.welvono.t3lengine.view.scene3;

import com.welvono.t3lengine.view.item.button.Action;

class ClearFilterAction extends Action
{
	final KeypadMenu keypad;

	ClearFilterAction(KeypadMenu keypad)
	{
		this.keypad = keypad;
	}

	@Override
	public void run()
	{
		keypad.filterScene.filterByPrefix("");
	}
}
