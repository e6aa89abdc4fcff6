/*
 * Removes the menu's anchor view from the frame layout on the UI thread; ItemMenu posts it when
 * the custom view is detached.
 */
package com.welvono.t3lengine.view.item.button;

import android.widget.FrameLayout;

class RemoveViewTask implements Runnable {
    final ItemMenu menu;
    final FrameLayout layout;
    RemoveViewTask(ItemMenu menu, FrameLayout layout) {
        this.menu = menu;
        this.layout = layout;
    }

    @Override
    public void run() {
        // Removes the view only if it is still a child of that layout.
        if(menu.anchorView.getParent() == layout)
            layout.removeView(menu.anchorView);
    }
}
