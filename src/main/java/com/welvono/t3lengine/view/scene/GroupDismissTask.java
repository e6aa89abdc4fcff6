/*
 * Runnable that removes a group from the scene; SceneGroup.removeFromScene in turn removes each of
 * its children before the group itself.
 */
package com.welvono.t3lengine.view.scene;

 class GroupDismissTask implements Runnable {
            final SceneGroup parent;
            
            GroupDismissTask(SceneGroup parent) {
               this.parent = parent;
            }

            @Override
            public void run() {
                parent.removeFromScene();
            }
        }
