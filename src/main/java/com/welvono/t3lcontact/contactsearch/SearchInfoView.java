/*
 * Shows two centered text lines above column 1: the primary line, which the search page fills with
 * the formatted digits, and above it the secondary line with the current contact's label. layout
 * places both lines from the column's top, and getTextHeight reports their combined height, which
 * the search page passes to the camera focus.
 */
package com.welvono.t3lcontact.contactsearch;

import android.graphics.Paint;

import com.welvono.t3lcontact.tabs.ColumnLayout;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.drag.TextLabel;
import com.welvono.t3lengine.view.scene.SceneGroup;

public class SearchInfoView extends SceneGroup {
    private TextLabel secondaryLine;
    private TextLabel primaryLine;
    private int lineY;

    public SearchInfoView(ViewContext context) {
        super(context);
        primaryLine = new TextLabel(context);
        secondaryLine = new TextLabel(context);
        stylePaint(primaryLine.getPaint());
        stylePaint(secondaryLine.getPaint());
        // Secondary line gets fade duration 0.4, the primary line a shorter 0.1.
        secondaryLine.setFadeDuration(0.4F);
        primaryLine.setFadeDuration(0.1F);
    }

    private void stylePaint(Paint paint) {
        paint.setTextSize(ScreenLayout.getSmallIconSizeDp());
        paint.setColor(0xCCFFFFFF);
    }

    public void layout(ColumnLayout layout) {
        // Primary line sits one gap above column 1's top.
        lineY = (int) layout.columnTop(1) - ScreenLayout.getGapDp();
        primaryLine.setPosition(ScreenLayout.getHalfWidth(), lineY, null);
        // Line height is bottom minus ascent (ascent is negative), so the secondary line goes
        // exactly one line above the primary.
        float lineHeight = primaryLine.getFontMetrics().bottom - primaryLine.getFontMetrics().ascent;
        secondaryLine.setPosition(ScreenLayout.getHalfWidth(), (int) (lineY - lineHeight), null);
    }

    @Override
    public void clearBusy() {
        addToLayerAt(primaryLine, 1006);
        addToLayerAt(secondaryLine, 1006);
    }

    public void setPrimaryText(String text) {
        primaryLine.setText(text);
    }

    public void setSecondaryText(String text) {
        secondaryLine.setText(text);
    }

    /**
     * Sum of both lines' heights, bottom minus ascent for each.
     */
    public int getTextHeight() {
        Paint.FontMetrics f1 = primaryLine.getPaint().getFontMetrics();
        Paint.FontMetrics f2 = secondaryLine.getPaint().getFontMetrics();
        return (int) ((f1.bottom - f1.ascent) + (f2.bottom - f2.ascent));
    }
}
