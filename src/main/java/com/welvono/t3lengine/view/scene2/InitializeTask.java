/*
 * Runnable holding a Launcher; run calls its initialize on whichever thread runs it.
 */
package com.welvono.t3lengine.view.scene2;

import com.welvono.t3lengine.view.scene.Launcher;

/**
 * Builds the home through Launcher.initialize.
 */
class InitializeTask implements Runnable {
	final Launcher launcher;

	InitializeTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		launcher.initialize();
	}
}
