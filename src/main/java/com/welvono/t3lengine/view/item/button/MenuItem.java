/*
 * Submenu entry kind; MenuState keeps these in its item list, and ItemMenu shows them as TextRows.
 */
package com.welvono.t3lengine.view.item.button;

public class MenuItem extends MenuEntry {
    public MenuItem(Integer iconRes, String title) {
        super(iconRes, title);
    }
}
