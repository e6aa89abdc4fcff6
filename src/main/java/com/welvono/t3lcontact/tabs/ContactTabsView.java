package com.welvono.t3lcontact.tabs;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.button.MenuItem;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lfree.R;

/**
 * Base for tab pages. buildTabs fills the root menu with the dialer, contacts and call log
 * entries.
 */
public class ContactTabsView
  extends SceneGroup
{
  protected MenuItem callLogTab;
  protected MenuItem contactsTab;
  ContactTabsController controller;
  
  public ContactTabsView(ViewContext context, ContactTabsController controller)
  {
    super(context);
    this.controller = controller;
  }
  

  protected void buildTabs()
  {
    // The menu is reset and its depth set to 0 before any entries are added. The order of addItem
    // calls gives dialer, contacts, call log. The tabs are disabled entries, so picking one keeps
    // the menu (the screen's tab bar) open.
    getRootItem().resetMenu();
    getRootItem().getState().setStateDepth(0);
    
    MenuItem dialerTab = new MenuItem(R.drawable.ic_action_dialer, getContext().getString(R.string.tabDialer));
    dialerTab.setEnabled(false);
    dialerTab.setAction(new SelectDialerTabTask(this));
    getRootItem().getState().addItem(dialerTab);
    
    contactsTab = new MenuItem(R.drawable.ic_action_contacts, getContext().getString(R.string.tabContacts));
    contactsTab.setEnabled(false);
    contactsTab.setAction(new SelectContactsTabTask(this));
    getRootItem().getState().addItem(contactsTab);
    
    callLogTab = new MenuItem(R.drawable.ic_action_calllog, getContext().getString(R.string.tabCallLog));
    callLogTab.setEnabled(false);
    callLogTab.setAction(new SelectCallLogTabTask(this));
    getRootItem().getState().addItem(callLogTab);
    
    // Flagged ready only after all three entries are in.
    getRootItem().getState().setReady(true);
  }
}
