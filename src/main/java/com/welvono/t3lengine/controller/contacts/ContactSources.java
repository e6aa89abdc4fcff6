package com.welvono.t3lengine.controller.contacts;

import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.data.AppList;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.texture.Texture;

/**
 * Thin facade that forwards contact list and photo requests to ProviderRegistry.
 */
public class ContactSources {
  public static AppList getContacts(ViewContext context) {
    return ProviderRegistry.getApplication(context);
  }

  /**
   * Returns whatever texture the registry produces for the record.
   */
  public static Texture getContactBitmap(ViewContext context, AppInfo record) {
    return ProviderRegistry.getAppThumbnail(context, record);
  }
}
