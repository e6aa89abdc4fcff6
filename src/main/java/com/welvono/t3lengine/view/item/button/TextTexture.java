/*
 * Renders one string into a power-of-two bitmap with an anti-aliased Paint, then draws it as a
 * textured quad anchored at a given point. buildBitmap measures the glyph bounds and the font's
 * line box, sizes the texture, and places the text vertically centred. draw reuses the same sizes
 * and metrics, so draw depends on buildBitmap having run when the texture was bound. The chosen
 * alignment decides both where the text sits in the bitmap and how the anchor x is shifted.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.view.sprite.SpriteDrawer;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public class TextTexture extends Texture {

  private Paint paint;
  private Rect textBounds;
  private Paint.Align align;
  private int verticalPadding;
  private Paint.FontMetrics metrics;
  private String text;

  public TextTexture(Paint paint, String text, Paint.Align align) {
    this.paint = paint;
    // This sets anti-aliasing on the caller's Paint object itself, so any other user of that Paint
    // sees the change.
    this.paint.setAntiAlias(true);

    this.text = text;
    this.align = align;
    this.metrics = this.paint.getFontMetrics();
  }

  @Override
  public Bitmap buildBitmap() {
    textBounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), textBounds);

    imageWidth = textBounds.width();
    // Texture sizes are rounded up to a power of two (at least 16).
    textureWidth = Math.max(16, MathUtils.nextPowerOfTwo(textBounds.width()));

    // The height comes from the font's full line box, not from the glyphs. Every string drawn with
    // the same Paint therefore gets the same image height.
    imageHeight = (int) (metrics.bottom - metrics.top);
    textureHeight = Math.max(MathUtils.nextPowerOfTwo(imageHeight), 16);
    // For example, a texture height of 64 and an image height of 40 give 12 pixels of blank space
    // above the line box.
    verticalPadding = (textureHeight - imageHeight) / 2;

    Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    // The line box is centred in the texture, and the baseline sits at its top minus metrics.top,
    // which is negative. For example, a texture height of 64, an image height of 40 and a top of
    // -30 give a baseline of 32 - 20 + 30 = 42.
    int y = (int) (textureHeight / 2 - imageHeight / 2 - metrics.top);
    switch(align) {
    case LEFT:
      canvas.drawText(text, 0, y, paint);
      break;
    case CENTER:
      // Centre alignment places the glyph bounds in the middle of the texture width. draw undoes
      // this by shifting x back by half the texture width.
      canvas.drawText(text, textureWidth / 2 - textBounds.width() / 2, y, paint);
      break;
    case RIGHT:
      canvas.drawText(text, imageWidth - textBounds.width(), y, paint);
      break;
    }

    return bitmap;
  }

  public void draw(GL10 gl, int x, int y) {

    // Nothing is drawn when bind reports failure.
    if(bind(gl)) {
      // The y argument is treated as the baseline. metrics.top lifts it to the top of the line
      // box, and subtracting the padding reaches the texture's top edge. For example, y 100, top
      // -30 and padding 12 give 58.
      int offsetY = (int) (y + metrics.top - (textureHeight - imageHeight) / 2);

      switch(align) {
      case LEFT:
        break;
      case CENTER:
        x -= textureWidth / 2;
        break;
      case RIGHT:
        // Right alignment shifts the quad left by the image width, so the text ends at the given
        // x.
        x -= imageWidth;
        break;
      }
      SpriteDrawer.drawAt(gl, this, x, offsetY, textureWidth, textureHeight);
    }
  }
}
