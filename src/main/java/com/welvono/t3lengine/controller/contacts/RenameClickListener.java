/*
 * An Action for the rename entry. Running it has the owner push the edit state through
 * showRenameDialog.
 */
package com.welvono.t3lengine.controller.contacts;

import com.welvono.t3lengine.view.item.button.Action;

/**
 * User clicked on the rename icon button.
 */
class RenameClickListener extends Action {

  private final ItemActions owner;

  RenameClickListener(ItemActions itemActions) {
    super();
    owner = itemActions;
  }

  @Override
  public void run() {
    owner.showRenameDialog();
  }
}
