/*
 * Menu action that returns to the previous menu level by popping ItemMenu's state stack.
 */
package com.welvono.t3lengine.view.item.button;

class BackAction extends Action {
    final ItemMenu menu;
    BackAction(ItemMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.popState();
    }
}
