/*
 * Grid item drawn from an icon resource and a label, with a RotateRenderer sprite that draws the
 * icon and can spin it. Launching vibrates, asks the screen to animate the item, and then runs
 * whichever end action runTransition stored last. Label edits and drops re-register the texture
 * with TextureManager, and createBitmap renders the icon into a bitmap of any size.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.capability.BitmapSource;
import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.controller.contacts.HapticHelper;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.texture.DrawableTexture;
import com.welvono.t3lengine.view.texture.Texture;

public class DrawableItem extends BaseItem
           implements BitmapSource, Labeled, ReleaseHandler {

	private String defaultLabel;
	private String customLabel;
	protected Texture texture;
	private int iconResId;
	private RotateRenderer glRenderer;
	protected Runnable endAction;

	public DrawableItem(ViewContext context, AbstractHomeGrid screen,
	                    String label, int imageResId) {
		super(context, screen);
		iconResId = imageResId;
		defaultLabel = label;
		texture = new DrawableTexture(getContext(), this, imageResId);
		TextureManager.addListener(texture);
		glRenderer = new RotateRenderer(this, context);
	}

	@Override
	protected void launchApp() {
		HapticHelper.vibrateShort(getHost());
		// EndActionRunnable reads endAction when it runs, so an action set by runTransition after
		// the launch still fires.
		EndActionRunnable endRun = new EndActionRunnable(this);
		getScreen().animateItem(this, endRun);
	}

	@Override
	public void animateRotation(Runnable endAction) {
		if (glRenderer != null) {
			// RotateRenderer applies its green color component as a Y-axis rotation, so this tint
			// action drives a 0.35 s spin that calls endAction when it ends.
			TintAction action =
			    new TintAction(0f, 0f, 0f, 360f, 0f, 0f);
			action.setInterpolator(new DecelerateInterpolator(1.5f));
			action.setDuration(0.35f);
			action.setOnEnd(endAction);
			glRenderer.setAction(action);
		}
	}

	@Override
	public void clearBusy() {
		// Adds the rotation sprite back at relative z 10 (see BaseItem.addToLayer).
		this.addToLayer(glRenderer);
	}

	@Override
	protected boolean isLaunchable() {
		return true;
	}

	@Override
	public void onDrop(Point position, AbstractHomeGrid fromScreen,
	                   AbstractHomeGrid toScreen) {
		super.onDrop(position, fromScreen, toScreen);
		refreshTexture();
	}

	private void refreshTexture() {
		TextureManager.register(texture);
	}

	@Override
	public void setLabel(String value) {
		// Blank or whitespace-only labels clear the custom label, so getLabel falls back to the
		// default one.
		value = value != null ? value.trim() : null;
		if (value != null && value.length() != 0) {
			customLabel = value;
		} else {
			customLabel = null;
		}
		refreshTexture();
	}

	@Override
	public String getLabel() {
		return customLabel != null ? customLabel : defaultLabel;
	}

	public Drawable getIconDrawable() {
		Resources r = getContext().getResources();
		return r.getDrawable(iconResId);
	}

	@Override
	public boolean isSingleCell() {
		return this.getWidth() == 1 && this.getHeight() == 1;
	}

	@Override
	public Bitmap createBitmap(int w, int h) {

		Drawable drawable = getIconDrawable();
		// The icon is stretched over the whole w x h ARGB_8888 bitmap at full opacity.
		final Bitmap thumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(thumb);
		int left = 0;
		int top = 0;
		int right = w;
		int bottom = h;
		drawable.setBounds(left, top, right, bottom);
		drawable.setAlpha(255);
		drawable.draw(canvas);
		return thumb;
	}

	public void runTransition(Runnable runnable) {
		// Stored for EndActionRunnable; a later call replaces an earlier one.
		this.endAction = runnable;
	}
}
