/*
 * Connects a home cell to a FolderGrid popup. The constructor creates the cell renderer and the
 * grid, then builds miniatures for the current items. clearBusy creates the folder and stencil
 * textures and adds the renderer to the layer. launchApp opens the grid when it has items. Touches
 * outside the grid's content rect close it, either at once on down or up, or after onTick sees a
 * hold outside lasting over 0.7 seconds. Item changes in the grid call back into updateLayout.
 * Renaming rebuilds the textures, and saving wraps the view in a new ClassicFolderSave.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import android.view.MotionEvent;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.HitTest;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveFolder;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.gesture.SingleCellItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.texture.Texture;

/**
 * A home cell for a folder. Its items live in a FolderGrid (innerScreen) that opens on launch, and up
 * to four of them are drawn as miniatures.
 */
public class ClassicFolderView extends SingleCellItem implements Labeled, PressHandler {

  private FolderRenderer renderer;
  private String folderName = "";
  Texture backgroundTexture;
  ClassicFolderStencil stencilTexture;
  /**
   * Slot 0 holds the newest item, meaning the last in the grid's list. Slots 1 to 3 hold the items
   * before it. Slots stay null when the folder has fewer than four items.
   */
  MiniatureTexture[] miniatures = new MiniatureTexture[4];

  public ClassicFolderView(ViewContext host, AbstractHomeGrid homeGrid) {
    super(host, homeGrid);
    renderer = new FolderRenderer(this, getHost());
    innerScreen = new FolderGrid(host, this);
    // This z order matches the one passed to addChild in launchApp. FolderGrid derives its
    // accepted z range and its backdrop layer from it.
    innerScreen.setZOrder(450);
    updateLayout();
  }

  @Override
  protected void onTick(float frameTime) {
    // Empty slots are skipped, so folders with fewer than four items tick safely.
    for(int i = 0; i < 4; i++) {
      if(miniatures[i] != null)
        miniatures[i].update(frameTime);
    }

    // The hold timer runs only while the touch is down, touchOutside is true and a home sheet
    // exists. Any other frame resets it.
    if(touchDown && touchOutside && AppState.getHomeSheet() != null) {
      elapsed += frameTime;
    } else {
      elapsed = 0;
    }

    // The threshold is 0.7 seconds, which at 60 frames per second is about 42 frames of holding
    // outside. Resetting elapsed stops the close from firing again on every following frame.
    if(elapsed > .7f) {
      elapsed = 0;
      closeIfNeeded();
    }
  }

  @Override
  protected void launchApp() {
    // An open grid is not added a second time, and an empty folder never opens.
    if(!innerScreen.isActive()) {
      if(innerScreen.getItems().size() > 0) {
        // Items are arranged before the grid is attached, so they appear in place when it shows.
        innerScreen.arrangeItems();
        addChild(innerScreen, 450);
      }
    }
  }

  @Override
  public void clearBusy() {
    T3lLog.logInfo("ON ATTACH CLASSIC FOLDER VIEW");
    // The textures exist only from here on. Until then they are null, and FolderRenderer skips
    // those passes.
    createTextures();

    addToLayer(renderer);
  }

  @Override
  protected boolean isLaunchable() {
    return false;
  }

  @Override
  public void updateLayout() {
    // Items are snapped to their cells before the miniatures are rebuilt from the grid's list.
    getFolderGrid().refreshPositions();
    initRenderers();
  }

  private void initRenderers() {
    createMiniatures();
  }

  private void createTextures() {
    backgroundTexture = new ClassicFolderTexture(this);
    stencilTexture = new ClassicFolderStencil(this);
    TextureManager.addListener(backgroundTexture);
    TextureManager.addListener(stencilTexture);
  }

  private void createMiniatures() {
    T3lLog.logInfo("createMiniatureTexture");
    // The loop runs from min(3, size - 1) down to 0. Slot i takes item size - i - 1. For example,
    // with 2 items slot 1 takes item 0 and slot 0 takes item 1. With 10 items, slots 3 to 0 take
    // items 6 to 9. An empty grid gives -1, so the loop does not run.
    for(int i = Math.min(3, innerScreen.getItems().size() - 1); i >= 0; i--) {
      BaseItem item = innerScreen.getItems().get(innerScreen.getItems().size() - i - 1);
      miniatures[i] = new MiniatureTexture(i,  item);
      TextureManager.addListener(miniatures[i]);
    }
  }
  /**
   * onPress writes these flags and onTick reads them to time a hold outside the open grid.
   */
  private boolean touchOutside;
  private boolean touchDown;
  private float elapsed;

  @Override
  public boolean onPress(MyMotionEvent event) {
    // Both DOWN and UP dismiss the grid when the point is outside its content rect.
    if(event.getAction() == MotionEvent.ACTION_DOWN) {
      // The content rect already includes the grid's scroll offset, so the test uses screen
      // positions.
      if(!HitTest.containsPoint(event, getFolderGrid().getContentRect())) {
        closeIfNeeded();
      }
      touchDown = true;
    }
    if(event.getAction() == MotionEvent.ACTION_UP) {
      if(!HitTest.containsPoint(event, getFolderGrid().getContentRect())) {
        closeIfNeeded();
      }
      touchDown = false;
    }
    if(event.getAction() == MotionEvent.ACTION_MOVE) {
      // touchOutside becomes true when the moved point lies outside the content rect.
      if(!HitTest.containsPoint(event, getFolderGrid().getContentRect())) {
        touchOutside = true;
      } else {
        touchOutside = false;
      }
    }
    // onPress reports false for every action.
    return false;
  }

  public FolderGrid getFolderGrid() {
    // The cast holds because the constructor assigns a FolderGrid to innerScreen.
    return (FolderGrid) innerScreen;
  }

  public void closeIfNeeded() {
    // The check makes repeated close calls harmless when the grid is already closed.
    if(getFolderGrid().isActive()) {
      getFolderGrid().dismiss();
    }
  }

  @Override
  public void setLabel(String text) {
    folderName = text;
    // New textures are created so the bitmap is rebuilt with the new name.
    createTextures();
  }

  @Override
  public String getLabel() {
    return folderName;
  }

  @Override
  public SaveObjet toSaveObject() {
    return toSaveFolder();
  }

  public SaveFolder toSaveFolder() {
    return new ClassicFolderSave(this);
  }

  public String getFolderName() {
    return folderName;
  }

  @Override
  public AbstractHomeGrid getInnerScreen() {
    return getFolderGrid();
  }
}
