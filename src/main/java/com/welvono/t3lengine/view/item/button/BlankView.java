/*
 * A plain sprite that adds no drawing or input handling beyond what BaseSprite gives.
 */
package com.welvono.t3lengine.view.item.button;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;

public class BlankView extends BaseSprite {
    public BlankView(ViewContext gameViewController) {
        super(gameViewController);
    }
}
