package com.welvono.t3lengine.controller.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BitmapUtils {

  /**
   * One options instance is reused by every isValidImage call, and each call clears, then
   * overwrites its out fields.
   */
  private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

  /**
   * Reads a region of the GL surface the screen has been drawn to and returns
   * it as a bitmap.
   * 
   * @param offsetX x offset of the region
   * @param offsetY y offset of the region
   * @param surfaceWidth width of the region
   * @param surfaceHeight height of the region
   * @param gl the GL context
   * 
   * @return android.graphics.Bitmap
   */
  public static Bitmap captureScreen(int offsetX, int offsetY, int surfaceWidth,
      int surfaceHeight, GL10 gl) {
    // Two width*height int arrays: one for the raw GL read and one for the flipped result. For
    // example, 480x800 needs 384000 ints each.
    int b[] = new int[surfaceWidth * surfaceHeight];
    int bt[] = new int[surfaceWidth * surfaceHeight];
    IntBuffer ib = IntBuffer.wrap(b);
    ((Buffer) ib).position(0);
    gl.glReadPixels(offsetX, offsetY, surfaceWidth, surfaceHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE,
        ib);

    /*
     * OpenGL pixels are not laid out like an Android bitmap: flip the rows
     * vertically and swap the red and blue channels.
     */
    for (int i = 0; i < surfaceHeight; i++) {
      for (int j = 0; j < surfaceWidth; j++) {
        int pix = b[i * surfaceWidth + j];
        // This swaps the low byte and the third byte and keeps alpha and green. For example,
        // 0xFF0000FF becomes 0xFFFF0000.
        int pb = (pix >> 16) & 0xff;
        int pr = (pix << 16) & 0x00ff0000;
        int pix1 = (pix & 0xff00ff00) | pr | pb;
        // GL rows start at the bottom, so source row i goes to row height-1-i.
        bt[(surfaceHeight - i - 1) * surfaceWidth + j] = pix1;
      }
    }

    return Bitmap.createBitmap(bt, surfaceWidth, surfaceHeight,
        Bitmap.Config.ARGB_8888);
  }

  public static boolean isValidImage(String filePath) {
    boolean valid = true;
    try {
      /*
       * If set to true, the decoder will return null (no bitmap), but the
       * out... fields will still be set, allowing the caller to query the
       * bitmap without having to allocate the memory for its pixels.
       */
      decodeOptions.inJustDecodeBounds = true;
      // A file that cannot be opened leaves the out fields as they are.
      decodeOptions.outWidth = decodeOptions.outHeight = 0;
      BitmapFactory.decodeFile(filePath, decodeOptions);
      // A non-positive size means the file is not a decodable image. Any exception also counts as
      // invalid.
      if ((decodeOptions.outHeight <= 0) || (decodeOptions.outWidth <= 0)) {
        valid = false;
      }
    } catch (Exception ex) {
      valid = false;
    }
    return valid;
  }
}
