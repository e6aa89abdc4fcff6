package com.welvono.t3lengine.view.texture;

import java.util.HashMap;

/**
 * Textures by key (an app, a contact or a name). Used from the GL thread and from other threads,
 * so its access methods are synchronized.
 */
public class TextureMap extends HashMap<Object, Texture> {

	@Override
	public synchronized Texture get(Object key) {
		return super.get(key);
	}

	@Override
	public synchronized Texture put(Object key, Texture value) {
		return super.put(key, value);
	}

	@Override
	public synchronized Texture remove(Object key) {
		return super.remove(key);
	}
}
