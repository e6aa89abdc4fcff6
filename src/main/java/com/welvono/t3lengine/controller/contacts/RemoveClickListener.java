/*
 * An Action for the remove entry. Running it asks the owner's item to remove itself from the
 * screen.
 */
package com.welvono.t3lengine.controller.contacts;

import com.welvono.t3lengine.view.item.button.Action;

/**
 * User clicked on the remove icon button.
 */
class RemoveClickListener extends Action {

  private final ItemActions owner;

  RemoveClickListener(ItemActions itemActions) {
    super();
    owner = itemActions;
  }

  @Override
  public void run() {
    owner.item.removeFromScreen();
  }
}
