/*
 * Search scene over a ContactsPage with a keypad menu. setupContent adds the keypad search menu
 * and resumes the engine. check finds the item under a touch. When that item is a ContactItem,
 * check pauses the engine and starts dragging a new selected ContactObjet, drawn from the
 * contact's picture at the screen aspect.
 */
package com.welvono.t3lcontact.allcontacts;

import com.welvono.t3lcontact.ContactObjet;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.controller.bitmap.PictureBitmaps;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene3.KeypadMenu;
import com.welvono.t3lengine.view.scene3.SearchScene;

public class ContactsController extends SearchScene {

    private KeypadMenu keypadMenu;
    
    public ContactsController(ViewContext host) {
	super(host);
	filterScene = new ContactsPage(host);
	// The keypad menu is built from filterScene, so the page must already be assigned.
	keypadMenu = new KeypadMenu(getRootItem(), filterScene);
    }
    
    @Override
    protected void setupContent() {
	addSearchMenu(keypadMenu);
	GameEngine.resumeGame();
    }
    
    @Override
	public boolean check(MyMotionEvent e) {
		AnimatedItem hitItem = filterScene.findItem(e);
		if (hitItem != null && hitItem instanceof ContactItem) {			
			//Load and show ContactObjet
			GameEngine.pauseGame();
			ContactItem ci = (ContactItem)hitItem;
			ContactObjet co = new ContactObjet(getHost(), null, ci.getContact());
			co.setSelected(true);
			co.startDrag(e, PictureBitmaps.drawPicture(getHost(), ci.getContact()), ScreenLayout.getAspect());
		}
		// Returns true whether or not a contact was hit.
		return true;
	}
    
}
