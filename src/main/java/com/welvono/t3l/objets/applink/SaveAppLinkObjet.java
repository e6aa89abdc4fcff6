/*
 * Saved form of an AppLinkObjet for Kryo's tagged field serializer. It records the activity's
 * class and package, the custom label, and the zoom and pan. It rebuilds the link only while that
 * activity is still among the installed apps.
 */
package com.welvono.t3l.objets.applink;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;
import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

import java.util.Collection;

public class SaveAppLinkObjet extends SaveObjet {
  /**
   * Tag numbers identify fields in saved data, so existing fields must keep their numbers and any
   * new field needs a new number.
   */
  private final static int SAVE_CLASS_NAME = 0;
  private final static int SAVE_PACKAGE_NAME = 1;
  private final static int SAVE_CUSTOM_LABEL = 2;

  private final static int SAVE_HD_ZOOM = 3;
  private final static int SAVE_HD_DX = 4;
  private final static int SAVE_HD_DY = 5;

  @Tag(SAVE_CLASS_NAME)
  private String className;
  @Tag(SAVE_PACKAGE_NAME)
  private String packageName;
  @Tag(SAVE_CUSTOM_LABEL)
  private String customLabel;
  @Tag(SAVE_HD_ZOOM)
  private float hdZoom;
  @Tag(SAVE_HD_DX)
  private int hdDx;
  @Tag(SAVE_HD_DY)
  private int hdDy;

  @Override
  protected AppLinkObjet getObjet(ViewContext viewContext, AbstractHomeGrid homeGrid) {
    // Returns null when no installed app matches both class and package; if several match, the
    // last one found wins.
    AppLinkObjet obj = null;
    Collection<AppInfo> availablesApps = ProviderRegistry.getApplication(viewContext);
    AppInfo foundApp = null;
    for (AppInfo appInfo : availablesApps) {
      foundApp = (appInfo.getClassName().equals(className) && appInfo.getPackageName().equals(
          packageName)) ? appInfo : foundApp;
    }
    if (foundApp != null) {
      obj = new AppLinkObjet(viewContext, homeGrid, foundApp);
      // Zoom, pan and label are reapplied to the new item so that it looks as it did when it was
      // saved.
      obj.setScale(hdZoom);
      obj.setPanX(hdDx);
      obj.setPanY(hdDy);
      obj.setCustomLabel(customLabel);
    }

    return obj;
  }

  /**
   * No-argument constructor that Kryo uses to create the object before filling in the tagged
   * fields.
   */
  public SaveAppLinkObjet() {
    super();
  }

  /**
   * Captures the item's state at save time; later changes to the item are not reflected here.
   */
  public SaveAppLinkObjet(AppLinkObjet appLink) {
    super(appLink);
    setClassName(appLink.getAppInfo().getClassName());
    setPackageName(appLink.getAppInfo().getPackageName());
    setCustomLabel(appLink.getCustomLabel());
    setHdZoom(appLink.getScale());
    setHdDx(appLink.getPanX());
    setHdDy(appLink.getPanY());
  }

  public String getClassName() {
    return className;
  }

  public String getCustomLabel() {
    return customLabel;
  }

  public int getHdDx() {
    return hdDx;
  }

  public int getHdDy() {
    return hdDy;
  }

  public float getHdZoom() {
    return hdZoom;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setCustomLabel(String customLabel) {
    this.customLabel = customLabel;
  }

  public void setHdDx(int hdDx) {
    this.hdDx = hdDx;
  }

  public void setHdDy(int hdDy) {
    this.hdDy = hdDy;
  }

  public void setHdZoom(float hdZoom) {
    this.hdZoom = hdZoom;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }
}
