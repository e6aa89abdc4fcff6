/*
 * One level of the menu: entries shown as buttons and labels, submenu items, a display mode, a
 * title, an optional Android view and a target item that the highlight frame follows. ItemMenu
 * keeps one current state and stacks earlier ones; rebuildMenu reads mode, focus, selection,
 * clickability and readiness from it. setMode stores both the live and the saved mode so a later
 * pop or restore can return to it, while setModeValue changes only the live one. Setting the
 * target or closing the state also updates the global item view in AppState.
 */
package com.welvono.t3lengine.view.item.button;

import android.view.View;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ConcurrentItemList;
import com.welvono.t3lengine.view.item.gesture.BaseItem;

import java.util.ArrayList;

public class MenuState {
    /**
     * A ready state makes ItemMenu show the intro button for its current item.
     */
    private boolean ready;
    /**
     * Runs when ItemMenu pops this state or when close is called.
     */
    private Action action;
    /**
     * Live mode read by rebuildMenu; values 0 to 4 choose the button groups.
     */
    int mode = 0;
    private View view;
    private BaseItem target;
    /**
     * Starts at 1; pushState copies it into the new state, so ItemMenu's depth checks see the same
     * value at every nesting level.
     */
    private int depth = 1;
    private String title;
    private int offset = 0;
    private int level = 0;
    private ItemMenu owner;
    private boolean hasFocus;
    private boolean isSelected;
    private MenuItem currentItem;
    private boolean clickable = true;
    /**
     * Entries for the buttons and labels; computeWidth counts every one of them.
     */
    private ConcurrentItemList<MenuEntry> model = new ConcurrentItemList<MenuEntry>();
    /**
     * Raw list of MenuItem objects used for the submenu rows.
     */
    private ArrayList items = new ArrayList();
    /**
     * Restored by onActionPressed and popState; only setMode writes it.
     */
    int savedMode = 0;
    public MenuState(ItemMenu menu) {
        owner = menu;
    }

    public void setMode(int mode) {
        savedMode = mode;
        this.mode = mode;
    }

    /**
     * Also makes it the current item (AppState.setItemView), so passing null clears it.
     */
    public void setTarget(BaseItem target) {

        this.target = target;
        AppState.setItemView(target);
    }

    /**
     * Clears the target and current item, then runs the leave action if one is set.
     */
    public void close() {
        setTarget(null);
        if(getAction() != null)
            getAction().run();
    }

    /**
     * The first item added becomes the current item; items added later leave it unchanged.
     */
    public void addItem(MenuItem menuItem) {
        items.add(menuItem);
        if(items.size() == 1)
            currentItem = menuItem;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setFocused(boolean focused) {
        hasFocus = focused;
    }

    public void setStateDepth(int stateDepth) {
        depth = stateDepth;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Changes only the live mode; savedMode is kept.
     */
    public void setModeValue(int mode) {
        this.mode = mode;
    }

    public void clearFocus() {
        setFocused(false);
    }

    /**
     * The owner refreshes its label from its own current state, so a title set on a stacked state
     * shows only once that state is current again.
     */
    public void setTitle(String s) {
        title = s;
        getOwner().updateLabel();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setClickable(boolean b) {
        clickable = b;
    }

    public void setSelected(boolean b) {
        isSelected = b;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Every model entry counts, with or without an icon; e.g. if dp(32) is 64 px and the half
     * padding 8, three entries give 3 × 72 = 216.
     */
    public int computeWidth() {
        int accuWidth = 0;
        for(int k = 0; k < model.size(); k++)
            accuWidth += ScreenLayout.dp(32) + ScreenLayout.halfSmallPaddingPx();
        return accuWidth;
    }

    public void setCurrentItem(MenuItem menuItem) {
        currentItem = menuItem;
    }

    public ItemMenu getOwner() {
        return owner;
    }

    public int getStateDepth() {
        return depth;
    }

    public int getLevel() {
        return level;
    }

    public int getMode() {
        return mode;
    }

    public int getSavedMode() {
        return savedMode;
    }

    public ConcurrentItemList<MenuEntry> getModel() {
        return model;
    }

    public BaseItem getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public MenuItem getCurrentItem() {
        return currentItem;
    }

    public Action getAction() {
        return action;
    }

    public View getView() {
        return view;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isReady() {
        return ready;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isFocused() {
        return hasFocus;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
