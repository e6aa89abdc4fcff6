/*
 * Runnable that clears the given item's active flag; AnimatedItem passes it as the end callback of
 * a hide animation.
 */
package com.welvono.t3lengine.view.item.animation;

class FlagResetRunnable implements Runnable {
   final AnimatedItem item;

   FlagResetRunnable(AnimatedItem owner) {
      item = owner;
   }

   @Override
   public void run() {
      item.active = false;
   }
}
