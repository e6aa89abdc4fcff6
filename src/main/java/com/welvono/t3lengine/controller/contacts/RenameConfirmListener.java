/*
 * An Action for the rename accept entry. It reads the edited text, pops the edit state back to the
 * previous menu, and stores the text as the item's new label.
 */
package com.welvono.t3lengine.controller.contacts;

import android.widget.EditText;

import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.view.item.button.Action;

class RenameConfirmListener extends Action {

  private final ItemActions owner;
  private final EditText text;
  private final Labeled item;

  RenameConfirmListener(ItemActions itemActions, final EditText editText,
      final Labeled nameable) {
    super();
    owner = itemActions;
    text = editText;
    item = nameable;
  }

  @Override
  public void run() {
    // The text is copied out first, so the label set afterwards is the EditText's content as it
    // was when accept was pressed.
    String label = text.getText().toString();
    owner.actionMenu.popState();
    item.setLabel(label);
  }

}
