/*
 * Menu action that asks the tabs view's controller to show the contacts page.
 */
package com.welvono.t3lcontact.tabs;

import com.welvono.t3lengine.view.item.button.Action;

class SelectContactsTabTask
  extends Action
{
  final ContactTabsView tabs;
  
  SelectContactsTabTask(ContactTabsView tabs)
  {
    this.tabs = tabs;
  }
  
  @Override
  public void run()
  {
    tabs.controller.showContactsTab();
  }
}
