/*
 * Value copy of a touch's x, y and action, taken from an Android MotionEvent or from another
 * instance; equals, hashCode and toString all use exactly these three fields.
 */
package com.welvono.t3lengine.view.scene;

import android.view.MotionEvent;

public class MyMotionEvent {
   float posX, posY;
   int action;

   public MyMotionEvent(MotionEvent event) {
      setPosX(event.getX());
      setPosY(event.getY());
      setAction(event.getAction());
   }

   public MyMotionEvent(MyMotionEvent motionEvent) {
      setPosX(motionEvent.getPosX());
      setPosY(motionEvent.getPosY());
      setAction(motionEvent.getAction());
   }

   public float getPosX() {
      return posX;
   }

   public void setPosX(float posX) {
      this.posX = posX;
   }

   public void setAction(int action) {
      this.action = action;
   }

   /**
    * Lets a subclass refuse equality: equals also asks the other object's canEqual, so both sides
    * must agree, which keeps equals symmetric across subclasses.
    */
   public boolean canEqual(Object other) {
      return other instanceof MyMotionEvent;
   }

   public float getPosY() {
      return posY;
   }

   public void setPosY(float posY) {
      this.posY = posY;
   }

   public int getAction() {
      return action;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (!(o instanceof MyMotionEvent)) {
         return false;
      }
      MyMotionEvent other = (MyMotionEvent) o;
      if (!other.canEqual(this)) {
         return false;
      }
      // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f, which
      // matches the floatToIntBits values used in hashCode.
      if (Float.compare(getPosX(), other.getPosX()) != 0) {
         return false;
      }
      if (Float.compare(getPosY(), other.getPosY()) != 0) {
         return false;
      }
      return getAction() == other.getAction();
   }

   @Override
   public int hashCode() {
      // A 31-multiplier hash over the same three fields that equals compares, so equal events
      // always produce equal hashes.
      int result = 1;
      result = result * 31 + Float.floatToIntBits(getPosX());
      result = result * 31 + Float.floatToIntBits(getPosY());
      result = result * 31 + getAction();
      return result;
   }

   @Override
   public String toString() {
      return "MyMotionEvent(X=" + getPosX() + ", Y=" + getPosY() + ", action=" + getAction() + ")";
   }
}
