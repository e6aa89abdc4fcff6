/*
 * Static pass-through to ProviderRegistry: getApplications returns the registry's AppList, and
 * getAppThumbnail returns its Texture for one AppInfo; nothing is cached or checked here.
 */
package com.welvono.t3lengine.controller.contacts;

import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.data.AppList;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.texture.Texture;

/**
 * Thin facade that forwards app list and app thumbnail requests to ProviderRegistry.
 */
public class AppSources {
  /**
   * The ViewContext is passed straight on, so empty or failed results are whatever
   * ProviderRegistry returns.
   */
  public static AppList getApplications(ViewContext context) {
    return ProviderRegistry.getApplication(context);
  }

  /**
   * Returns whatever texture the registry produces for the app.
   */
  public static Texture getAppThumbnail(ViewContext context, AppInfo app) {
    return ProviderRegistry.getAppThumbnail(context, app);
  }
}
