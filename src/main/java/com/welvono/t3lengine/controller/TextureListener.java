/*
 * Callback that receives a Texture through onTexture.
 */
package com.welvono.t3lengine.controller;

import com.welvono.t3lengine.view.texture.Texture;

public interface TextureListener
{
	public void onTexture(Texture texture);
}
