package com.welvono.t3lengine.view.item.button;

/**
 * More button action; it shows the bar in the state's saved mode (the one set through setMode),
 * for example the titles instead of the icons.
 */
class MoreAction extends Action {
    final ItemMenu menu;
    MoreAction(ItemMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.restoreState(menu.getState().getTitleId());
    }
}
