/*
 * An Action for the rename cancel entry. It pops the state that showRenameDialog pushed and leaves
 * the label unchanged.
 */
package com.welvono.t3lengine.controller.contacts;

import com.welvono.t3lengine.view.item.button.Action;

class RenameCancelListener extends Action {

  private final ItemActions owner;

  RenameCancelListener(ItemActions itemActions) {
    super();
    owner = itemActions;
  }

  @Override
  public void run() {
    owner.actionMenu.popState();
  }

}
