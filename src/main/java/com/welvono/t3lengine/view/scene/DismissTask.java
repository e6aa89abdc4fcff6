/*
 * Runnable that, when run, removes the held item from the scene graph by calling its
 * removeFromScene.
 */
package com.welvono.t3lengine.view.scene;

/**
 * Removes a sceneitem from the graph
 */

class DismissTask implements Runnable {
    final SceneItem parent;

    DismissTask(SceneItem parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.removeFromScene();
    }
}
