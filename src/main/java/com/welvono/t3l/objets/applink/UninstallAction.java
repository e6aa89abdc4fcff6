package com.welvono.t3l.objets.applink;

import com.welvono.t3lengine.controller.util.AppLinks;

class UninstallAction implements Runnable {
  final AppLinkObjet owner;

  UninstallAction(AppLinkObjet owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Reads appInfo when run, so a replacement from message 5 is honoured.
    AppLinks.uninstall(owner.getContext(), owner.appInfo);
  }
}
