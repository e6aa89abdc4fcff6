/*
 * Action of a menu's More button: run reads the saved mode of the menu's current state and
 * restores the state in that mode, so a saved mode of 2 restores with 2.
 */
package com.welvono.t3lengine.view.item.button;

/**
 * More button action; it shows the bar in the state's saved mode (the one set through setMode),
 * for example the titles instead of the icons. A state that set no mode (0) shows its titles (1).
 */
class MoreAction extends Action {
    final ItemMenu menu;
    MoreAction(ItemMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        int mode = menu.getState().getSavedMode();
        menu.restoreState(mode != 0 ? mode : 1);
    }
}
