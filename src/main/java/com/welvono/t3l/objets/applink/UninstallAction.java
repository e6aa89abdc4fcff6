/*
 * Menu action that passes the owner's context and its appInfo to AppLinks.uninstall. The appInfo
 * is read when the action runs, so info replaced by an update is used.
 */
package com.welvono.t3l.objets.applink;

import com.welvono.t3lengine.controller.util.AppLinks;
import com.welvono.t3lengine.view.item.button.Action;

/**
 * The Uninstall entry of the item menu.
 */
class UninstallAction extends Action {
  final AppLinkObjet owner;

  UninstallAction(AppLinkObjet owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    AppLinks.uninstall(owner.getContext(), owner.appInfo);
  }
}
