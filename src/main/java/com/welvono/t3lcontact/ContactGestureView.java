/*
 * Item content for a contact that hands pinch-scale, drag and drop gestures to an
 * ItemGestureHandler built for the same contact object. The handler's target is the contact's
 * display texture from ViewCache, set by execute. clearBusy always refetches that target, while
 * onRefresh fetches it only when none is set. onDraw prepares the item through the screen
 * background, wraps the handler's drawing in a push and pop of the item matrix, and skips the
 * handler until a target exists. The gesture callbacks pass their arguments and return values
 * through unchanged.
 */
package com.welvono.t3lcontact;

import android.view.ScaleGestureDetector;

import com.welvono.t3lengine.controller.contacts.ViewCache;
import com.welvono.t3lengine.view.item.gesture.ItemGestureHandler;

import javax.microedition.khronos.opengles.GL10;

public class ContactGestureView
  extends com.welvono.t3lengine.view.item.gesture.ItemContent
  implements ScaleGestureDetector.OnScaleGestureListener, com.welvono.t3lengine.view.callback.DragHandler, com.welvono.t3lengine.view.callback.DropHandler
{
  private ItemGestureHandler gestureHandler;
  
  public ContactGestureView(com.welvono.t3lengine.model.math.ViewContext context, ContactObjet objet)
  {
    super(context, objet);
    gestureHandler = new ItemGestureHandler(objet);
  }
  
  @Override
  public void onDraw(GL10 gl)
  {
    ((ContactObjet)item).getScreen().getBackground().prepareItem(gl, item);
    ((ContactObjet)item).getScreen().getBackground().pushItemMatrix(gl, item);
    // The push above and the pop below stay paired even when nothing is drawn, so the matrix stack
    // stays balanced.
    if (gestureHandler.getTarget() != null) {
      gestureHandler.draw(gl, this);
    }
    ((ContactObjet)item).getScreen().getBackground().popMatrix(gl);
  }
  
  @Override
  public void execute()
  {
    gestureHandler.setTarget(ViewCache.getDisplayTexture(viewContext, ((ContactObjet)item).getContact()));
  }
  
  @Override
  public boolean onScale(ScaleGestureDetector detector)
  {
    return gestureHandler.onScale(detector);
  }
  
  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector)
  {
    return gestureHandler.onScaleBegin(detector);
  }
  
  @Override
  public void onScaleEnd(ScaleGestureDetector detector)
  {
    gestureHandler.onScaleEnd(detector);
  }
  
  @Override
  public boolean onDrag(com.welvono.t3lengine.view.scene.MyMotionEvent firstEvent, com.welvono.t3lengine.view.scene.MyMotionEvent lastEvent, float vx, float vy)
  {
    return gestureHandler.onDrag(firstEvent, lastEvent, vx, vy);
  }
  
  @Override
  public boolean onDrop(com.welvono.t3lengine.view.scene.MyMotionEvent firstEvent, com.welvono.t3lengine.view.scene.MyMotionEvent lastEvent, float vx, float vy)
  {
    return gestureHandler.onDrop(firstEvent, lastEvent, vx, vy);
  }

  @Override
  public void onRefresh()
  {
    // Fetches the texture if clearBusy has not set one, then marks the handler dirty.
    if (gestureHandler.getTarget() == null) {
      execute();
    }
    gestureHandler.markDirty();
  }
  
  /**
   * Unlike onRefresh, this refetches the display texture even when a target is already set.
   */
  @Override
  public void clearBusy()
  {
    execute();
  }
}
