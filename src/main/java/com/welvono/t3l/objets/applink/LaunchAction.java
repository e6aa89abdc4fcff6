/*
 * Runnable that holds an AppLinkObjet and, when run, hands the owner's context and its app entry
 * to AppLinks.launch.
 */
package com.welvono.t3l.objets.applink;

import com.welvono.t3lengine.controller.util.AppLinks;

/**
 * Starts the linked app once the tap animation ends.
 */
class LaunchAction implements Runnable {
  final AppLinkObjet owner;

  LaunchAction(AppLinkObjet owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Reads appInfo when run, so a replacement from message 5 is honoured.
    AppLinks.launch(owner.getContext(), owner.appInfo);
  }
}
