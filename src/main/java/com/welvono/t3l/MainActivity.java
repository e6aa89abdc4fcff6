package com.welvono.t3l;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Toast;

import com.iinmobi.adsdk.AdSdk;
import com.welvono.t3l.tasks.CacheVerifier;
import com.welvono.t3l.tasks.SaveThread;
import com.welvono.t3l.ui.ChangelogActivity;
import com.welvono.t3l.ui.CommentActivity;
import com.welvono.t3l.ui.introduction.IntroductionActivity;
import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.PhoneLabels;
import com.welvono.t3lengine.controller.contacts.ViewFactory;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.preferences.AppPreferences;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.scene.Launcher;
import com.welvono.t3lengine.view.scene.ViewSettings;
import com.welvono.t3lfree.R;

/**
 * Launcher activity that applies the saved orientation and handles add-contact intents. It also
 * owns the cache-verifier and save threads, pausing and resuming them with the activity lifecycle.
 */
public class MainActivity extends Launcher {

	private CacheVerifier cacheVerifier;
	private SaveThread saveThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Test si première lancement de l'application
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		applyOrientation(settings);
		
		// -1 means NBR_OBJET_X has never been stored. That start counts as a first launch: a toast
		// is shown, the incoming intent is not handled, and the introduction, which stores it,
		// is started; its end comes back as request 3, which builds the scene.
		int nbrX = settings.getInt("NBR_OBJET_X", -1);
		if (nbrX == -1) {
			Toast.makeText(this, getString(R.string.firstLaunch), Toast.LENGTH_LONG).show();
			startActivityForResult(new Intent(this, IntroductionActivity.class), 3);
		}
		else {
			handleIntent(getIntent());
		}
		// s'il s'agit de l'activité principale
		if ((getIntent().getAction() != null) 
				&& (getIntent().getAction().equals(Intent.ACTION_MAIN))) { 
		
			// Affiche la fenêtre de nouveauté
			int mUsage = AppPreferences.getUsageNumber(this);  
			// The usage count is read before it is incremented below, so on the very first
			// recorded start (0) neither the changelog nor the comment prompt appears.
			if (mUsage != 0) {
				// A stored changelog version of 0 skips the changelog entirely.
				if (AppPreferences.getChangeLogVersion(this)  != 0) {
					if (AppPreferences.getChangeLogVersion(this) < AppPreferences.getVersionCode(this) ) {
						startActivity(new Intent(this, ChangelogActivity.class));
					}
				}
				// Affiche la fenêtre de commentaire si l'application n'a pas déjà été commenté
				if (mUsage % 15 == 0
						&& AppPreferences.canDisplayComment(this)) {
					// Reached when the usage count is 15, 30, 45 and so on, and comments may still
					// be displayed. EXTRA_MANUAL is passed as 0 here.
					Intent intent = new Intent(this, CommentActivity.class);
					intent.putExtra("EXTRA_MANUAL", 0);
					startActivity(intent);
				}
			}
			// Incrémente le compteur d'utilisation
			AppPreferences.incrementUsageNumber(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 3 rebuilds the scene, with the orientation that the introduction may
		// have stored; every other result is ignored here once the superclass has seen it.
		switch (requestCode) {
			// Après une page de préférences
			case 3:
				applyOrientation(PreferenceManager.getDefaultSharedPreferences(this));
				createSceneView();
				break;

			default: break;
		}
	}

	/**
	 * Locks the stored orientation. Any stored value other than 0 or 1 leaves the requested
	 * orientation unchanged.
	 */
	private void applyOrientation(SharedPreferences settings) {
		// 0 : portrait, 1 : paysage
		int mOrientation = settings.getInt("ORIENTATION", 0);
		if (mOrientation == 1) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (mOrientation == 0) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Each thread is created and started once, and later calls reuse it. The scene is loaded
	 * through the save thread, so that thread must exist before the home-screen check below.
	 */
	@Override
	public void initialize() {

		// First, create all services
		if (cacheVerifier == null) {
			cacheVerifier = new CacheVerifier(this);
			cacheVerifier.start();
		}

		if (saveThread == null) {
			saveThread = new SaveThread(this);
			saveThread.start();
		}
		
		if (AppState.getHomeScreen() == null) {
			getSaveThread().load(AppState.getOverlay());
		}
	}
	
	@Override
	protected void handleIntent(Intent intent) {
		T3lLog.logCaller();
		if (intent.hasExtra("HD3D_ACTION")) T3lLog.logInfo("extra");
		else T3lLog.logInfo("PAS extra");
	
		Bundle b = intent.getExtras();
		if (b != null) {
			T3lLog.logCaller();
			String intentAction = b.getString("HD3D_ACTION");
			if (intentAction != null && intentAction.equals("HD3D_ADD_CONTACT")) {
				addContactFromBundle(b);
			}
		}
		
	}
	
	/**
	 * Places the contact with FSL_ID as a 1x1 item in the first free cell. A missing FSL_ID reads
	 * as 0. Any failure ends in one log entry and an error toast: the throw below routes the
	 * unknown-id, no-room and null-item cases into the same handler. An item joins its grid as it
	 * is built, so none is built for an id that no contact has.
	 */
	private void addContactFromBundle(Bundle b) {
		boolean ajout = false;
		T3lLog.logCaller();
		long fslId = b.getLong("FSL_ID");
		T3lLog.logInfoFormat("ADD CONTACT ID %s", String.valueOf(fslId));
		try {
			ContactRecord oContact = PhoneLabels.getContactById(new ViewContext(this), fslId);
			// (-1, -1) is the "no free cell" marker, and findFreeCell overwrites it when it
			// finds room.
			Point inElement = new Point(-1, -1);
			AbstractHomeGrid grid = AppState
					.getHomeScreen().findFreeCell(1, 1, inElement);
			
			if ((oContact != null) && (grid != null) && (inElement.getX() != -1) && (inElement.getY() != -1)) {
				
				BaseItem item = ViewFactory.createContactItem(AppState
						.getHomeScreen().getHost(), grid, oContact);
			
				if (item != null) {
					
					item.setGeometry(inElement, 1, 1);
					grid.arrangeItems();
					
					// The pager scrolls to a HomeGrid page; other grids (the dock) are only
					// rearranged.
					if (grid instanceof HomeGrid) {
						AppState.getHomeScreen().scrollToItem(
								(HomeGrid) grid);
					}
					
					ajout = true;
					
				}
			}
			if (!ajout) throw new Exception();
			
		} catch (Exception e) {
			T3lLog.logException(
					"impossible d'ajouter contact sur le bureau", e);

			Toast.makeText(this, getString(R.string.errAddContact), Toast.LENGTH_LONG)
					.show();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (AppState.getHomeScreen() != null) saveThread.saveNow();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Threads are paused first, then the desktop is saved synchronously before the activity
		// goes to the background.
		if (cacheVerifier != null)
			cacheVerifier.pauseVerifying();
		if (saveThread != null)
			saveThread.pauseSaving();
		if (AppState.getHomeScreen() != null) saveThread.saveNow();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The activity is registered as a preference listener on every resume. Settings are
		// reloaded before the threads resume.
		preferences.registerOnSharedPreferenceChangeListener(this);
		ViewSettings.load(this);
		
		if (cacheVerifier != null) cacheVerifier.resumeVerifying();
		if (saveThread != null) saveThread.resumeSaving();
	}

	/**
	 * Create fresh state and installs scene
	 */
	public void createSceneView() {
		// initialize runs first so the threads exist and a scene is loaded before items are
		// clamped and textures cleared.
		initialize();
		if (AppState.getHomeScreen() != null) {
			AppState.getHomeScreen().resetScroll();
		}
		TextureManager.clear();
		
	}
	
	/**
	 * @return le thread de sauvegarde du bureau
	 */
	public SaveThread getSaveThread() {
		// Null until initialize has created the save thread.
		return saveThread;
	}

	//-------------------------------------------------------------------------
	// IINMOBI ADS

	@Override
	protected void onStart() {
		super.onStart();
		// Ad SDK start and stop calls are paired with the activity's own onStart and onStop.
		AdSdk.getInstance().activityStart(this);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		AdSdk.getInstance().activityStop(this);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches consumed by the ad SDK never reach the superclass.
		return AdSdk.getInstance().onTouchEvent(event) ? true : super.onTouchEvent(event);

	};

}
