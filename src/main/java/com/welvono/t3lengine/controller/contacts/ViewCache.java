/*
 * Memoizes textures in two static maps: contact records map to their HD contact image, and app
 * entries map to their provider icon. Each new texture is marked unmanaged and registered with
 * TextureManager before it is cached. Entries stay for the life of the class, because nothing here
 * removes them.
 */
package com.welvono.t3lengine.controller.contacts;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.provider.ContactFacade;
import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.data.TextureEntry;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lengine.view.texture.TextureMap;

public class ViewCache {
  private static TextureMap modelCache = new TextureMap();
  private static TextureMap displayCache = new TextureMap();

  public static Texture getDisplayTexture(ViewContext viewContext, ContactRecord record) {
    Texture texture = displayCache.get(record);
    if (texture == null) {
      texture = ContactFacade.getHdContactTexture(viewContext, record);
      if (texture != null) {
        texture.setManaged(false);
        TextureManager.addListener(texture);
      } else {
        // The fallback is cached as well, so a record with no HD image keeps getting the unknown
        // texture on later calls.
        texture = TextureManager.getUnknownTexture();
      }
      displayCache.put(record, texture);
    }

    return texture;
  }

  public static TextureEntry getModelTexture(ViewContext viewContext, AppInfo cacheEntry) {
    Texture texture = modelCache.get(cacheEntry);
    if (texture == null) {
      texture = ProviderRegistry.getIcon(
        viewContext,
        cacheEntry
      );

      if (texture == null) {
        // Nothing is cached on failure, so the next call asks the provider again.
        return null;
      }
      texture.setManaged(false);
      TextureManager.addListener(texture);
      modelCache.put(cacheEntry, texture);
    }

    return (TextureEntry) texture;
  }
}
