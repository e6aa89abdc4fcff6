/*
 * Central set of static caches for installed apps, contact lists and app or contact images, with
 * typed getters that cast what each cache's load returns. The caches are built when the class
 * loads. The static block then adds seven of them to providers, which getProviders exposes, while
 * iconProvider is reached only through getIcon. The class also deletes cached files, either every
 * entry of the cache directory or one item's shortcut and thumbnail entries.
 */
package com.welvono.t3lengine.controller.provider;

import android.content.Context;

import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.data.AppIconCache;
import com.welvono.t3lengine.model.data.AppList;
import com.welvono.t3lengine.model.data.AppTextureCache;
import com.welvono.t3lengine.model.data.AppTileCache;
import com.welvono.t3lengine.model.data.NamedKey;
import com.welvono.t3lengine.model.data.ContactIconCache;
import com.welvono.t3lengine.model.data.ContactTileCache;
import com.welvono.t3lengine.model.data.InstalledAppCache;
import com.welvono.t3lengine.model.data.TextureEntry;
import com.welvono.t3lengine.model.texture.ContactListProvider;
import com.welvono.t3lengine.model.texture.HdContactProvider;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.cache.FileCache;
import com.welvono.t3lengine.view.camera.FadeInSprite;
import com.welvono.t3lengine.view.texture.Texture;

import java.io.File;
import java.util.ArrayList;

public class ProviderRegistry {

	private static ArrayList<FileCache> providers = new ArrayList<FileCache>();

	/**
	 * Package-private so ContactFacade in this package can call these caches directly.
	 */
	static InstalledAppCache applicationProvider = new InstalledAppCache();

	static AppTileCache shortcutProvider = new AppTileCache();

	static AppIconCache appThumbnailProvider = new AppIconCache();
	
	static ContactListProvider contactsProvider = new ContactListProvider();

	static HdContactProvider hdContactProvider = new HdContactProvider();

	static ContactTileCache contactTileProvider = new ContactTileCache();

	static AppTextureCache iconProvider = new AppTextureCache();

	static ContactIconCache photoProvider = new ContactIconCache();
	
	private static void registerProvider(FileCache cache) {
		providers.add(cache);
	}

	static {
		registerProvider(applicationProvider);
		registerProvider(shortcutProvider);
		registerProvider(appThumbnailProvider);
		registerProvider(contactsProvider);
		registerProvider(hdContactProvider);
		registerProvider(contactTileProvider);
		registerProvider(photoProvider);
	}

	/**
	 * Remove the contents of the application's cache dir.
	 */
	static public void clearCache(Context context) {
		File dir = context.getCacheDir();
		// Only direct entries of the cache directory are deleted, and each failure is swallowed so
		// the loop goes on. File.delete returns false for a non-empty subfolder, which then stays.
		for (String state: dir.list()) {
			try
			{
				new File(dir, state).delete();
			} catch(Exception e)
			{
				
			}
		}
	}

	static public AppList getApplication(ViewContext viewContext) {
		// Always loads under the fixed key APPLICATION_AZ.
		return (AppList) applicationProvider.load(viewContext,
				new NamedKey("APPLICATION_AZ"));
	}

	static public Texture getAppThumbnail(ViewContext viewContext, AppInfo app) {
		// Thumbnails come from appThumbnailProvider, the cache that removeItem also clears; icons
		// from getIcon use a separate cache.
		return (Texture) appThumbnailProvider.load(viewContext, app);
	}

	static public TextureEntry getIcon(ViewContext viewContext, AppInfo app) {
		return (TextureEntry) iconProvider.load(viewContext, app);
	}

	/**
	 * Deletes the app list files, so the next getApplication builds the list again.
	 */
	static public void refreshApplications(ViewContext viewContext) {
		applicationProvider.clearCache(viewContext);
	}

	/**
	 * Drops the item's sprite and its entries in the shortcut and thumbnail caches only; other caches
	 * keep theirs.
	 */
	public static void removeItem(ViewContext viewContext, AppInfo info) {
		FadeInSprite.getSpriteMap().remove(info);
		shortcutProvider.deleteCache(viewContext, info);
		appThumbnailProvider.deleteCache(viewContext, info);
	}

	/**
	 * Returns the live list itself, so a caller that changes it changes the registry's list.
	 */
	public static ArrayList<FileCache> getProviders() {
		return providers;
	}

	public static AppTileCache getShortcutProvider() {
		return shortcutProvider;
	}

}
