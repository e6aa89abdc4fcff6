/*
 * Saves a folder item together with the items on its inner screen. To rebuild it, the subclass
 * first creates a folder, each saved child is restored into that folder's inner screen, and then
 * the saved geometry and layout update are applied.
 */
package com.welvono.t3lengine.model.save.savedata;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.gesture.SingleCellItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

import java.util.ArrayList;

public abstract class SaveFolder extends SaveObjet {
	
	@Tag(SAVE_OBJETS) ArrayList objets;
	
	public SaveFolder() {
		super();
	}

	public SaveFolder(SingleCellItem folderItem) {
		super(folderItem);
		AbstractHomeGrid screen = folderItem.getInnerScreen();
		objets = new ArrayList();
		// Each item converts itself; a null result or an exception skips only that item, so the
		// rest are still saved.
		for (BaseItem item : screen.getItems()) {
			try {
				SaveObjet save = item.toSaveObject();
				if (save!= null) objets.add(save);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	protected SingleCellItem getObjet(ViewContext viewContext, AbstractHomeGrid parent) {
		// The grid passed in is the same as getParent(), which the enclosing container sets before
		// calling get.
		SingleCellItem item = getFolder(viewContext,getParent());
		AbstractHomeGrid screen = item.getInnerScreen();
		for (Object obj : objets) {
			try {
				SaveObjet objet = ((SaveObjet)obj);
				// A child needs its parent screen before get, because SaveObjet.get passes that
				// screen to getObjet.
				objet.setParent(screen);
				objet.get(viewContext);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// SaveObjet.get applies the same geometry again after this method returns.
		item.setGeometry(new Point(positionX,positionY), SX, SY);
		item.updateLayout();
		return item;
	}
	
	protected abstract SingleCellItem getFolder(ViewContext viewContext, AbstractHomeGrid parent);

	public ArrayList getObjets() {
		return objets;
	}

	public void setObjets(ArrayList objets) {
		this.objets = objets;
	}
}
