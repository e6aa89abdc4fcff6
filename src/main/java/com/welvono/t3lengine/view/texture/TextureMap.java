package com.welvono.t3lengine.view.texture;

import java.util.HashMap;

/**
 * Textures by key (an app, a contact or a name).
 */
public class TextureMap extends HashMap<Object, Texture> {
}
