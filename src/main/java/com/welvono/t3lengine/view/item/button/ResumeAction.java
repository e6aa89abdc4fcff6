/*
 * Intro button action that opens or closes the submenu rows: open rows are closed, and if none
 * were open they are built.
 */
package com.welvono.t3lengine.view.item.button;

class ResumeAction extends Action {
    final ItemMenu menu;
    ResumeAction(ItemMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.dismissRows();
        if(menu.backPending)
            menu.backPending = false;
        else
            menu.buildSubmenus();
    }
}
