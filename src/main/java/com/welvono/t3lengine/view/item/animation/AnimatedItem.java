/*
 * Draws an actor as a textured quad that glides to new positions and shows or hides by scaling its
 * width. moveTo stores the new position at once and starts an offset animation from the old one,
 * so applyTransform draws position plus a shrinking offset. When visibility has changed, a
 * width-scale animation runs in parallel; on hiding, the active flag is cleared only when that
 * animation ends. attach and detach register and clear the item as the app's item binder, and
 * while some other item is bound, draw dims this one to a fifth of its alpha.
 */
package com.welvono.t3lengine.view.item.animation;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.Actor;
import com.welvono.t3lengine.view.animation.OffsetAction;
import com.welvono.t3lengine.view.animation.ParallelAction;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.render.mesh.QuadMesh;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnimatedItem extends Actor {
   protected Texture sprite;
   int weight = 1;
   int span = 1;
   float posX;
   float posY;
   float pitch;
   float yaw;
   /**
    * Tracks whether the item still takes part; it lags behind visible while a hide animation runs
    * and is cleared by FlagResetRunnable.
    */
   boolean active = true;
   private float posZ;
   private boolean selected;
   private boolean attached;
   private boolean visible = true;
   private ViewContext model;

   public final void update(float delta) {
      step(delta);
   }

   public AnimatedItem(ViewContext model) {
      this.model = model;
   }

   public void setPosition(float x, float y, float z) {
      posX = x;
      posY = y;
      posZ = z;
   }

   public boolean isActive() {
      return active;
   }

   public void moveTo(float x, float y, float z) {
      // The offsets hold old minus new and animate to zero, so the item starts where it was.
      // Example: posX 2 moving to 5 gives offset -3, drawn at 5 + -3 = 2 at first and at 5 at the
      // end.
      OffsetAction p = new OffsetAction(posX - x, 0, posY - y, 0, posZ - z, 0);
      p.setDuration(.35f);
      p.setInterpolator(new DecelerateInterpolator(1.5f));
      // Ends any running action before it is replaced, so the previous animation completes rather
      // than being cut off mid-way.
      if (getAction() != null) {
         getAction().finish(this);
      }
      // A mismatch means visibility changed since the last move: shown but not yet active, or
      // hidden but still active.
      if (visible != active) {
         ScaleXAction a = new ScaleXAction(getScaleX(), visible ? 1f : 0f);
         a.setDuration(.35f);
         a.setInterpolator(new DecelerateInterpolator(1.5f));
         a.setDuration(1.0f);
         // Showing makes the item active at once; hiding keeps it active until the scale animation
         // ends and the callback clears the flag.
         if (visible) {
            active = true;
         } else {
            a.setOnEnd(new FlagResetRunnable(this));
         }
         setAction(new ParallelAction(p, a));
      } else {
         // With no visibility change, the width is snapped to full or zero and only the move
         // animates.
         setScaleX(visible ? 1f : 0f);
         setAction(p);
      }
      // The stored position is updated only after the offsets have been built from the old values.
      this.posZ = z;
      posX = x;
      posY = y;
   }

   public void draw(GL10 gl, float f) {
      float alpha = 0.0F;
      // With no sprite yet, onUpdate runs first; alpha stays 0 unless a sprite is set and binds.
      if (sprite == null) {
         onUpdate();
      }
      gl.glPushMatrix();
      applyTransform(gl);
      gl.glRotatef(getColorGreen(), 0.0F, 1.0F, 0.0F);
      gl.glRotatef(getOffsetX() * 360.0F, 1.0F, 1.0F, 1.0F);
      // fade in during the first 500 ms after the texture was bound
      if (sprite != null && sprite.bind(gl)) {
         // Example: bound 250 ms ago gives alpha 0.5; from 500 ms on, alpha is 1.
         long age = SystemClock.elapsedRealtime() - sprite.lastBindTime;
         if (age < 500) {
            alpha = Math.min(1.0F, age / 500.0F);
         } else {
            alpha = 1.0F;
         }
      }

      // Final alpha is the fade alpha, times 0.2 when another item is the binder, times f and the
      // width scale, so a fully hidden item (scale 0) draws transparent. Example: fade 1, other
      // item bound, f 1, scale 1 gives 0.2.
      gl.glColor4f(1.0F, 1.0F, 1.0F,
         ((AppState.getItemBinder() != null && this != AppState.getItemBinder()) ? alpha * .2f : alpha) * f * getScaleX());
      QuadMesh.drawIndices(gl);
      gl.glPopMatrix();
   }

   /**
    * Lifts by 0.5, stretches x by the screen aspect, moves to the position plus animated offsets,
    * then pitches about X and yaws about an axis tilted by the pitch: (0, cos pitch, -sin pitch),
    * which is Y at pitch 0 and -Z at pitch 90.
    */
   protected void applyTransform(GL10 gl) {
      float dockScale = 1.0F;
      float dockOffset = 0.5F;
      gl.glTranslatef(0.0F, dockOffset, 0.0F);
      gl.glScalef(dockScale * ScreenLayout.getAspect(), dockScale, dockScale);
      gl.glTranslatef(posX + getOffsetX(), posY + getOffsetY(), posZ
         + getOffsetZ());
      gl.glRotatef(pitch, 1.0F, 0.0F, 0.0F);
      gl.glRotatef(yaw, 0.0F, (float)Math.cos(pitch * Math.PI / 180.0D),
         (float)(-Math.sin(this.pitch * Math.PI / 180.0D)));
   }

   /**
    * Becomes the binder before the hook runs, so onAttached already sees this item as bound.
    */
   public void attach() {
      attached = true;
      AppState.setItemBinder(this);
      onAttached();
   }

   protected void onAttached() {
   }

   protected void onDetached() {
   }

   /**
    * Clears the binder to null whichever item is bound at the time.
    */
   public void detach() {
      attached = false;
      AppState.setItemBinder(null);
      onDetached();
   }

   public abstract void onUpdate();

   public void setSelected(boolean b) {
      selected = b;
   }

   public abstract boolean handleTouch(MyMotionEvent e);

   public abstract String getLabel();

   public void setPitch(float pitch) {
      this.pitch = pitch;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public abstract boolean isDraggable();

   public void setYaw(float yaw) {
      this.yaw = yaw;
   }

   public float getPosX() {
      return posX;
   }

   public float getPosY() {
      return posY;
   }

   public float getPosZ() {
      return posZ;
   }

   public boolean isSelected() {
      return selected;
   }

   public boolean isVisible() {
      return visible;
   }

   public ViewContext getModel() {
      return model;
   }
}
