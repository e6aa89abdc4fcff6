/*
 * Data for one menu button or label: an optional icon resource and title, an enabled flag that
 * starts true, an action, and an optional after action. ItemMenu turns entries with an icon into
 * buttons and entries with a title into labels.
 */
package com.welvono.t3lengine.view.item.button;

public class MenuEntry {

    boolean enabled = true;
    Integer iconRes;
    String title;
    Action action;
    Action afterAction;

    public MenuEntry(Integer iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }


    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Action getAfterAction() {
        return afterAction;
    }

    public void setAfterAction(Action afterAction) {
        this.afterAction = afterAction;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
