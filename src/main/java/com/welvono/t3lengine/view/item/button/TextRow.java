/*
 * Lays out a menu label as a full-width text row that is one button size tall. The row sits one
 * slot below its index, as if a header occupied slot zero. Its width comes from the static default
 * that LabelItem shares across rows. Text is left-aligned after a double gap, and it moves further
 * right when an icon is present.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;

public class TextRow extends LabelItem {

  public TextRow(ViewContext viewContext, MenuEntry menuEntry, int index, MenuState menuItems) {
    super(viewContext, menuEntry, index, menuItems);
  }

  @Override
  protected void computeBounds(Rect bounds) {
    // For example, with row 0 and a button size of 48, the bounds span y 48 to 96. With row 1 they
    // span y 96 to 144.
    bounds.set(0, ScreenLayout.getButtonSize() * (row + 1), getLabelWidth(), ScreenLayout.getButtonSize() * (row + 2));
  }

  @Override
  protected int getLabelWidth() {
    return LabelItem.getDefaultWidth();
  }

  @Override
  protected void setLabelWidth(int width) {
    // The static default width gets one gap added. Every row that reads getLabelWidth then sees
    // the last value set plus that gap.
    LabelItem.setDefaultWidth(width + ScreenLayout.getGapDp());
  }

  @Override
  protected int getTextX() {
    int textX = (int) (getOffsetX() + ScreenLayout.getGapDp() * 2);

    if(iconSprite != null) {
      // An icon takes itemSize pixels before the text starts.
      textX += itemSize;
    }
    return textX;
  }

  @Override
  protected Paint.Align getTextAlign() {
    return Paint.Align.LEFT;
  }

  @Override
  protected float getIconX() {
    // The icon centre sits half an item size plus one gap in from the offset, so the icon lies
    // within the itemSize band that getTextX skips.
    return getOffsetX() + itemSize / 2 + ScreenLayout.getGapDp();
  }
}
