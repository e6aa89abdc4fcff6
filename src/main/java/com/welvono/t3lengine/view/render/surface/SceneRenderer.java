package com.welvono.t3lengine.view.render.surface;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.BitmapUtils;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.SortedDisplayList;
import com.welvono.t3lengine.view.scene.ViewSettings;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the scene 
 *
 */
public class SceneRenderer implements GLSurfaceView.Renderer{	
	//=========================================================================
	// Members
	//=========================================================================

	protected float	fpsTimer;
	protected long				lastDrawTime;
	protected long 					lastTimeMillis;
	
	// Screenshot request
	protected ScreenshotRequest screenshotRequest = null;
	
	// Screenshot image
	protected Bitmap screenshotBitmap = null;
	
	//=========================================================================
	// Methods
	//=========================================================================
	
	/**
	 * Returns a reference to the Scene
	 * @return The scene
	 */
	public SortedDisplayList<BaseSprite> getScene(){
		// This throws if no current view is set; onDrawFrame checks for that before calling it.
		return AppState.getCurrentView().getFrontItems();
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		if(AppState.getCurrentView() == null)
			return;
		
		final long time = SystemClock.uptimeMillis();
		final long diffTime = time - lastTimeMillis;
		final float timeDiffSec;
		
		// The first frame has no previous time, so the view advances by zero seconds instead of by
		// the whole uptime.
		if(lastTimeMillis > 0){
			timeDiffSec = diffTime/1000f;
		}else{
			timeDiffSec = 0;
		}

		lastTimeMillis = time;

		// A sample is skipped when two frames fall in the same millisecond, which avoids a
		// division by zero. For example, 20 ms between frames records 50.
		if (diffTime > 0)
		{
			AppState.getFpsCounter().add( 1000f/diffTime );
		}		
		
		// The timer wraps to zero once the accumulated frame time passes 5 seconds.
		fpsTimer += timeDiffSec;
		if(fpsTimer > 5){
			fpsTimer = 0;
		}
				
			
		// Throttle rendering once more than 3.3 seconds have elapsed
		if(EngineState.getElapsedSeconds() > 3.3f){
			// Sleeping 100 ms per frame caps the rate below 10 frames per second once past 3.3
			// seconds.
			SystemClock.sleep(100);
		}
		
		// Update game logic
		AppState.getCurrentView().update(timeDiffSec);
		
		// Screenshot
		if (screenshotRequest != null) { 					
			// Draw the scene once and capture it
			gl.glClearColor(0.0f, 0f, 0f, 0.0f);
			// On a screenshot frame the scene is drawn twice: once with EngineState enabled for
			// the capture, then again normally for display.
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); 
			
			EngineState.setEnabled(true);
			
			// Render scene
			for(BaseSprite sprite : this.getScene()){
				sprite.render(gl);
			}

			// The capture happens before the final clear below, so it reads the pixels of the
			// screenshot pass.
			captureScreenshot(gl);
			
			EngineState.setEnabled(false);
		}			

		// Draw final scene
		gl.glClearColor(0.0f, 0f, 0f, 0.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); 

		// Render scene
		for(BaseSprite sprite : this.getScene()){
			sprite.render(gl);
		}
		
		this.lastDrawTime = time;
	}
	
	/**
	 * The rect is treated as top-down, while GL reads from the bottom-left corner, so y becomes
	 * screenHeight - bottom. With height 800, top 100 and bottom 300, this gives y 500 and height
	 * 200.
	 */
	protected void captureScreenshot(GL10 gl) {
		final ScreenshotRequest request = screenshotRequest;
		final Rect rect = request.getRect();
		
		T3lLog.startTick();
		
		T3lLog.logInfoFormat("normalement %dx%d", rect.right-rect.left, rect.bottom-rect.top);
		screenshotBitmap = BitmapUtils.captureScreen(
				rect.left, 
				ScreenLayout.getScreenHeight() - rect.bottom, 
				rect.right-rect.left, 
				rect.bottom-rect.top,
				gl);
		// The bitmap is stored before the callback runs, so getScreenshotBitmap already returns it
		// inside the callback.
		T3lLog.stopTick();

		// Avertir demandeur
		request.getRunnable().run();
		
		// The request is cleared only after the callback returns, so each request is served once.
		this.screenshotRequest = null;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		T3lLog.startTick();
		
		// Load engine configs
		ViewSettings.load(AppState.getOverlay());
				
		// Load screen layout size
		ScreenLayout.resize(
				AppState.getHomeView().getContext(), 
				AppState.getCurrentView(), 
				width, 
				height);
		
		// Viewport
		gl.glViewport(0, 0, ScreenLayout.getScreenWidth(), ScreenLayout.getScreenHeight());

		// Set projection matrix: orthographic, screen size
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The origin is bottom-left with one unit per pixel and a depth range of 0 to 1. This uses
		// the raw surface size, while the viewport uses the ScreenLayout size.
		gl.glOrthof(0.0f, width, 0.0f, height, 0.0f, 1.0f);		
		
		// Set flat shading mode
		gl.glShadeModel(GL10.GL_FLAT);
		
		// Transparent objects
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		
		// Set white color (fixed point 1.0)
		gl.glColor4x(65536, 65536, 65536, 65536);

		// Texturing on
		gl.glEnable(GL10.GL_TEXTURE_2D); 

		// Trigger resize event
		// Sprites receive the ScreenLayout size, not the raw width and height passed in.
		for(BaseSprite sprite : getScene()){
			sprite.onSizeChanged(gl, ScreenLayout.getScreenWidth(), ScreenLayout.getScreenHeight());
		}
		T3lLog.stopTick();
	}
	
	/**
	 * Called when the surface was created
	 * @param gl
	 * @param config
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		T3lLog.startTick();
		// Turn perspective correction ON
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
		gl.glClearColor(0.5f, 0.5f, 0.5f, 1.0f); // Grey Background
		gl.glShadeModel(GL10.GL_FLAT); // Enable flat shading

		// Disable z buffer test
		gl.glDisable(GL10.GL_DEPTH_TEST);
		
		// Enable texturing
		gl.glEnable(GL10.GL_TEXTURE_2D);
				
		// Disable dithering
		gl.glDisable(GL10.GL_DITHER); 
		
		gl.glDisable(GL10.GL_LIGHTING);
		
		
		// Clears the screen and depth buffer
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// A new surface has a new GL context: the old texture ids are dead
		TextureManager.clear();
		T3lLog.stopTick();
	
	}
	
	//=========================================================================
	// Info Methods
	//=========================================================================
	public void setScreenshotRequest(ScreenshotRequest screenshotRequest) {
		this.screenshotRequest = screenshotRequest;
	}
	
	public Bitmap getScreenshotBitmap() {
		return screenshotBitmap;
	}
}
