/*
 * Texture that builds its bitmap on demand from the contact of the owning ContactRenderView's
 * item, sized to one grid cell at scale 1.0. buildBitmap reads the screen's snapping state each
 * time it runs, so each rebuild follows the current state.
 */
package com.welvono.t3lcontact;

import android.graphics.Bitmap;

import com.welvono.t3lengine.controller.bitmap.PictureBitmaps;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

class ContactBitmapProvider extends com.welvono.t3lengine.view.texture.Texture
{
  final ContactRenderView owner;

  ContactBitmapProvider(ContactRenderView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public Bitmap buildBitmap()
  {
    Bitmap b = null;
    
    AbstractHomeGrid screen = ((ContactObjet)owner.item).getScreen();
    // While the screen is snapping, the picture is drawn with the item's label as a title;
    // otherwise it is drawn untitled, with a null label.
    if (screen.isSnapping()) {
      b = PictureBitmaps.drawTitledPictureCopy(owner.viewContext, ((ContactObjet)owner.item).getContact(), ((ContactObjet)owner.item).getLabel(), screen.getCellWidth(), screen.getCellHeight(), 1.0F); } else {
      b = PictureBitmaps.drawPictureWithoutTitle(owner.viewContext, ((ContactObjet)owner.item).getContact(), null, screen.getCellWidth(), screen.getCellHeight(), 1.0F);
    }
    return b;
  }
}
