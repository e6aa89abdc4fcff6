/*
 * A background thread that keeps refreshing cached data: each pass walks every provider from
 * ProviderRegistry and refreshes each key it loads, using a ViewContext built once from the
 * Android context. It sleeps 2.5 seconds after each key and again after each pass. pauseVerifying
 * and resumeVerifying flip a flag that is read only at the start of a pass, so a pass already
 * running goes on to its end.
 */
package com.welvono.t3l.tasks;

import android.content.Context;

import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.cache.CacheKey;
import com.welvono.t3lengine.model.cache.FileCache;
import com.welvono.t3lengine.model.math.ViewContext;

public class CacheVerifier extends Thread  {

	private boolean paused;
	private ViewContext model;

	public CacheVerifier(Context context) {
		model = new ViewContext(context);
	}

	@Override
	public void run() {

		while (true) {

			try {
				// Any exception thrown during a pass is dropped here, and the loop carries on with
				// the next pass.
				if (!paused) verifyCache();
				pause();

			} catch (Exception e) {

			}
		}
	}

	private void verifyCache() {

		for (FileCache provider : ProviderRegistry.getProviders()) {
			T3lLog.logDebugFormat("je v\ufffdrifie le cache pour %s",
					provider.toString());

			for (CacheKey key : provider.loadKeys(model)) {
				T3lLog.logDebugFormat("je v\ufffdrifie le cache pour %s / %s",
						provider.toString(), key.getKey());
				provider.refreshCache(model, key);
				pause();
			}
		}
	}

	private void pause() {
		try {
			sleep(2500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void pauseVerifying() {
		paused = true;

	}

	public void resumeVerifying() {
		paused = false;
	}

}
