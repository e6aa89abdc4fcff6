/*
 * Serves as the save record for classic folders. A record can be built from a live
 * ClassicFolderView, or left empty. When the SaveFolder base asks for a folder item, getFolder
 * delegates to createFolder. A subclass can override createFolder to return another
 * ClassicFolderView type.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveFolder;
import com.welvono.t3lengine.view.item.gesture.SingleCellItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public class ClassicFolderSave extends SaveFolder {

  @Override
  protected SingleCellItem getFolder(ViewContext host, AbstractHomeGrid screen) {
    return createFolder(host, screen);
  }

  public ClassicFolderSave() {
    super();
  }

  public ClassicFolderSave(ClassicFolderView folderView) {
    super(folderView);
  }

  /**
   * This method builds a fresh view bound to the given host and home grid. It does not reuse the
   * view passed to the constructor.
   */
  protected ClassicFolderView createFolder(ViewContext host, AbstractHomeGrid screen) {
    return new ClassicFolderView(host, screen);
  }
}
