package com.welvono.t3lcontact;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.provider.ContactFacade;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

import javax.microedition.khronos.opengles.GL10;

public class ContactRenderView
  extends com.welvono.t3lengine.view.item.gesture.ItemContent
{
  protected com.welvono.t3lengine.view.texture.Texture bitmapLayer;
  
  public ContactRenderView(com.welvono.t3lengine.model.math.ViewContext context, ContactObjet objet)
  {
    super(context, objet);
    // Called here so bitmapLayer is set from the start; clearBusy only rebuilds it when null.
    execute();
  }
  
  @Override
  public void onDraw(GL10 gl)
  {
    ((ContactObjet)item).getScreen().getBackground().draw(gl, item, ((ContactObjet)item).getScreen().getCellWidth(), ((ContactObjet)item).getScreen().getCellHeight());
    gl.glRotatef(getColorGreen(), 0.0F, 1.0F, 0.0F);
    gl.glTranslatef(0.0F, 0.0F, getOffsetZ());
    gl.glScalef(getScaleY(), getAlpha(), getTint());
    
    if (bitmapLayer != null) {
      bitmapLayer.bind(gl);
      // White tint, with the object's getFadeAlpha as opacity.
      gl.glColor4f(1.0F, 1.0F, 1.0F, ((ContactObjet)item).getFadeAlpha());
      QUAD_MESH.draw(gl);
    }
  }
  
  @Override
  public void clearBusy()
  {
    if (bitmapLayer == null) {
      execute();
    }
  }
  
  @Override
  public void execute()
  {
    AbstractHomeGrid screen = ((ContactObjet)item).getScreen();
    // Any previous texture goes to TextureManager.register before it is replaced.
    if (bitmapLayer != null) {
      TextureManager.register(bitmapLayer);
    }
    // While snapping, a contact with no custom label uses ContactFacade's titled photo texture.
    // Every other case draws through ContactBitmapProvider.
    if (screen.isSnapping()) {
      if (((ContactObjet)item).getCustomLabel() == null) {
        bitmapLayer = ContactFacade.getContactPhoto(viewContext, ((ContactObjet)item).getContact());
      } else {
        bitmapLayer = new ContactBitmapProvider(this);
      }
    } else {
      bitmapLayer = new ContactBitmapProvider(this);
    }
    TextureManager.addListener(bitmapLayer);
  }
}
