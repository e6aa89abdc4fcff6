/*
 * Home-grid item that wraps an Android app widget. The live host view sits in an overlay
 * FrameLayout, while WidgetDrawer draws a captured texture of it in the GL scene. All view work is
 * posted to the UI thread as small Runnables that attach, move, resize, fade and detach the view.
 * state 1 (widget mode) and state 0 are switched by startWidgetMode and endWidgetMode, whose
 * showTime and hideTime drive the fades in WidgetAlphaUpdater and WidgetDrawer. Each tick also
 * counts toward a periodic texture recapture.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.capability.Toggleable;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.WidgetHostView;
import com.welvono.t3lengine.view.render.mesh.QuadMesh;
import com.welvono.t3lengine.view.item.drag.DragObject;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

import java.util.concurrent.atomic.AtomicBoolean;

public class WidgetItem extends BaseItem implements Toggleable {
	static QuadMesh capturer = new QuadMesh();
	WidgetTexture texture = new WidgetTexture(this);
	private WidgetDrawer drawer;
	private float animationTime;
	/**
	 * A random 0 to 1 s added to the 3 s recapture period, so widgets created together recapture
	 * at different times.
	 */
	private double refreshInterval;
	private int widgetId;
	/**
	 * Set while a capture is pending; WidgetTexture checks it to avoid starting a second capture.
	 */
	protected AtomicBoolean capturing = new AtomicBoolean(false);

	/**
	 * SystemClock.uptimeMillis values set on entering and leaving widget mode.
	 */
	long showTime;
	long hideTime;
	/**
	 * Shared by WidgetAttacher, WidgetLayoutUpdater and WidgetMover; it starts at 10 x 10 until
	 * WidgetLayoutUpdater sets the real bounds.
	 */
	ViewGroup.LayoutParams layoutParams;
	AppWidgetHostView hostView;

	// STATES
	int state = 0; // IDLE
	
	/**
	 * Creates the host view at once on the calling thread from the given provider info.
	 */
	public WidgetItem(ViewContext context, AbstractHomeGrid screen,
			AppWidgetProviderInfo info,int widgetId) {
		super(context, screen);
		texture = new WidgetTexture(this);
		TextureManager.addListener(texture);
		layoutParams = new FrameLayout.LayoutParams(10, 10);

		drawer = new WidgetDrawer(this, context);

		refreshInterval = Math.random() * 1;
		this.widgetId = widgetId;

		
		hostView = context.getActivity().getWidgetHost().createView(context.getContext(),
				widgetId, info);
		// Hidden until WidgetAlphaUpdater shows it.
		hostView.setAlpha(0f);
		hostView.setPadding(0, 0, 0, 0);

		((WidgetHostView) hostView).setWidgetObjet(this);

		init();
		
	}

	/**
	 * Used when restoring from an id alone: the host view is created later on the UI thread, and
	 * hostView stays null until then.
	 */
	public WidgetItem(ViewContext context, AbstractHomeGrid screen,
			int appWidgetId) {
		super(context, screen);
		texture = new WidgetTexture(this);
		TextureManager.addListener(texture);
		layoutParams = new FrameLayout.LayoutParams(10, 10);

		drawer = new WidgetDrawer(this, context);
		this.widgetId = appWidgetId;
		refreshInterval = Math.random() * 1;

		context.getActivity().runOnUiThread(new WidgetViewCreator(this, widgetId, context));
		

		init();

	}

	
	private void init() {
	}

	@Override
	public void clearBusy() {

		T3lLog.logInfo("WIDDGET ON ATTACH");
		FrameLayout layer = AppState.getHomeView().getViewLayer();
		
		// Attaching must happen on the UI thread; the GL drawer sprite is added to the layer right
		// away.
		AppState.getOverlay().runOnUiThread(new WidgetAttacher(this, layer));
		addToLayer(drawer);

	}

	@Override
	protected void onUpdate() {
		T3lLog.logInfo("ONCHANGEDIMENSION");
		// Size changes go through WidgetLayoutUpdater, which also triggers a recapture at the new
		// size.
		final Rect rect = getBounds();
		AppState.getOverlay().runOnUiThread(new WidgetLayoutUpdater(this, rect));

	}

	@Override
	protected void onPositionUpdated() {
		// Position-only changes just translate the view, keeping its size.
		final Rect rect = getBounds();
		AppState.getOverlay().runOnUiThread(new WidgetMover(this,rect));

	}

	// Captures the host view; scaled down to power-of-two sizes unless the full capture is requested
	protected Bitmap captureBitmap(Rect rect, boolean fullSize) {
		System.gc();
		getHostView().setDrawingCacheEnabled(true);
		getHostView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		// Destroying before building forces a fresh capture of the current widget content.
		getHostView().destroyDrawingCache();
		getHostView().buildDrawingCache();
		Bitmap cache = getHostView().getDrawingCache(true);

		// Each side is quartered, then passed through nextPowerOfTwo: a 600 x 300 cache becomes
		// 150 x 75 and, rounded up, 256 x 128. The cache is recycled and the scaled copy is
		// returned.
		if (!fullSize) {
			if (cache != null) {
				int width = cache.getWidth() / 4;
				int height = cache.getHeight() / 4;
				Bitmap full = Bitmap.createScaledBitmap(cache,
						MathUtils.nextPowerOfTwo(width),
						MathUtils.nextPowerOfTwo(height), true);
				getHostView().destroyDrawingCache();
				cache.recycle();
				cache = full;
			}
		}
		return cache;
	}

	@Override
	public void onTick(float deltaSeconds) {
		// A new WidgetAlphaUpdater is posted every tick, so the view's alpha tracks the fade frame
		// by frame.
		AppState.getOverlay().runOnUiThread(new WidgetAlphaUpdater(this));
		
		// The drawer sprite gets scale 1 only while this item's own X scale differs from 1, and 0
		// when it is exactly 1.
		if (this.getScaleX() != 1.0f)
			drawer.setScaleX(1.0f);
		else
			drawer.setScaleX(0.0f);
		// Recapture runs only after the engine has run one second and only in state 0; with
		// refreshInterval 0.4, refreshTexture runs about every 3.4 s.
		if (EngineState.getElapsedSeconds() > 1.0f && this.state==0) {
			animationTime += deltaSeconds;
			if (animationTime > 3 + refreshInterval) {
				animationTime = 0;
				if (texture != null) {
					refreshTexture();
				}

			}
		}

	}

	final void refreshTexture() {
		TextureManager.register(texture);
	}

	public void startWidgetMode() {
		// Only the first call from state 0 sets showTime, so repeated calls don't restart the
		// fade.
		if (state == 0) {
			state = 1;
			showTime = SystemClock.uptimeMillis();
		}
	}

	public void endWidgetMode() {
		if (state == 1) {
			state = 0;
			hideTime = SystemClock.uptimeMillis();
		}
	}

	@Override
	protected void launchAfterAnimation(MyMotionEvent event) {
		// Enters widget mode, then drags a full-size capture of the host view.
		AppState.getHomeView().startWidgetMode();

		// Uses a full-size capture (fullSize = true) for the drag image.
		DragObject dragObject = new DragObject(getHost(), captureBitmap(
				getBounds(), true), this, event.getPosX(), event.getPosY(),
				ScreenLayout.getAspectRatioCurrent());

		AppState.getHomeLayout().setCurrentItem(dragObject);
	}

	@Override
	protected boolean isLaunchable() {
		return false;
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	// DRAG HANDLER

	@Override
	public void onDrop(Point position, AbstractHomeGrid originScreen,
			AbstractHomeGrid destScreen) {
		// The texture is recaptured before the base drop handling moves the item.
		refreshTexture();
		super.onDrop(position, originScreen, destScreen);

	}
	
	@Override
	protected void onRemoved() {
		FrameLayout layer = AppState.getHomeView().getViewLayer();
		AppState.getOverlay().runOnUiThread(new WidgetDetacher(this, layer));
		// The app widget id is released from the host when the item is removed.
		getHost().getActivity().getWidgetHost().deleteAppWidgetId(widgetId);
	}
	

	@Override
	public SaveObjet toSaveObject() {
		// Saves the widget id together with the base item data.
		return new WidgetSaveData(this);
	}
	
	public AppWidgetHostView getHostView() {
		return hostView;
	}

	public int getWidgetId() {
		return widgetId;
	}


}
