/*
 * Places the menu's anchor view in a frame layout; ItemMenu posts this task through runOnUiThread
 * because Android views must be changed on the UI thread.
 */
package com.welvono.t3lengine.view.item.button;

import android.view.ViewGroup;
import android.widget.FrameLayout;

class AddViewTask implements Runnable {
    final ItemMenu menu;
    final FrameLayout layout;
    final ViewGroup.LayoutParams params;

    AddViewTask(ItemMenu menu, FrameLayout layout, ViewGroup.LayoutParams params) {
        this.menu = menu;
        this.layout = layout;
        this.params = params;
    }

    @Override
    public void run() {
        // If the view is already a child of this layout, only its params change, so it is never
        // added to the layout twice.
        if (menu.anchorView.getParent() == layout)
            menu.anchorView.setLayoutParams(params);
        else
            layout.addView(menu.anchorView, params);
    }
}
