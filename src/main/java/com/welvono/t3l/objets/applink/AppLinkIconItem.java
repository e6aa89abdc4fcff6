/*
 * Shows an app link as one icon texture drawn over the grid's cell background. The constructor
 * calls execute, which picks the texture, either an AppSources thumbnail or an AppLinkIconBitmap
 * built from this item, and hands it to TextureManager; onDraw then binds whichever texture
 * execute chose last.
 */
package com.welvono.t3l.objets.applink;

import android.content.Context;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.AppSources;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.ItemContent;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public class AppLinkIconItem extends ItemContent {
	
	 protected Texture iconDrawable;

	public AppLinkIconItem(ViewContext c, AppLinkObjet item) {
		super(c, item);
		execute();
	}
	
	/**
	 * Draws the cell background first, then rotates about X and Y by the values of getColorRed and
	 * getColorGreen taken as degrees, so the icon quad is drawn in that rotated frame.
	 */
	@Override
    public void onDraw(GL10 gl)
    {
        ((AppLinkObjet)this.item).getScreen().getBackground().draw(gl, this.item, ((AppLinkObjet)this.item).getScreen().getCellWidth(), ((AppLinkObjet)this.item).getScreen().getCellHeight());
        gl.glRotatef(this.getColorRed(), 1.0F, 0.0F, 0.0F);
        gl.glRotatef(this.getColorGreen(), 0.0F, 1.0F, 0.0F);
        if(this.iconDrawable != null)
        {
            this.iconDrawable.bind(gl);
            gl.glColor4f(1.0F, 1.0F, 1.0F, ((AppLinkObjet)this.item).getFadeAlpha());
            QUAD_MESH.draw(gl);
        }
    }
	
	/**
	 * Rebuilds only when no texture exists yet; an existing one is kept.
	 */
	@Override
	public void clearBusy()
	{
        if(iconDrawable == null)
            execute();
    }
	
	@Override
	public void execute()
	{
        AbstractHomeGrid grid = ((AppLinkObjet)item).getScreen();
        
        // A previous texture is passed to TextureManager.register before it is replaced.
        if(iconDrawable != null){
        	TextureManager.register(iconDrawable);
        }
        
        // A snapping grid with no custom label takes its texture from AppSources. Every other
        // case builds an AppLinkIconBitmap.
        if(grid.isSnapping())
        {
        	if(((AppLinkObjet)item).getCustomLabel() == null){
        		iconDrawable = AppSources.getAppThumbnail(getHost(), ((AppLinkObjet)item).getAppInfo());
        	} else {
        		iconDrawable =  new AppLinkIconBitmap(this);
        	}
        } 
        else 
        {
            iconDrawable = new AppLinkIconBitmap(this);
        }
        

        TextureManager.addListener(iconDrawable);
    }
    
    /**
     * Used by AppLinkIconBitmap to reach the context when it builds its bitmap.
     */
    final Context getContext()
    {
        return viewContext.getContext();
    }
}
