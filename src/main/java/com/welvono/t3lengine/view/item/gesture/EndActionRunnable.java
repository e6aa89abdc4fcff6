/*
 * Callback passed to the screen's item animation; it runs the item's end action if one is set.
 */
package com.welvono.t3lengine.view.item.gesture;

class EndActionRunnable implements Runnable {
		final DrawableItem parent;

		EndActionRunnable(DrawableItem parent) {
			this.parent = parent;
		}

		@Override
		public void run() {
			if (parent.endAction != null)
				parent.endAction.run();
		}
}
