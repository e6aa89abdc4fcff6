/*
 * Base for menu callbacks: a Runnable that also carries a motion event, stored through setTarget
 * and read back through getTarget.
 */
package com.welvono.t3lengine.view.item.button;

import com.welvono.t3lengine.view.scene.MyMotionEvent;

public abstract class Action implements Runnable {

    MyMotionEvent target;

    public MyMotionEvent getTarget() {
        return target;
    }

    public void setTarget(MyMotionEvent target) {
        this.target = target;
    }
}
