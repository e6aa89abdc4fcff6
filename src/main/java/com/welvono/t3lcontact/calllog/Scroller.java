/*
 * Tracks a scroll position driven by a decaying momentum and, once the scroller is released and
 * moving slowly, snaps it to the nearest whole row. Subclasses decide whether positive or negative
 * positions are allowed, and receive each resulting position through onMove.
 */
package com.welvono.t3lcontact.calllog;

import com.welvono.t3lengine.model.math.AnimatedFloat;

public abstract class Scroller {
    private float position = 0.0f;

    private AnimatedFloat momentum = new AnimatedFloat(2.0f);
    private boolean held;

    protected abstract void onMove(float value);
    protected abstract boolean canScrollDown();
    protected abstract boolean canScrollUp();

    public void setHeld(boolean held) {
        this.held = held;
        if (this.held) {
            // Grabbing the scroller stops any fling by zeroing its momentum.
            momentum.reset(0.0f);
        }
    }

    public void step(float dt) {
        momentum.update(dt);
        moveBy(momentum.getValue() * dt);

        // Snapping moves at most 4 units per second toward the rounded position. Example: at 2.3
        // with dt 0.05, the position steps back by 0.2 to 2.1.
        if (!held && (Math.abs(momentum.getValue()) < 2.5f)) {
            int target = Math.round(position);

            // Snap
            if (position > target) {
                moveBy(-Math.min(position - target, 4 * dt));
            }
            if (position < target) {
                moveBy(Math.min(target - position, 4 * dt));
            }
        }
        // The target is reset every step, so momentum decays toward zero after any setVelocity.
        momentum.setTarget(0.0f);
    }

    private void moveBy(float deltaPosition) {
        setPosition(position + deltaPosition);
    }

    public void setPosition(float position) {

        // Positive positions need canScrollUp and negative ones need canScrollDown; a refused
        // value keeps the old position, yet onMove is still called with it. Zero is always
        // accepted.
        if (position > 0) {
            if (canScrollUp()) {
                this.position = position;
            }
        }
        if (position < 0) {
            if (canScrollDown()) {
                this.position = position;
            }
        }
        if (position == 0) {
            this.position = position;
        }

        onMove(this.position);
    }

    public float getPosition() {
        return position;
    }

    public void setVelocity(float velocity) {
        momentum.reset(velocity);
    }

}
