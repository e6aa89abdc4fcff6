/*
 * Abstract launcher activity that owns the single SceneView, publishes itself and that view
 * through AppState, and runs the app-widget add flow. onCreate must finish before anything else
 * here is used, because it sets the static instance, the widget host and manager, and the scene
 * view. Each ACTION_MAIN intent either initializes the home screen the first time or re-centres or
 * pauses it before the subclass's handleIntent runs. A widget pick result goes to configureWidget,
 * which either launches the provider's configure activity or calls onActivityResult directly, so
 * both paths end in completeAddWidget adding the widget to the home screen.
 */
package com.welvono.t3lengine.view.scene;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.hometransformer.ZoomOutHomeTransformer;
import com.welvono.t3lengine.view.scene2.LoadingScene;

public abstract class Launcher extends Activity implements OnSharedPreferenceChangeListener { 
	public static float defaultSpeed = 10f;
	/**
	 * Assigned in onCreate and exposed by getInstance; it stays null until the first onCreate
	 * runs.
	 */
	private static Launcher instance;
	private SceneView sceneView;
		
	private WidgetHost mAppWidgetHost;
	public WidgetHost getWidgetHost() {
		return mAppWidgetHost;
	}
	private AppWidgetManager mAppWidgetManager;
	public AppWidgetManager getWidgetManager() {
		return mAppWidgetManager;
	}
	
	public abstract void initialize();
	protected abstract void handleIntent(Intent intent);
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		T3lLog.logInfoFormat("action onNewIntent = %s/%s", intent.getAction(), intent.toString());
		// Only ACTION_MAIN touches home-screen state; every intent, whatever its action, still
		// reaches handleIntent at the end.
		if ((intent.getAction() != null) && (intent.getAction().equals(Intent.ACTION_MAIN))) {
			// A null home screen means initialize has not built it yet, so it runs once here and
			// input is re-enabled.
			if (AppState.getHomeScreen() == null) {
				initialize();
				AppState.setInputEnabled(true);
			}
			// A locked or overlay-paused engine is paused instead of snapping, so the home screen
			// is only re-centred while the engine is running.
			if (EngineState.isLocked() || EngineState.isOverlayPaused()) GameEngine.pauseGame();
			else {
				if (AppState.getHomeScreen() != null)
					AppState.getHomeScreen().snapToCenter();
			}
			// The zoom-out transformer also has its transform paused, even after a fresh
			// initialize.
			if ((AppState.getHomeScreen() != null) && (AppState.getHomeTransformer() instanceof ZoomOutHomeTransformer)) {
				AppState.getHomeScreen().pauseTransform();
			}
		}
		handleIntent(intent);
	};
	
	public SceneView getSceneView() {
		return sceneView;
	}
	
	@Override
	protected void onPause() { 
		super.onPause(); 
	} 
	
	@Override
	protected void onResume() { 
		super.onResume();
		// The listener is registered on every resume and removed in onDestroy; settings are
		// reloaded so changes made while paused take effect.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		ViewSettings.load(this);
	} 
	
	@Override
	protected void onCreate(Bundle icicle) { 
		T3lLog.logInfo("onCreate");
		// Input is enabled before the activity and the scene exist, so the first events are not
		// dropped.
		AppState.setInputEnabled(true);
		super.onCreate(icicle); 
		
		AppState.setOverlay(this);
		
		AppState.setAppContext(this);
		ScreenLayout.initDensity(this);
		ViewSettings.load(this);
		
		// Set after AppState and settings are prepared, so getInstance never returns an activity
		// whose view setup has not begun.
		instance = this;
		
		mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new WidgetHost(this, 1024);
		// Listening starts here and is stopped in onDestroy.
		mAppWidgetHost.startListening();
		
		TextureManager.clear();
		
		createSceneView();
		
	}
	
	public void setScene(Scene scene) {
		sceneView.setScene(scene);
	}
	
	private void createSceneView() {
		sceneView = new SceneView(this);
		// The view is registered globally before it becomes the content view, so code reached
		// through AppState can find it.
		AppState.setHomeView(sceneView);
		setContentView(sceneView);
	}
	
	@Override 
	public void onDestroy() { 
		super.onDestroy(); 
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		// A missing widget host is logged rather than allowed to interrupt destruction.
		try {
			mAppWidgetHost.stopListening();
		} catch (NullPointerException ex) {
			T3lLog.logException("problem while stopping AppWidgetHost during Launcher destruction", ex);
		}
	}
	
	/**
	 * Replaces the current scene with a fresh LoadingScene, then reloads settings so the new scene
	 * sees current values.
	 */
	public void reloadScene() {
		loadScene();
		ViewSettings.load(this);
	}
	
	private void loadScene() {
		LoadingScene scene = new LoadingScene();
		ViewContext viewContext = new ViewContext(this, scene);
		// setHost is what allocates the scene's item lists, so the scene holds no front or back
		// items until the next line runs.
		setScene(scene);
		scene.setHost(viewContext);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		// Every key-up is forwarded to the scene view; its result tells the system whether the key
		// was consumed.
		return (sceneView.dispatchKey(keyCode, e));
	}
	
	public Scene getScene() {
		if (sceneView != null)
			return sceneView.getScene();
		else
			return null;
	}
	
	/**
	 * Typed as ContextThemeWrapper so callers get a context without depending on Launcher.
	 */
	public static ContextThemeWrapper getInstance() {
		return instance;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		

		// Only successful results are dispatched; the two request codes lead to the two steps of
		// adding a widget.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_APPWIDGET:
				configureWidget(data);
				break;
			case REQUEST_CREATE_APPWIDGET:
				completeAddWidget(data);
				break;
			}
		} else if ((requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET)
				&& resultCode == RESULT_CANCELED && data != null) {
			// Clean up the appWidgetId if we canceled
			int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			// -1 is the default used when the extra is absent, so only a real allocated id is
			// released and does not stay bound to this host.
			if (appWidgetId != -1) {
				mAppWidgetHost.deleteAppWidgetId(appWidgetId);
			}
		}
		
	}

	private void completeAddWidget(Intent data) {
		// Requires a home screen; the id comes from the extras bundle, with -1 when it is missing.
		int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		T3lLog.logInfoFormat("completeAddAppWidget = %d", appWidgetId);

		AppWidgetProviderInfo appWidgetInfo = getWidgetManager().getAppWidgetInfo(appWidgetId);
		
		AppWidgetHostView hostView = mAppWidgetHost.createView(this, appWidgetId, appWidgetInfo);
		AppState.getHomeScreen().addWidget(hostView, appWidgetInfo, appWidgetId);
	}

	/**
	 * REQUEST_PICK_APPWIDGET starts the flow and REQUEST_CREATE_APPWIDGET finishes it.
	 */
	static final int REQUEST_CREATE_APPWIDGET = 1;
	static final int REQUEST_PICK_APPWIDGET = 100;
	
	void configureWidget(Intent data) {
		int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		String customWidget = data.getStringExtra("custom_widget");
		// A "search_widget" pick releases its id and adds nothing.
		if ("search_widget".equals(customWidget)) {
			mAppWidgetHost.deleteAppWidgetId(appWidgetId);
			
		} else {
			AppWidgetProviderInfo appWidget = getWidgetManager().getAppWidgetInfo(appWidgetId);
			// Providers without a configure activity skip it: the same data is fed back as a
			// successful create result, which reaches completeAddWidget at once.
			if (appWidget.configure != null) {
				Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
				intent.setComponent(appWidget.configure);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
			} else {
				onActivityResult(REQUEST_CREATE_APPWIDGET, RESULT_OK, data);
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Only a change to "pHomeTransformer" resets the home screen transformer, and it needs a
		// non-null home screen.
		if (key.equals("pHomeTransformer")) {
			AppState.getHomeScreen().resetTransformer();
		}
		
		// Every preference change, whatever its key, reloads the view settings.
		ViewSettings.load(this);
	}
}
