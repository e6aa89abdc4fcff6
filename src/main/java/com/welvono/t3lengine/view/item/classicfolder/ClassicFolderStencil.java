/*
 * Builds the mask bitmap for a classic folder cell. It decodes the stencil drawable and scales it
 * to a square whose side is the larger cell dimension. It then hands the result to BitmapRenderer
 * with an empty label. The output texture is sized to the power of two of each cell dimension.
 * FolderRenderer binds this texture and uses its alpha to write the folder shape into the stencil
 * buffer.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.welvono.t3lengine.controller.bitmap.BitmapRenderer;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lfree.R;
import com.welvono.t3lengine.view.texture.Texture;

class ClassicFolderStencil extends Texture {
  final ClassicFolderView folderView;

  ClassicFolderStencil(ClassicFolderView view) {
    folderView = view;
  }

  @Override
  public Bitmap buildBitmap() {
    int tw = MathUtils.nextPowerOfTwo(folderView.screen.getCellWidth());
    int th = MathUtils.nextPowerOfTwo(folderView.screen.getCellHeight());

    // A square keeps the artwork's aspect ratio. For example, an 80 by 96 cell yields a 96 by 96
    // image.
    int tsize = Math.max(folderView.screen.getCellWidth(), folderView.screen.getCellHeight());

    Bitmap raw = BitmapFactory.decodeResource(folderView.getContext().getResources(),
        R.drawable.classic_folder_stencil);

    Bitmap scaled = Bitmap.createScaledBitmap(raw, tsize, tsize, true);

    BitmapDrawable bitmapDrawable = new BitmapDrawable(folderView.getHost().getContext().getResources(), scaled);
    // The label is empty, so the bitmap carries only the shape.
    return BitmapRenderer.drawDrawableWithText("", bitmapDrawable, folderView.screen.getCellWidth(),
    		folderView.screen.getCellHeight(), tw, th, 1);
  }
}
