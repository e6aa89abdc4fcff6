/*
 * Runnable that builds a ContactTabsController for the stored context, selects tab 0 (the dialer)
 * before starting, and passes it to GameEngine.startGame.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lcontact.tabs.ContactTabsController;

class DialerLinkStartTask implements Runnable
{
  final DialerLinkObjet link;
  final com.welvono.t3lengine.model.math.ViewContext model;
  
  DialerLinkStartTask(DialerLinkObjet link, com.welvono.t3lengine.model.math.ViewContext model)
  {
    this.link = link;
    this.model = model;
  }
  
  @Override
  public void run()
  {
    ContactTabsController controller = new ContactTabsController(model);
    controller.setTab(0);
    com.welvono.t3lengine.controller.helper.engine.GameEngine.startGame(controller);
  }
}
