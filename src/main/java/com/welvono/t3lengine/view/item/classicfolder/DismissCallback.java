/*
 * Runs when the folder grid's closing animation ends. It first calls the supplied callback if
 * there is one. It then ends the home view's widget mode, which FolderGrid.clearBusy started when
 * the grid opened.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import com.welvono.t3lengine.controller.helper.engine.AppState;

class DismissCallback implements Runnable {
  final FolderGrid grid;
  final Runnable callback;

  DismissCallback(FolderGrid grid, Runnable callback) {
    this.grid = grid;
    this.callback = callback;
  }
  @Override
  public void run() {
    if(callback != null) {
      callback.run();
    }
    AppState.getHomeView().endWidgetMode();
  }
}
