/*
 * Shows one contact as a scene item whose sprite is the contact's tile texture. Tiles sit in a
 * static cache shared by every ContactItem. A touch detaches any item already bound and attaches
 * this one. Attaching pushes a new root menu state, fills it with the contact's actions, and sets
 * a ContactItemAction as the state's action. onDetached pops that state unless the action closed
 * the menu.
 */
package com.welvono.t3lcontact.allcontacts;

import com.welvono.t3lcontact.ContactActions;
import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.provider.ContactFacade;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lengine.view.texture.TextureMap;

public class ContactItem extends AnimatedItem {

    /**
     * Static, so textures are shared by every ContactItem and outlive single items, keyed by
     * getLookupKey.
     */
    private static TextureMap bitmapCache = new TextureMap();

    private ContactRecord contact;

    public ContactItem(ViewContext host, ContactRecord contact) {
	super(host);
	this.contact = contact;
    }

    @Override
    public void onUpdate() {
        // On a cache miss the tile is built once. When no tile exists, the shared unknown texture
        // is cached under this key, so later updates reuse it instead of asking ContactFacade
        // again.
        Texture texture = bitmapCache.get(contact.getLookupKey());

        if (texture == null) {
            texture = ContactFacade.getContactTile(getModel(), contact);
            if (texture == null) {
                texture = TextureManager.getUnknownTexture();
            } else {
                // Only a freshly built tile is marked unmanaged and registered with
                // TextureManager; the shared unknown texture is left untouched.
                texture.setManaged(false);
                TextureManager.addListener(texture);
            }
            bitmapCache.put(contact.getLookupKey(), texture);
        }
        sprite=texture;
    }

    @Override
    public String getLabel() {
	return contact.getLabel();
    }

    /**
     * Set true on attach. ContactItemAction clears it before detaching, so onDetached pops the
     * pushed state only when the item is detached some other way.
     */
    boolean menuOpen;

    @Override
    protected void onAttached() {
        menuOpen = true;
        // The state must be pushed before the depth reset and buildActions, so the actions go into
        // the new state that onDetached later pops.
        AppState.getRootItem().pushState();
        AppState.getRootItem().getState().setStateDepth(0);
        ContactActions.buildActions(getModel(), AppState.getRootItem(), contact);

        AppState.getRootItem().getState().setAction(new ContactItemAction(this));

    }

    @Override
    protected void onDetached() {
	if (menuOpen)
	    AppState.getRootItem().popState();
    }

    @Override
    public boolean handleTouch(MyMotionEvent event) {
        // Any bound item is detached first, so its own state is popped before this item pushes
        // one.
        if (AppState.getItemBinder() != null)
            AppState.getItemBinder().detach();
        attach();
        return true;
    }

    @Override
    public boolean isDraggable() {
	return false;
    }

    public ContactRecord getContact() {
	return contact;
    }
}
