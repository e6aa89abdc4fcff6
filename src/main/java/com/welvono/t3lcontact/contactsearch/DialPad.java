/*
 * Builds sixteen dial buttons and lays them out as a four-by-four grid, column by column, centered
 * in column 1 of a ColumnLayout. layoutKeys sizes the buttons from that column and stores the
 * scale that clearBusy reapplies when the buttons are added at layer 1006. The key listener and
 * the shadow texture are held here with getters, and each button is constructed with this pad.
 */
package com.welvono.t3lcontact.contactsearch;

import com.welvono.t3lcontact.tabs.ColumnLayout;
import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.texture.ResourceTexture;
import com.welvono.t3lfree.R;

public class DialPad extends SceneGroup {

    // Key ids, listed column by column
    private static final int[] keyOrder = new int[]
            {1, 4, 7, 11,
                    2, 5, 8, 0,
                    3, 6, 9, 12,
                    -1, -1, 14, 15
            };

    /**
     * Icon for each index of keyOrder, in the same column order.
     */
    private static final int[] keyIcons = new int[]
            {R.drawable.dial_num_1_no_vm_wht, R.drawable.dial_num_4_wht, R.drawable.dial_num_7_wht, R.drawable.dial_num_star_wht,
                    R.drawable.dial_num_2_wht, R.drawable.dial_num_5_wht, R.drawable.dial_num_8_wht, R.drawable.dial_num_0_no_plus_wht,
                    R.drawable.dial_num_3_wht, R.drawable.dial_num_6_wht, R.drawable.dial_num_9_wht, R.drawable.dial_num_pound_wht,
                    R.drawable.ic_dial_action_delete, R.drawable.ic_dial_action_clear, R.drawable.ic_dial_action_delete,
                    R.drawable.ic_launcher_phone
            };
    DialKeyListener listener;
    /**
     * Index i sits in column i / 4 and row i % 4, matching keyOrder and keyIcons.
     */
    DialButton[] keys = new DialButton[16];
    private ResourceTexture shadow;
    /**
     * Scale relative to the base size of 128; stays 0 until layoutKeys first runs.
     */
    private float scale;
    private int buttonSide;

    public DialPad(ViewContext context) {
        super(context);
        shadow = new ResourceTexture(R.drawable.dial_shadow);
        TextureManager.addListener(shadow);
        for (int i = 0; i < keys.length; i++) {
            // Third argument is the column index, i / 4.
            keys[i] = new DialButton(context, this, i / 4, keyOrder[i], keyIcons[i]);
        }
        // Index 14 (id 14) gets action id 13 and index 7 (the 0 key) action id 10, the codes
        // ContactSearchPage.onKeyPressed handles as clear and "+".
        keys[14].setActionId(13);
        keys[7].setActionId(10);
    }

    @Override
    public void clearBusy() {
        for (int i = 0; i < keys.length; i++) {
            // Uses the scale from the last layoutKeys call.
            keys[i].setScaleY(scale);
            addToLayerAt(keys[i], 1006);
        }

    }

    public void layoutKeys(ColumnLayout layout) {
        int buttonGap = ScreenLayout.dp(4);
        // Both sides come from the same expression, the smaller of column 1's width and height, so
        // the grid is square.
        int sideNeededByHeight = (int) Math.min(layout.columnWidth(1), layout.columnHeight(1));
        int sideNeededByWidth = (int) Math.min(layout.columnWidth(1), layout.columnHeight(1));
        // Four buttons and three gaps fill the side, e.g. side 500 and gap 8 give (500 - 24) / 4 =
        // 119 and scale 119/128.
        int targetButtonSide = ((sideNeededByWidth - buttonGap * 3) / 4);
        // buttons are drawn at a base size of 128
        scale = (float) targetButtonSide / 128;
        // Back to the button side in pixels, after truncation. Key centers step by buttonSide +
        // buttonGap.
        buttonSide = (int) (128 * scale);
        // The grid's top-left corner lies half a side left of and above the column center; adding
        // half of a button plus its pulse range moves to the first key's center.
        int left = (int) (layout.gapBefore(1) + layout.columnWidth(1) / 2 - sideNeededByWidth / 2 + (buttonSide+keys[0].getPulseRange()) / 2F);
        int top = (int) (layout.columnTop(1) + layout.columnHeight(1) / 2 - sideNeededByHeight / 2 + (buttonSide+keys[0].getPulseRange()) / 2F);
        int keyRow = 0;
        int keyColumn = 0;
        // keys are placed column by column, four per column
        for (int i = 0; i < keys.length; i++) {
            keys[i].setScaleY(scale);
            keys[i].setCenter(left + keyColumn * buttonSide + keyColumn * buttonGap, top + keyRow * buttonSide + keyRow * buttonGap);
            keyRow++;
            if (keyRow>3) {
                keyColumn++;
                keyRow = 0;
            }
        }


    }

    public void setListener(DialKeyListener listener) {
        this.listener = listener;
    }

    public ResourceTexture getShadow() {
        return shadow;
    }

    public DialKeyListener getListener() {
        return listener;
    }
}
