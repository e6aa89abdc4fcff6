/*
 * Texture whose bitmap comes from a BitmapSource at a fixed size, asked for anew on each
 * buildBitmap call; FolderFlowCarousel creates these at 256 by 256 for its items.
 */
package com.welvono.t3l.objets.carousel;

import android.graphics.Bitmap;

import com.welvono.t3lengine.controller.capability.BitmapSource;
import com.welvono.t3lengine.view.texture.Texture;

public class FolderFlowTexture extends Texture
{

    private BitmapSource source;
    private int width;
    private int height;

    public FolderFlowTexture(BitmapSource s, int width, int height)
    {
        source = s;
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap buildBitmap()
    {
        return source.createBitmap(width, height);
    }
}
