/*
 * Shows a single text string and cross-fades when it changes, using scaleX as fade progress rather
 * than as a size. setText keeps the old texture as previousLabel, builds a new TextTexture and
 * animates scaleX from 0 to 1. onDraw draws the old label at 1 - scaleX opacity and the new one at
 * scaleX. onPrepare fades the label out by animating scaleX to 0.
 */
package com.welvono.t3lengine.view.item.drag;

import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.item.button.TextTexture;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class TextLabel extends BaseSprite
{
    private String text;
    private float maxAlpha = 1f;
    private ScaleXAction fade;
    private float fadeDuration = 0.5f;
    private final Paint paint;
    private final Paint.FontMetrics fontMetrics;
    private TextTexture label;
    private TextTexture previousLabel;
    private int labelX;
    private int labelY;


    public TextLabel (ViewContext ctx)
    {
        super(ctx);

        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        // Paint text size is in pixels, so the label has a fixed 32 px size regardless of density.
        paint.setTextSize(32);
        fontMetrics = paint.getFontMetrics();
    }

    public void setPosition(int x, int y, Rect clip)
    {
        // rect inutilise
        labelX = x;
        labelY = y;
    }


    public void setText(String text)
    {
        // A null text always passes this check. Equal text returns without restarting the fade or
        // building a texture.
        if (text == null || !text.equals(this.text))
        {
            this.text = text;
            T3lLog.logInfoFormat("SET TEXT : %s", text);
            fade = new ScaleXAction(0, 1);
            fade.setDuration(fadeDuration);
            setAction(fade);
            // The old texture is kept so it can fade out while the new one fades in.
            previousLabel = label;
            label = new TextTexture(paint, text, Paint.Align.CENTER);
            TextureManager.addListener(label);
        }
    }

    @Override
	public void onPrepare()
    {
        fade = new ScaleXAction(getScaleX(), 0);
        fade.setDuration(fadeDuration);
        setAction(fade);
    }

    @Override
    public void onDraw(GL10 gl)
    {
        // While the fade runs, both labels draw at complementary opacities. For example, at scaleX
        // 0.25 the old label is at 0.75 and the new one at 0.25.
        if (getScaleX() < 1.0f)
        {
            gl.glColor4f(1, 1, 1, maxAlpha * (1 - getScaleX()));
            // The old label appears only when the sprite is active and not busy.
            if (!isBusy() && previousLabel != null && isActive())
            {
                previousLabel.draw(gl, labelX, labelY);
            }
            gl.glColor4f(1, 1, 1, maxAlpha * getScaleX());
            if (label != null)
            {
                label.draw(gl, labelX, labelY);
            }
        }
        else
        {
            // Once the fade has completed, only the current label is drawn.
            gl.glColor4f(1, 1, 1, maxAlpha * getScaleX());
            if (label != null)
            {
                label.draw(gl, labelX, labelY);
            }
        }
    }

    /**
     * Only fades started after this call use the new duration, since each action reads it when
     * created.
     */
    public void setFadeDuration(float fadeDuration)
    {
        this.fadeDuration = fadeDuration;
    }

    public Paint getPaint()
    {
        return paint;
    }

    public Paint.FontMetrics getFontMetrics()
    {
        return fontMetrics;
    }
}
