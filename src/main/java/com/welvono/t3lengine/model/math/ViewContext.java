/*
 * Bundles the Android context with the launcher activity and scene; the Context-only constructor
 * leaves activity and scene null, so getActivity and getView then return null.
 */
package com.welvono.t3lengine.model.math;

import android.content.Context;

import com.welvono.t3lengine.view.scene.Launcher;
import com.welvono.t3lengine.view.scene.Scene;

public class ViewContext {
	private Launcher activity;
	private Context context;
	private Scene scene;

	public ViewContext(Launcher activity, Scene scene){
		this.activity = activity;
		// The launcher serves as the context, so getString resolves through it.
		this.context = activity;
		this.scene = scene;
	}

	public ViewContext(Context context) {
		this.context = context;
	}

	public String getString(int id){
		return context.getString(id);
	}

	public Scene getView() {
		return scene;
	}

	public Context getContext() {
		return context;
	}

	public Launcher getActivity() {
		return activity;
	}
	
}
