/*
 * Saved form of a contact item, with fields tagged for Kryo's TaggedFieldSerializer. The
 * constructor that takes a ContactObjet captures its lookup key, custom label, zoom and pan. On
 * load, getObjet rebuilds the item by finding the contact with that lookup key, and it returns
 * null when that contact is no longer present.
 */
package com.welvono.t3lcontact;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.controller.provider.ContactFacade;

public class SaveContactObjet extends SaveObjet {
	/**
	 * Tag numbers identify the fields in stored data, so existing values must stay unchanged and
	 * never be reused. A new field needs a new tag.
	 */
	private static final int SAVE_LOOKUP = 0;
	private static final int SAVE_CUSTOM_LABEL = 1;
	private static final int SAVE_HD_ZOOM = 2;
	private static final int SAVE_HD_DX = 3;
	private static final int SAVE_HD_DY = 4;

	@Tag(SAVE_LOOKUP)
	private String lookupKey;

	@Tag(SAVE_CUSTOM_LABEL)
	private String customLabel;

	@Tag(SAVE_HD_ZOOM)
	private float hdZoom;
	@Tag(SAVE_HD_DX)
	private int hdDx;
	@Tag(SAVE_HD_DY)
	private int hdDy;

	public SaveContactObjet() {
	}

	public SaveContactObjet(ContactObjet o) {
		super(o);
		setLookupKey(o.getContact().getLookupKey());
		setCustomLabel(o.getCustomLabel());

		setHdZoom(o.getScale());
		setHdDx(o.getPanX());
		setHdDy(o.getPanY());
	}

	@Override
	protected ContactObjet getObjet(ViewContext ctx, AbstractHomeGrid grid) {
		// LookUp key
		ContactRecord c = null;
		// Scans every contact without stopping, so if several records share the key, the last one
		// wins. Records with a null key are skipped, and a null saved key matches no record.
		for (ContactRecord record : ContactFacade
				.getContacts(ctx)) {
			if (record.getLookupKey() != null && record.getLookupKey().equals(lookupKey)) {
				c = record;
			}
		}

		// Only if still exists
		ContactObjet contactObjet = null;
		// Zoom, pan and custom label are restored only when a match was found. Otherwise the
		// method returns null.
		if (c != null) {
			contactObjet = new ContactObjet(ctx, grid, c);
			contactObjet.setScale(hdZoom);
			contactObjet.setPanX(hdDx);
			contactObjet.setPanY(hdDy);
			contactObjet.setCustomLabel(customLabel);
			
		}
		return contactObjet;
	}



	public String getCustomLabel() {
		return customLabel;
	}

	public int getHdDx() {
		return hdDx;
	}

	public int getHdDy() {
		return hdDy;
	}

	public float getHdZoom() {
		return hdZoom;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	public void setCustomLabel(String customLabel) {
		this.customLabel = customLabel;
	}

	public void setHdDx(int hdDx) {
		this.hdDx = hdDx;
	}

	public void setHdDy(int hdDy) {
		this.hdDy = hdDy;
	}

	public void setHdZoom(float hdZoom) {
		this.hdZoom = hdZoom;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

}
