/*
 * Action button at the left of the bar that stands for the current submenu item, with a selection
 * overlay behind it; ItemMenu adds it at position 0 with a ResumeAction.
 */
package com.welvono.t3lengine.view.item.button;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;

public class ItemIntro extends ActionButton {

    public ItemIntro(ViewContext gameViewController, MenuEntry entry, int position) {
        super(gameViewController, entry, position);
        background = new SelectionOverlay(this, gameViewController);
    }

    @Override
    protected float getItemX() {
        // The centre x is the button's own offset plus the root's offset, half the icon width and
        // one gap.
        return getOffsetX() + getRootItem().getOffsetX() + iconSize/2 + ScreenLayout.getGapDp();
    }

    @Override
    public void clearBusy() {
        // The 32dp icon matches the indent TextLabel uses when an intro is shown.
        iconSize = ScreenLayout.dp(32);
        addToLayerAt(background, 10020);
    }
}
