/*
 * Represents one launchable app activity on the home grid. It adds an uninstall menu entry when
 * attached, plays the item animation before launching, and renders the activity's icon into
 * bitmaps for its content. The content is either a multi-cell AppLinkItem or a single-cell
 * AppLinkIconItem, and getTargetState reports which one by column span. In answer to messages 2, 4
 * and 5 it removes itself from the screen or rebuilds its content, and it saves through
 * SaveAppLinkObjet.
 */
package com.welvono.t3l.objets.applink;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.contacts.HapticHelper;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.receiver.PackageReceiver;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.view.callback.MessageHandler;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.item.gesture.ItemContent;
import com.welvono.t3lengine.view.item.gesture.StateItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lfree.R;

import java.util.Collection;

public class AppLinkObjet extends StateItem implements MessageHandler {
  /**
   * Package-private so that UninstallAction can read it; message 5 replaces it with matching new
   * info.
   */
  AppInfo appInfo;

  public AppLinkObjet(ViewContext viewContext, AbstractHomeGrid homeGrid, AppInfo appInfo) {
    super(viewContext, homeGrid);
    this.appInfo = appInfo;
  }

  @Override
  protected void onAttached() {
    // add an uninstall action
    MenuEntry entry = new MenuEntry(R.drawable.ic_action_uninstall, getContext().getString(
        R.string.actionUninstall));
    entry.setAction(new UninstallAction(this));
    getRootItem().addEntry(entry);
  }

  @Override
  protected void launchApp() {
    HapticHelper.vibrateShort(getHost());
    // Launch plays the item animation, then runs LaunchAction.
    LaunchAction action = new LaunchAction(this);
    getScreen().animateItem(this, action);
  }

  @Override
  public void animateRotation(final Runnable onCompletion) {
    if (content != null) {
      // spin around the axis that fits the item's proportions
      TintAction animation;
      // Wider items use the first rotation, others the second; onCompletion never runs when
      // content is null.
      if (ScreenLayout.getTileWidth() * getWidth() > ScreenLayout.getRowHeight() * getHeight())
        animation = new TintAction(0.0f, 360.0f, 0.0f, 0.0f, 0.0f, 0.0f);
      else
        animation = new TintAction(0.0f, 0.0f, 0.0f, 360.0f, 0.0f, 0.0f);

      animation.setInterpolator(new DecelerateInterpolator(1.5f));
      animation.setDuration(0.35f);
      animation.setOnEnd(onCompletion);
      content.setAction(animation);
    }
  }

  @Override
  public Bitmap createBitmap(int width, int height) {
    // Any failure, such as the activity no longer resolving, leaves the result null instead of
    // throwing.
    PackageManager pm = getContext().getPackageManager();
    ComponentName componentName = new ComponentName(appInfo.getPackageName(), appInfo.getClassName());
    Bitmap bmp = null;
    try {
      Drawable icon = pm.getActivityInfo(componentName, 0).loadIcon(pm);
      bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bmp);
      // The icon is stretched to exactly the requested size before it is drawn.
      icon.setBounds(0, 0, width, height);
      icon.setAlpha(255);
      icon.draw(canvas);
    } catch (Exception e) {
      bmp = null;
    }
    return bmp;
  }

  @Override
  protected int getTargetState() {
    // Returns 2 for the multi-cell form and 1 for the icon form. Returns -1 when there is no
    // content yet or the content is of another type.
    int colSpan = -1;
    if (content != null) {
      if (content instanceof AppLinkItem) {
        colSpan = 2;
      } else if (content instanceof AppLinkIconItem) {
        colSpan = 1;
      }
    }
    return colSpan;
  }

  @Override
  protected ItemContent createMultiCellContent() {
    return new AppLinkItem(getHost(), this);
  }

  @Override
  protected ItemContent createSingleCellContent() {
    return new AppLinkIconItem(getHost(), this);
  }

  @Override
  public String getLabel() {
    // A custom label, when one is set, takes precedence over the app's own label.
    return label != null ? label : appInfo.getLabel();
  }

  @Override
  public boolean handle(int message, Object... object) {
    // Every branch returns false. object[0] is cast without a check, so each message must carry
    // the type its case expects.
    switch (message) {
    case 2:
      // the whole package is gone
      String removedPackage = (String) object[0];
      if (appInfo.getPackageName().equals(removedPackage)) {
        removeFromScreen();
      }
      break;
    case 4:
      // the package changed: keep the link only while its activity is still launchable
      String changedPackage = (String) object[0];
      if (appInfo.getPackageName().equals(changedPackage)) {
        boolean found = false;
        Collection<AppInfo> availableApps = PackageReceiver.queryLaunchableApps(getHost(), changedPackage);
        // The loop scans every launchable entry, and found stays true once any class name matches.
        for (AppInfo launchable : availableApps) {
          found = launchable.getClassName().equals(appInfo.getClassName()) ? true : found;
        }
        if (!found) {
          removeFromScreen();
        }
      }
      break;
    case 5:
      // new info for this app
      AppInfo newInfo = (AppInfo) object[0];
      // Both package and class must match, so new info for another activity of the same package
      // leaves this link untouched.
      if (appInfo.getPackageName().equals(newInfo.getPackageName())
          && appInfo.getClassName().equals(newInfo.getClassName())) {
        this.appInfo = newInfo;
        replaceContent();
      }
      break;
    }
    return false;
  }

  @Override
  public SaveObjet toSaveObject() {
    return new SaveAppLinkObjet(this);
  }

  public AppInfo getAppInfo() {
    return appInfo;
  }
}
