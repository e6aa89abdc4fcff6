package com.welvono.t3lengine.view.item.gesture;

import android.os.SystemClock;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

class WidgetDrawer extends BaseSprite {
	final WidgetItem widget;
	public WidgetDrawer(WidgetItem widgetItem, ViewContext context) {
		super(context);
		this.widget = widgetItem;
	}

	@Override
    public void onDraw(GL10 gl) {
        // Draws only when the texture exists and binds.
        if (widget.texture != null && widget.texture.bind(gl)) {
            widget.getScreen().getBackground().draw(gl, widget, widget.texture.getWidth(), widget.texture.getHeight());
            // In state 1 the texture is drawn at the fade alpha.
            if (widget.state == 1) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, widget.getFadeAlpha());
                QUAD_MESH.draw(gl);
               
            } else {
                long now = SystemClock.uptimeMillis();
                long diff = now - widget.hideTime;
                final float s = 100.0f;
                // In state 0 it fades out over 100 ms after hideTime; at 25 ms alpha is 0.75 *
                // the fade alpha, and after that nothing is drawn.
                if (diff < s) {
                    gl.glColor4f(1.0f, 1.0f, 1.0f, (1.0f - (diff / s)) * widget.getFadeAlpha());
                    QUAD_MESH.draw(gl);
                }
            }
        }
    }
}
