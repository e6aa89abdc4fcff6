/*
 * Prebuilds cached images in the background while a text view names the item being processed. It
 * clears the cache first. For each app the registry returns, it loads the thumbnail and refreshes
 * the shortcut cache, and it also loads the icon when a promo file exists for that package. It
 * then loads each contact's photo and tile. Whether it completes or is cancelled, the intro
 * activity is finished with RESULT_OK.
 */
package com.welvono.t3l.ui.introduction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.welvono.t3l.MainActivity;
import com.welvono.t3lfree.R;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.provider.ContactFacade;
import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.controller.util.FileHelper;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;

import java.io.File;

public class CacheBuildTask extends AsyncTask<String, String, String> {
	private TextView textView;
	private IntroductionActivity activity;
	private ViewContext cacheModel;
	
	public CacheBuildTask(TextView textView, IntroductionActivity activity) {
		this.textView = textView;
		this.activity = activity;
		cacheModel = new ViewContext(activity);
		textView.setText("");
	}
	
	@Override
	protected String doInBackground(String... params) {
		return updateCache(params);
	}

	@Override
	protected void onCancelled(String result) {
		onCancelledFinish(result);
	}
	
	@Override
	protected void onPostExecute(String result) {
		onPostFinish(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		updateProgressText(values);
	}

	/**
	 * Runs on the background thread. Progress is published before each item's work, so the label
	 * names the item being processed. After a cancel, both loops keep iterating but skip all work,
	 * and the method always returns null.
	 */
	protected String updateCache(String... params) {
		Context ctx = textView.getContext();

		ProviderRegistry.clearCache(ctx);

		Iterable<AppInfo> infos = ProviderRegistry.getApplication(cacheModel);
		for(AppInfo appInfo : infos) {
			if(!isCancelled()) {
				this.publishProgress(appInfo.getLabel());
				ProviderRegistry.getAppThumbnail(cacheModel, appInfo);
				ProviderRegistry.getShortcutProvider().refreshCache(cacheModel, appInfo);
				if(new File(FileHelper.getPromoFilePath(ctx, appInfo.getPackageName())).exists()) {
					ProviderRegistry.getIcon(cacheModel, appInfo);
				}
			}
		}
		Iterable<ContactRecord> contacts = ContactFacade.getContacts(cacheModel);
		for(ContactRecord contact : contacts) {
			if(!isCancelled()) {
				this.publishProgress(contact.getLabel());
				ContactFacade.getContactPhoto(cacheModel, contact);
				ContactFacade.getContactTile(cacheModel, contact);
			}
		}
		
		return null;
	}
	
	protected void onCancelledFinish(String result) {
		finishWithResult();
	}
	
	protected void onPostFinish(String result) {
		finishWithResult();
	}
	
	/**
	 * Cancel and normal completion both end here, so a skipped build still reports RESULT_OK to
	 * the caller.
	 */
	private void finishWithResult() {
		Context ctx = AppState.getAppContext();
		Intent intent = new Intent(ctx, MainActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
	/**
	 * Runs on the UI thread and shows only the first value, as "<processing text> : <label>".
	 */
	protected void updateProgressText(String... values) {
        String progressFmt = textView.getContext().getString(R.string.processing);
        String message = String.format("%s : %s",
        		progressFmt, values[0]);
        textView.setText(message);
	}
	
}
