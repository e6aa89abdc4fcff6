package com.welvono.t3lengine.view.camera;

import lombok.Data;

/*Projection

    Container class for the screen coordinates that
    result from projecting an object in 3D world
    space down to a 2D screen
 */
@Data
public class Projection {

    private int x, y;

    public Projection(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Projection() {
    }

}
