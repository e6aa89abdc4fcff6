/*
 * Gives one folder item as a 256 by 256 texture, taken from the item's BitmapSource, along with a
 * fixed stacked placement. The placement is derived from the slot index. FolderRenderer calls
 * applyTransform inside a pushed matrix before drawing the quad.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import android.graphics.Bitmap;

import com.welvono.t3lengine.controller.capability.BitmapSource;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public class MiniatureTexture extends Texture {

  private BaseItem item;
  private int index;
  
  float offsetX;
  float offsetY;
  float offsetZ;
  
  float rotX;
  float rotY;
  float rotZ;

  public MiniatureTexture(int index, BaseItem item) {
    super();
    this.index = index;
    this.item = item;
    
    // The offset depends only on the index. Slot 0 sits at (-0.2, 0.1, 0.5) and slot 3 at (0.7,
    // -0.41, -2.5).
    offsetX = -0.2f + index * .3f;
    offsetY = .1f - index * .17f;
    offsetZ = .5f - index * 1f;
    
    rotX = Math.random() > 0.5 ? 1.0f : -1.0f;
    rotY = Math.random() > 0.5 ? 1.0f : -1.0f;
    rotZ = Math.random() > 0.5 ? 1.0f : -1.0f;
  }

  public void applyTransform(GL10 gl) {
    // Scale shrinks from 0.5 for slot 0 to 0.35 for slot 3. Scaling happens before the
    // translation, so the offsets are scaled too.
    float scale = 0.5f - .05f * index; 
    gl.glScalef(scale, scale, scale);
    gl.glTranslatef(offsetX, offsetY, offsetZ);
  }

  public void update(float frameTime) {
  }

  @Override
  public Bitmap buildBitmap() {
    // The item must implement BitmapSource, or this cast throws ClassCastException.
    BitmapSource source = (BitmapSource) item;
    
    return source.createBitmap(256, 256);
  }

}
