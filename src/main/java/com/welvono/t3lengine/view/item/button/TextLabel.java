/*
 * Draws the current menu state's title near the left of the bar, from a text texture that each
 * setText builds anew.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Paint;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class TextLabel extends BaseSprite {
    private Paint paint;
    private TextTexture texture;
    private boolean indented;

    public TextLabel(ViewContext gameViewController) {
        super(gameViewController);
        if(paint == null) {
            paint = new Paint();
            paint.setColor(0xFFCDCDCD);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(ScreenLayout.getSmallPadding());
        }
    }

    public void setText(String text) {
        // Each call creates a new texture and registers it with TextureManager.
        texture = new TextTexture(paint, text, Paint.Align.LEFT);
        TextureManager.addListener(texture);
    }

    @Override
    public void onDraw(GL10 gl) {
        // Draws only when bind reports success.
        if(texture.bind(gl)) {
            // When indented, the text moves past the intro icon by its 32dp width plus a gap; e.g.
            // gap 8 and dp(32) = 64 give x = 80 instead of 8.
            int x = ScreenLayout.getGapDp() + (indented ? ScreenLayout.dp(32) + ScreenLayout.getGapDp() : 0);
            // y is the button size less dp(16).
            int y = ScreenLayout.getButtonSize() - ScreenLayout.dp(16);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            texture.draw(gl, x, y);
        }
    }

    public void setIndented(boolean indented) {
        this.indented = indented;
    }
}
