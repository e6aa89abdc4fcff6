/*
 * Holds a pair of float coordinates, with accessors generated by Lombok.
 */
package com.welvono.t3lengine.view.camera;

import lombok.Data;

@Data
public class Unprojection {

    private float x, y;

    public Unprojection(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Unprojection() {
    }
}
