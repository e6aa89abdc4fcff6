/*
 * Wraps a submenu item's own action: it marks the item as its state's current item, runs the
 * wrapped action if there is one, then rebuilds the menu.
 */
package com.welvono.t3lengine.view.item.button;

class ChainedAction extends Action {
    final ItemMenu menu;
    final MenuState state;
    final MenuItem item;
    final Action next;
    ChainedAction(ItemMenu menu, MenuState state, MenuItem item, Action next) {
        this.menu = menu;
        this.state = state;
        this.item = item;
        this.next = next;
    }

    @Override
    public void run() {
        // The item is recorded before next runs, so the wrapped action already sees it as the
        // current item.
        state.setCurrentItem(item);
        if(next != null)
            next.run();
        menu.rebuildMenu();
    }
}
