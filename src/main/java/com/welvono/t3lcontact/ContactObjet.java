/*
 * Home-grid item for one contact. It draws the contact photo scaled to the cell, uses
 * ContactGestureView as multi-cell content and ContactRenderView as single-cell content, and on
 * launch turns the root menu into this contact's action menu. It reacts to engine messages: code 0
 * removes it when the contact has gone, and code 1 swaps in an updated record. Saving produces a
 * SaveContactObjet keyed by the lookup key.
 */
package com.welvono.t3lcontact;

import android.graphics.Bitmap;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.provider.ContactFacade;
import com.welvono.t3lengine.controller.contacts.HapticHelper;
import com.welvono.t3lengine.controller.contacts.PhoneLabels;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.view.callback.MessageHandler;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.gesture.ItemContent;
import com.welvono.t3lengine.view.item.gesture.StateItem;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.controller.capability.Labeled;

public class ContactObjet extends StateItem implements MessageHandler,
		Labeled {
	private ContactRecord contact;

	public ContactObjet(ViewContext viewContext, AbstractHomeGrid grid, ContactRecord contact) {
		super(viewContext, grid);
		this.contact = contact;
	}

	@Override
	public Bitmap createBitmap(int w, int h) {
		// Returns null when there is no photo. Otherwise the photo is scaled with filtering to
		// exactly w by h, which stretches any photo whose aspect ratio differs.
		Bitmap b = PhoneLabels.getContactPhoto(getHost(), contact.getLookupKey(), false);

		if (b != null) {
			return Bitmap.createScaledBitmap(b, w, h, true);
		} else {
			return null;
		}
	}

	@Override
	public String getLabel() {
		// A custom label set on the item wins over the record's label.
		return (label != null ? label : contact.getLabel());
	}

	@Override
	protected void launchApp() {
		HapticHelper.vibrateShort(getHost());
		
		TintAction tintAction = new TintAction(0f, 0f, 0f, 360f, 0f, 0f);
		tintAction.setInterpolator(new DecelerateInterpolator(1.5f));
		tintAction.setDuration(0.35f);
		
		// The root menu is reset and targeted at this item before buildActions appends its
		// entries, and the engine resumes only after the menu is filled. The tint then starts on
		// the content.
		getRootItem().resetMenu();
		getRootItem().getState().setTarget(this);
		getRootItem().getState().setStateDepth(1);
		getRootItem().getState().setClickable(false);
		
		ContactActions.buildActions(getHost(), getRootItem(), getContact());
		
		GameEngine.resumeGame();
		
		content.setAction(tintAction);
	}

	@Override
	protected int getTargetState() {
		// Returns 2 for the gesture view and 1 for the render view. It returns -1 when content is
		// null or of another type.
		if (content != null) {
			if (content instanceof ContactGestureView)
				return 2;
			if (content instanceof ContactRenderView)
				return 1;
		}
		return -1;
	}

	@Override
	protected ItemContent createMultiCellContent() {
		return new ContactGestureView(getHost(), this);
	}

	@Override
	protected ItemContent createSingleCellContent() {
		return new ContactRenderView(getHost(), this);
	}

	@Override
	public boolean handle(int msgCode, Object... args) {
		switch (msgCode) {
		// Quand un contact disparait
		case 0: {
			// Code 0 fetches the contact list and tests it with contains, which relies on
			// ContactRecord.equals. When this record is absent, the item leaves the screen.
			if (!ContactFacade.getContacts(getHost()).contains(contact)) {
				removeFromScreen();
			}
			break;
		}
		case 1: {
			// Code 1 needs a ContactRecord in args[0] and throws with an empty args. When that
			// record equals the current one, it replaces the stored record, possibly with newer
			// fields, and the content is rebuilt.
			ContactRecord c = (ContactRecord) args[0];
			if (contact.equals(c)) {
				contact = c;
				replaceContent();
			}
			break;
		}
		}
		
		// Every message code, including unknown ones, ends with false.
		return false;
	}

	@Override
	public SaveObjet toSaveObject() {
		return new SaveContactObjet(this);
	}

	public ContactRecord getContact() {
		return contact;
	}
}
