/*
 * Lets the user pinch-zoom and drag-pan an image texture inside a ScalableItem's bounds and draws
 * the result. layout sets the scale range from fitting the whole image to filling the bounds,
 * seeded from the item's stored scale, and updateBounds limits the pan to half the overflow each
 * way. onScale and onDrop change the scale and pan only while the item is current and write them
 * back to the item. draw lays out first, then centres the scaled image on the bounds, shifts it by
 * the pan, draws that background area and then the quad.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.graphics.Rect;
import android.view.ScaleGestureDetector;

import com.welvono.t3lengine.model.math.ClampedFloat;
import com.welvono.t3lengine.model.math.ClampedInt;
import com.welvono.t3lengine.view.animation.Actor;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public class ItemGestureHandler
implements ScaleGestureDetector.OnScaleGestureListener, DragHandler, DropHandler {
   protected Texture target;
   private boolean dirty;
   ClampedFloat scale = new ClampedFloat();
   ClampedInt offsetX = new ClampedInt();
   ClampedInt offsetY = new ClampedInt();

   private ScalableItem item;

   public ItemGestureHandler(ScalableItem item) {
      super();
      this.item = item;
   }

   @Override
   public boolean onDrag(MyMotionEvent e1, MyMotionEvent e2, float dx, float dy) {
      // Only claims the drag for the current item; the pan itself is applied in onDrop.
      return item.isCurrent();
   }

   public void draw(GL10 gl, Actor actor) {
	   if (target != null && target.bind(gl)) {
         layout(target.getImageWidth(), target.getImageHeight());
         float s = scale.get();
         Rect base = mapRect(item.getBounds());
         int w = (int)(target.getImageWidth() * s);
         int h = (int)(target.getImageHeight() * s);
         Rect local = new Rect();
         // Centres the scaled image on the bounds and then adds the pan. Example: bounds left 0,
         // width 200, image width 100 at scale 2 gives w 200 and left 0 + 100 - 100 + offsetX.
         local.left = base.left + base.width() / 2 - w / 2 + offsetX.get();
         local.right = base.left + base.width() / 2 + w / 2 + offsetX.get();
         local.top = base.top + base.height() / 2 - h / 2 + offsetY.get();
         local.bottom = base.top + base.height() / 2 + h / 2
            + offsetY.get();
         item.getScreen().getBackground().drawArea(gl, local);
         gl.glColor4f(1.0F, 1.0F, 1.0F, item.getFadeAlpha());
         gl.glRotatef(actor.getColorRed(), 1.0F, 0.0F, 0.0F);
         gl.glRotatef(actor.getColorGreen(), 0.0F, 1.0F, 0.0F);
         gl.glTranslatef(0.0F, 0.0F, actor.getOffsetZ());
         gl.glScalef(actor.getScaleY(), actor.getAlpha(), actor.getTint());
         BaseSprite.getQuadMesh().draw(gl);
      }

   }

   public void layout(int w, int h) {
      // Rebuilds the range only when marked dirty or scale is null; otherwise the existing range
      // and value are kept.
      if (dirty || scale == null) {
         scale = new ClampedFloat();
         Rect b = mapRect(item.getBounds());
         float min = containScale(b, w, h);
         float max = coverScale(b, w, h);
         scale.setRange(min, max);
         scale.set(item.getScale());
         updateBounds();
      }

   }

   public void markDirty() {
      dirty = true;
   }

   /**
    * Returns the scale at which the whole image fits. Example: bounds 200x100 (ratio 2) and image
    * 100x100 (ratio 1) take the height branch, 100/100 = 1.
    */
   private float containScale(Rect b, int imgW, int imgH) {
      float br = (float)b.width() / (float)b.height();
      float ir = (float)imgW / (float)imgH;
      return br < ir ? (float)b.width() / (float)imgW
         : (float)b.height() / (float)imgH;
   }

   /**
    * Returns the scale at which the image fills the bounds. With the same 200x100 bounds and
    * 100x100 image it takes the width branch, 200/100 = 2.
    */
   private float coverScale(Rect b, int imgW, int imgH) {
      float br = (float)b.width() / (float)b.height();
      float ir = (float)imgW / (float)imgH;
      return br > ir ? (float)b.width() / (float)imgW
         : (float)b.height() / (float)imgH;
   }

   private void updateBounds() {
      // Pan may reach half the overflow on each side. Example: bounds 200x100, image 100x100 at
      // scale 2 (200x200) gives width overflow 0 and height overflow 100, so offsetY ranges over
      // -50 to 50.
      offsetX.setRange(-overflowWidth() / 2, overflowWidth() / 2);
      offsetY.setRange(-overflowHeight() / 2, overflowHeight() / 2);
      offsetX.set(item.getPanX());
      offsetY.set(item.getPanY());
   }

   private int overflowWidth() {
      float s = scale.get();
      Rect r = mapRect(item.getBounds());
      // Uses the absolute difference, so an image smaller than the bounds still gets a pan range
      // equal to the slack.
      return (int)Math.abs(s * target.getImageWidth()
         - r.width());
   }

   private Rect mapRect(Rect rect) {
      return item.offsetRect(rect);
   }

   private int overflowHeight() {
      float s = scale.get();
      Rect r = mapRect(item.getBounds());
      return (int)Math.abs(s * target.getImageHeight()
         - r.height());
   }

   @Override
   public boolean onDrop(MyMotionEvent e1, MyMotionEvent e2, float dx, float dy) {
      if (item != null && item.isCurrent()) {
         // Subtracts the drag distances from the pan and stores the results back on the item.
         offsetX.set((int)(offsetX.get() - dx));
         offsetY.set((int)(offsetY.get() - dy));
         item.setPanX(offsetX.get());
         item.setPanY(offsetY.get());
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean onScale(ScaleGestureDetector detector) {
      if (item != null && item.isCurrent()) {
         // Applies half of the pinch change. Example: a factor of 1.2 gives d = -0.1 and scale
         // times 1.1; a factor of 0.8 gives scale times 0.9.
         float d = (1.0F - detector.getScaleFactor()) * 0.5F;
         this.scale.set((1.0F - d) * this.scale.get());
         item.setScale(scale.get());
         // The pan range depends on the scale, so it is recomputed after every zoom.
         updateBounds();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean onScaleBegin(ScaleGestureDetector detector) {
      return item.isCurrent();
   }

   @Override
   public void onScaleEnd(ScaleGestureDetector detector) {
   }

   public void setTarget(Texture target) {
      this.target = target;
   }

   public Texture getTarget() {
      return target;
   }
}
