package com.welvono.t3lengine.controller.contacts;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lfree.R;

/**
 * Builds the action-menu entries for one BaseItem. A droppable item gets a remove entry, and a
 * Labeled item gets a rename entry. Each entry's Action keeps this instance and reads the
 * package-private item, actionMenu and context fields. Renaming pushes a new menu state that holds
 * an EditText with accept and cancel entries. The confirm and cancel listeners leave that state
 * with popState.
 */
public class ItemActions {
  BaseItem item;
  ItemMenu actionMenu;
  Context context;

  private ItemActions(BaseItem item) {
    this.item = item;
    actionMenu = item.getRootItem();
    context = item.getHost().getContext();
  }

  /**
   * Remove is added before rename, so remove appears first in the menu.
   */
  public void buildActions() {
    addRemoveAction();
    addRenameAction();
  }

  private void addRenameAction() {
    if (item instanceof Labeled) {
      MenuEntry actionRename = new MenuEntry(R.drawable.ic_action_rename,
          context.getString(R.string.actionRename));
      // The rename entry is added disabled. Nothing shown here enables it.
      actionRename.setEnabled(false);
      actionRename.setAction(new RenameClickListener(this));
      actionMenu.addEntry(actionRename);
    }
  }

  protected void showRenameDialog() {
    final Labeled nameable = (Labeled) item;
    // The previous menu state is pushed before the edit state is set up, so the confirm and cancel
    // listeners' popState returns to it.
    actionMenu.pushState();
    actionMenu.getState().setMode(4);
    actionMenu.getState().setClickable(false);
    final EditText editText = new EditText(context);
    editText.requestFocus();
    editText.setBackgroundColor(0x10ffffff);
    editText.setTextColor(0xffffffff);
    editText.setText(nameable.getLabel());
    // Puts the cursor at the end of the current label, after the existing text.
    editText.setSelection(editText.getText().length());
    editText.setSingleLine(true);
    editText.setPadding(0, 0, 0, 0);

    final InputMethodManager mgr = (InputMethodManager) context
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is forced open here. The HideKeyboardListener registered below on the same
    // state hides it again.
    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    actionMenu.getState().setView(editText);

    MenuEntry entryAccept = new MenuEntry(R.drawable.ic_action_accept,
        context.getString(R.string.genericYes));
    entryAccept.setAction(new RenameConfirmListener(this, editText, nameable));
    actionMenu.addEntry(entryAccept);

    MenuEntry entryCancel = new MenuEntry(R.drawable.ic_action_cancel,
        context.getString(R.string.genericNo));
    entryCancel.setAction(new RenameCancelListener(this));
    actionMenu.addEntry(entryCancel);

    // At dismiss time the handler reads the input view from the current state, so it depends on
    // setView above.
    actionMenu.getState().setAction(new HideKeyboardListener(this));
    actionMenu.rebuildMenu();
  }

  private void addRemoveAction() {
    if (item.isDroppable()) {
      MenuEntry actionRemove = new MenuEntry(R.drawable.ic_action_trash,
          context.getString(R.string.actionRemoveTitle));
      actionRemove.setAction(new RemoveClickListener(this));
      actionMenu.addEntry(actionRemove);
    }
  }

  /**
   * The only way to get an instance, because the constructor is private.
   */
  public static ItemActions create(BaseItem item) {
    return new ItemActions(item);
  }
}
