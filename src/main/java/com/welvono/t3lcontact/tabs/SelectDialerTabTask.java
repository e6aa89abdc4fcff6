/*
 * Menu action that asks the tabs view's controller to show the dialer page.
 */
package com.welvono.t3lcontact.tabs;

import com.welvono.t3lengine.view.item.button.Action;

class SelectDialerTabTask
  extends Action
{
  final ContactTabsView tabs;
  
  SelectDialerTabTask(ContactTabsView tabs)
  {
    this.tabs = tabs;
  }
  
  @Override
  public void run()
  {
    tabs.controller.showDialerTab();
  }
}
