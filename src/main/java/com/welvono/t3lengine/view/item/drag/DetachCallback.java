/*
 * Runnable that holds a DragShadow and is run when that shadow's exit animation ends.
 */
package com.welvono.t3lengine.view.item.drag;

class DetachCallback implements Runnable
{
    final DragShadow shadow;

    DetachCallback(DragShadow dragShadow)
    {
        shadow = dragShadow;
    }

    @Override
    public void run()
    {

    }
}
