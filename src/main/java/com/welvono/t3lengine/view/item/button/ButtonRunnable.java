/*
 * Run as the end task of an enabled button's click animation; it dismisses the button's root item.
 */
package com.welvono.t3lengine.view.item.button;

class ButtonRunnable implements Runnable {
	final ActionButton owner;

	ButtonRunnable(final ActionButton owner) {
		this.owner = owner;

	}

	@Override
	public void run() {
		owner.getRootItem().dismiss();
	}
}
