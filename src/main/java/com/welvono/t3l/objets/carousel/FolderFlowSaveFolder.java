/*
 * Saved form of a FolderFlowObjet: getFolder returns a new FolderFlowObjet on the given grid
 * through createFolderObjet.
 */
package com.welvono.t3l.objets.carousel;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveFolder;
import com.welvono.t3lengine.view.item.gesture.SingleCellItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public class FolderFlowSaveFolder extends SaveFolder
{

	@Override
	protected SingleCellItem getFolder(ViewContext c, AbstractHomeGrid g)
    {
        return createFolderObjet(c, g);
    }

    public FolderFlowSaveFolder()
    {
    }

    /**
     * Hands the live folder to SaveFolder's constructor; the empty constructor adds nothing to the
     * base.
     */
    public FolderFlowSaveFolder(FolderFlowObjet folder)
    {
        super(folder);
    }

    /**
     * Protected factory, so a subclass can change the folder class that getFolder returns.
     */
    protected FolderFlowObjet createFolderObjet(ViewContext c, AbstractHomeGrid g)
    {
        return new FolderFlowObjet(c, g);
    }

    
}
