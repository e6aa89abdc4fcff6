/*
 * An Action that hides the soft keyboard for the window holding the view in the owner menu's
 * current state. It relies on showRenameDialog having set that view first.
 */
package com.welvono.t3lengine.controller.contacts;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.welvono.t3lengine.view.item.button.Action;

class HideKeyboardListener extends Action {

  private final ItemActions owner;

  HideKeyboardListener(ItemActions itemActions) {
    super();
    owner = itemActions;
  }

  @Override
  public void run() {
    final InputMethodManager mgr = (InputMethodManager) owner.context
        .getSystemService(Context.INPUT_METHOD_SERVICE);

    mgr.hideSoftInputFromWindow(owner.actionMenu.getState()
        .getView().getWindowToken(), 0);

  }

}
