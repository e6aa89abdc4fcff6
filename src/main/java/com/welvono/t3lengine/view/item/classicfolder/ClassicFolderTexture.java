/*
 * Builds the visible folder artwork bitmap for a classic folder cell. It decodes the folder
 * drawable and scales it to a square of the larger cell side. It then renders it through
 * BitmapRenderer with the folder's name as label, at power-of-two texture dimensions.
 * FolderRenderer draws it at the view's fade alpha.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.welvono.t3lengine.controller.bitmap.BitmapRenderer;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lfree.R;
import com.welvono.t3lengine.view.texture.Texture;

class ClassicFolderTexture extends Texture {
  final ClassicFolderView folderView;

  ClassicFolderTexture(ClassicFolderView view) {
    folderView = view;
  }

  @Override
  public Bitmap buildBitmap() {

    // For example, a cell of 80 by 96 scales the artwork to 96 by 96, which keeps the drawable's
    // aspect ratio.
    int graphicSize = Math.max(folderView.screen.getCellWidth(), folderView.screen.getCellHeight());

    int tw = MathUtils.nextPowerOfTwo(folderView.screen.getCellWidth());
    int th = MathUtils.nextPowerOfTwo(folderView.screen.getCellHeight());

    Bitmap raw = BitmapFactory.decodeResource(folderView.getContext().getResources(),
        R.drawable.classic_folder);
    Bitmap scaled = Bitmap.createScaledBitmap(raw, graphicSize, graphicSize, true);

    BitmapDrawable bitmapDrawable = new BitmapDrawable(folderView.getHost().getContext()
        .getResources(), scaled);

    // The name is read when the bitmap is built. A rename only shows up because setLabel creates a
    // new texture.
    return BitmapRenderer.drawDrawableWithText(folderView.getFolderName(),
        bitmapDrawable, folderView.screen.getCellWidth(), folderView.screen.getCellHeight(), tw, th, 1f);
  }
}
