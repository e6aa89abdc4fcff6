package com.welvono.t3lcontact.allcontacts;

import com.welvono.t3lengine.controller.provider.ContactFacade;
import com.welvono.t3lengine.controller.contacts.ViewFactory;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.texture.ContactItemList;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.view.callback.MessageHandler;
import com.welvono.t3lengine.view.scene3.FilterScene;
import com.welvono.t3lengine.view.scene3.ItemLayer;

public class ContactsPage extends FilterScene implements MessageHandler {

	private ContactItemList contacts;
	
	public ContactsPage(ViewContext host) {
		super(host);
		// The list is loaded here so arrange has records before the first clearBusy.
		contacts = ContactFacade.getContacts(host);
		workspace = ViewFactory.createWorkspace(getHost());
	}
	

	@Override
	public void clearBusy() {
		// The list is reloaded before super.clearBusy. The zoom loaded here under ALL_CONTACTS_KEY
		// is saved again in onPrepare, so the two must stay paired.
		contacts = ContactFacade.getContacts(getHost());
		super.clearBusy();
		workspace.getCamera().loadZoom(getHost(), "ALL_CONTACTS_KEY");
	}
	
	@Override
	public void onPrepare() {
		super.onPrepare();
		workspace.getCamera().saveZoom(getHost(), "ALL_CONTACTS_KEY");
	};
	
	@Override
	protected void arrange() {
		ItemLayer layer = workspace.getItemLayer();
		// One ContactItem per record, appended to the layer's existing items.
		for(ContactRecord record : contacts) {
			layer.getItems().add(new ContactItem(getHost(), record));
		}
	}
	

	@Override
	public boolean handle(int type, Object... data) {
		// Message 0: the contact list changed, reload it
		if (type == 0) {
			contacts = ContactFacade.getContacts(getHost());  
			// refill runs only after the new list is in place.
			refill();
		}
		// Every message type returns false, including 0.
		return false;
	}
}
