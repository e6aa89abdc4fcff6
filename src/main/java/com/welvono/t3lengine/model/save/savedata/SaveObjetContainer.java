/*
 * Base for saved grids: the saving constructor turns each item of a grid into a SaveObjet. get
 * rebuilds the grid through getContainer, restores each saved child into it, and then arranges the
 * items. The home pager has to be set with setHome before get, because getContainer receives it.
 */
package com.welvono.t3lengine.model.save.savedata;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.SaveElement;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;

import java.util.ArrayList;

public abstract class SaveObjetContainer extends SaveElement {
	
	@Tag(SAVE_OBJETS)
	ArrayList objets;
	
	/**
	 * This field has no tag and is only used to pass the pager to getContainer during restore.
	 */
	private HomePager home;
	
	public SaveObjetContainer() {
		super();
	}

	public SaveObjetContainer(AbstractHomeGrid screen) {
		super();
		objets = new ArrayList();
		T3lLog.logInfoFormat("je sauvegarde %d objets", screen.getItems().size());
		// An item whose conversion returns null or throws is left out, so the saved list can be
		// shorter than the logged count.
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
	public AbstractHomeGrid get(ViewContext viewContext) {
		AbstractHomeGrid screen = getContainer(viewContext,home);
		T3lLog.logInfoFormat("je restore %d objets", objets.size());
		for (Object obj : objets) {
			try {
				// The parent is set before get because SaveObjet.get passes it to getObjet; a
				// child that fails is printed and skipped.
				SaveObjet objet = ((SaveObjet)obj);
				objet.setParent(screen);
				objet.get(viewContext);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Arrangement runs once, after all the children have been restored.
		screen.arrangeItems();
		return screen;
	}
	
	protected abstract AbstractHomeGrid getContainer(ViewContext viewContext, HomePager parent);

	public ArrayList getObjets() {
		return objets;
	}

	public void setHome(HomePager home) {
		this.home = home;
	}

	public void setObjets(ArrayList objets) {
		this.objets = objets;
	}
}
