/*
 * Touch controller that keeps one tab page in tabs and swaps it among the dialer, contacts and
 * call log pages. setTab only stores the index. clearBusy resets the root state depth to 0,
 * resumes the engine, then shows the page for the stored index, so setTab must come before
 * clearBusy to take effect. Each show method replaces the page only when it is not already of the
 * wanted type, dismissing the old page if it is active. runNow defers its runnable until a scale-X
 * animation to zero ends.
 */
package com.welvono.t3lcontact.tabs;

import com.welvono.t3lcontact.allcontacts.ContactsScreen;
import com.welvono.t3lcontact.calllog.CallLogScreen;
import com.welvono.t3lcontact.contactsearch.ContactSearchPage;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.TouchController;
import com.welvono.t3lengine.view.animation.ScaleXAction;

public class ContactTabsController
  extends TouchController
{
  ContactTabsView tabs;
  private int currentTab;
  
  public ContactTabsController(ViewContext context)
  {
    super(context);
  }
  
  @Override
  public void clearBusy()
  {
    super.clearBusy();
    resetTabs();
    // Index 0 shows the dialer, 1 the call log and 2 contacts; any other value leaves the current
    // page as it is.
    switch (currentTab) {
    case 0: 
      showDialerTab();
      break;
    case 2: 
      showContactsTab();
      break;
    case 1: 
      showCallLogTab();
      break;
    }
  }
  
  private void resetTabs()
  {
    getRootItem().getState().setStateDepth(0);
    GameEngine.resumeGame();
  }
  
  protected void showCallLogTab()
  {
    // Reselecting the shown tab does nothing; switching dismisses an active page before the new
    // one is created and added.
    if ((tabs == null) || (!(tabs instanceof CallLogScreen))) {
      if ((tabs != null) && (tabs.isActive())) {
        tabs.dismiss();
      }
      tabs = new CallLogScreen(getHost(), this);
      addSubSceneAt(tabs, 1015);
    }
  }
  
  protected void showDialerTab()
  {
    if ((tabs == null) || (!(tabs instanceof ContactSearchPage))) {
      if ((tabs != null) && (tabs.isActive())) {
        tabs.dismiss();
      }
      tabs = new ContactSearchPage(getHost(), this);
      addSubSceneAt(tabs, 1005);
    }
  }
  
  protected void showContactsTab()
  {
    if ((tabs == null) || (!(tabs instanceof ContactsScreen))) {
      if ((tabs != null) && (tabs.isActive())) {
        tabs.dismiss();
      }
      tabs = new ContactsScreen(getHost(), this);
      addSubSceneAt(tabs, 1005);
    }
  }
  
  @Override
  public void runNow(Runnable runnable)
  {
    // Animates from the current horizontal scale to 0 with duration 0.8, then runs the runnable
    // when the action ends.
    ScaleXAction action = new ScaleXAction(getScaleX(), 0.0F);
    action.setDuration(0.8F);
    action.setOnEnd(runnable);
    setAction(action);
  }
  
  public void setTab(int tab)
  {
    currentTab = tab;
  }
}
