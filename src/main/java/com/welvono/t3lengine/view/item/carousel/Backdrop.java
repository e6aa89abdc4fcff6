/*
 * Fades a full-screen black overlay, using the sprite's x scale as its alpha. clearBusy installs a
 * ScaleXAction built from 0 and .9 lasting 0.5, and onPrepare installs one from the current scale
 * to 0 lasting hideDuration.
 */
package com.welvono.t3lengine.view.item.carousel;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

public class Backdrop extends BaseSprite
{
	float hideDuration = .5f;
	private int[] bounds = new int[4];

	public Backdrop(ViewContext vc)
	{
		super(vc);
		bounds[0] = 0;
		bounds[2] = 128;
		bounds[1] = 0;
		bounds[3] = 128;
	}

	@Override
	public void onDraw(GL10 gl)
	{
		// Alpha comes from getScaleX, so scale actions on this sprite change its opacity, not its
		// size.
		gl.glColor4f(0f, 0f, 0f, getScaleX());
		TextureManager.getWhiteTexture().bind(gl);
		((GL11Ext) gl).glDrawTexfOES(0f, 0f, 0f, ScreenLayout.getScreenWidth(), ScreenLayout.getScreenHeight());
	}

	@Override
	public void clearBusy()
	{
		ScaleXAction scaleOut = new ScaleXAction(0f, .9f);
		scaleOut.setDuration(.5f);
		this.setAction(scaleOut);
	}

	@Override
	public void onPrepare()
	{
		ScaleXAction scaleIn = new ScaleXAction(getScaleX(), 0f);
		scaleIn.setDuration(hideDuration);
		this.setAction(scaleIn);
	}

	/**
	 * Sets the duration used by onPrepare.
	 */
	public void setHideDuration(float hideDuration)
	{
		this.hideDuration = hideDuration;
	}
}
