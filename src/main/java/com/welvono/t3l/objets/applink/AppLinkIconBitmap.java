/*
 * Supplies the bitmap for an AppLinkIconItem's texture, sized to the owning grid's cell. On a
 * snapping grid it draws the app icon with the link's label; on any other grid, such as
 * FolderFlowGrid, it draws the icon alone, at 256 by 256 there.
 */
package com.welvono.t3l.objets.applink;

import android.graphics.Bitmap;

import com.welvono.t3lengine.controller.bitmap.AppIconRenderer;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.texture.Texture;

class AppLinkIconBitmap extends Texture
{
	
	final AppLinkIconItem owner;
	
    AppLinkIconBitmap(AppLinkIconItem owner)
    {
        this.owner = owner;
    }

    @Override
    public Bitmap buildBitmap()
    {
        AbstractHomeGrid grid = ((AppLinkObjet)owner.item).getScreen();
        
        // The grid is read at each build, so the choice follows the grid's snapping state at that
        // moment rather than at construction.
        if(grid.isSnapping())
            return AppIconRenderer.drawIconWithLabel(owner.getContext(), ((AppLinkObjet)owner.item).getAppInfo(), ((AppLinkObjet)owner.item).getLabel(), grid.getCellWidth(), grid.getCellHeight(), 1.0F);
        else
            return AppIconRenderer.loadIconBitmapSized(owner.getContext(), ((AppLinkObjet)owner.item).getAppInfo(), grid.getCellWidth(), grid.getCellHeight(), 1.0F);
    }
}
