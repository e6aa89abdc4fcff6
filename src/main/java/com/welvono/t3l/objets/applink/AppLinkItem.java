/*
 * Shows an app link's promo image, fetched from the store page by an IconDownloadTask when neither
 * the cache nor the disk has it. The task reports back through onSuccess, which runs execute
 * again, or onFailure, which shows a failure message. Whether scaleHandler has a target decides
 * the rest: with one, drawing and the scale, drag and drop gestures go to it; without one, the
 * current message texture is drawn and those gestures return false.
 */
package com.welvono.t3l.objets.applink;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ScaleGestureDetector;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.BitmapUtils;
import com.welvono.t3lengine.controller.contacts.ViewCache;
import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.controller.util.FileHelper;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.data.TextureEntry;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.ItemContent;
import com.welvono.t3lengine.view.item.gesture.ItemGestureHandler;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lfree.R;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class AppLinkItem extends ItemContent implements ScaleGestureDetector.OnScaleGestureListener, IconDownloadListener, DragHandler, DropHandler {

	/**
	 * Two-line message texture, drawn only while scaleHandler has no target.
	 */
	protected Texture messageDrawable;
	private ItemGestureHandler scaleHandler;
	/**
	 * The running or last started download; null before the first one and after each onSuccess or
	 * onFailure.
	 */
	private IconDownloadTask downloadTask;
	public AppLinkItem(ViewContext c, AppLinkObjet item) {
		super(c, item);
		scaleHandler = new ItemGestureHandler(item);
	}

	/**
	 * The item matrix is pushed before either branch and popped after, so both branches draw in
	 * the item's frame and the stack stays balanced.
	 */
	@Override
	public void onDraw(GL10 gl) {
		
        ((AppLinkObjet)this.item).getScreen().getBackground().prepareItem(gl, this.item);
        ((AppLinkObjet)this.item).getScreen().getBackground().pushItemMatrix(gl, this.item);

        if(this.scaleHandler.getTarget() == null)
        {
            drawMessage(gl);
        }
        else
        {
            scaleHandler.draw(gl, this);
        }

        ((AppLinkObjet)this.item).getScreen().getBackground().popMatrix(gl);
		
	}
	

	private void drawMessage(GL10 gl)
	{
		if(messageDrawable == null)
			 return;
		
		// When bind returns false, nothing is drawn this frame.
		if(messageDrawable.bind(gl))
        {
            ((AppLinkObjet)this.item).getScreen().getBackground().draw(gl, this.item, ((AppLinkObjet)this.item).getScreen().getCellWidth(), ((AppLinkObjet)this.item).getScreen().getCellHeight());
            gl.glColor4f(1.0F, 1.0F, 1.0F, ((AppLinkObjet)this.item).getFadeAlpha());
            QUAD_MESH.draw(gl);
        }
	}
	

    /**
     * Each gesture callback here is declined while no target is set and handed to scaleHandler
     * otherwise.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        if(scaleHandler.getTarget() == null)
        {
            return false;
        }
        else
        {
            return scaleHandler.onScale(detector);
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        if(scaleHandler.getTarget() == null)
        {
            return false;
        }
        else
        {
            return scaleHandler.onScaleBegin(detector);
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        if(scaleHandler.getTarget() != null)
        {
            scaleHandler.onScaleEnd(detector);
        }
    }
    
    /**
     * Re-runs execute only while no target is shown, so a loaded image is not looked up again;
     * markDirty is called either way.
     */
    @Override
    public void onRefresh()
    {
        if(scaleHandler.getTarget() == null)
        {
            execute();
        }
        scaleHandler.markDirty();
    }

    /**
     * Unlike onRefresh, this always re-runs execute, even when a target is already set.
     */
    @Override
	public void clearBusy() {
        execute();
    }
	
	
	@Override
	public void onDetach()
	{
        // Cancels only a task that has not finished, passing true so its worker thread may be
        // interrupted.
        if(downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            downloadTask.cancel(true);
        }
    }
	
	
	
	
	// Uses the cached icon, then the downloaded file, otherwise starts a download and shows a message.
	@Override
	public void execute() {
		
		TextureEntry target = ViewCache.getModelTexture(this.viewContext, ((AppLinkObjet)this.item).getAppInfo());
        if(target != null)
        {
            TextureManager.addListener(target);
        } else
        {
            String packageName = ((AppLinkObjet)this.item).getAppInfo().getPackageName();
            Context context = this.viewContext.getContext();
            // The file must both exist and pass BitmapUtils.isValidImage; a present but invalid
            // file falls through to a new download.
            if((new File(FileHelper.getPromoFilePath(context, packageName))).exists() && BitmapUtils.isValidImage(FileHelper.getPromoFilePath(context, packageName)))
            {
                target = ProviderRegistry.getIcon(this.viewContext, ((AppLinkObjet)item).getAppInfo());
                TextureManager.addListener(target);
            } else
            {
                target = null;
                // A RUNNING task is left alone, so repeated calls during a download start no
                // second one; a null, FINISHED or PENDING task is replaced.
                if(downloadTask == null || downloadTask.getStatus() == AsyncTask.Status.FINISHED || downloadTask.getStatus() == AsyncTask.Status.PENDING)
                {
                    T3lLog.logInfo("lance une demande de DL");
                    if(downloadTask != null)
                        T3lLog.logInfoFormat("status = %s", downloadTask.getStatus().toString());
                    // The store page is requested for this package name. The third argument is the
                    // same promo path that the disk check above reads. The system property
                    // t3l.storeServer points at another server (stubs/ has one).
                    String url = (new StringBuilder()).append(System.getProperty("t3l.storeServer", "https://play.google.com")).append("/store/apps/details?id=").append(packageName).append("&hl=en").toString();
                    // This item is the IconDownloadListener that receives the task's onSuccess and
                    // onFailure calls.
                    downloadTask = new IconDownloadTask(true, this);
                  
                    // Shown when a download starts, before it runs, so neither a pass while it
                    // runs nor this call covers the message that onFailure sets, which can come
                    // before execute returns. Any exception here is swallowed, and
                    // messageDrawable keeps its previous value. The message it replaces is deleted
                    // on the next bind.
                    try{
                        if(messageDrawable != null)
                            TextureManager.register(messageDrawable);
                        messageDrawable = createMessage(viewContext.getString(R.string.appLinkDownloading1), viewContext.getString(R.string.appLinkDownloading2));
                        TextureManager.addListener(messageDrawable);
                    }
                    catch(Exception ex){}
                    downloadTask.execute(url, packageName, FileHelper.getPromoFilePath(context, packageName) );
                }
            }
        }
        // Runs on every path. Example: on a first call with no cache and no file, target is null,
        // so the downloading message shows; after onSuccess, execute runs again and sets whatever
        // target it then finds.
        scaleHandler.setTarget(target);
		
	}
	
	
	/**
	 * Builds a label texture whose first string is drawn above the centre line and the second
	 * below it.
	 */
	private Texture createMessage(String s1, String s2)
    {
        return new AppLinkLabelDrawable((AppLinkObjet)this.item, s1, s2);
    }
	
	/**
	 * Forwarded only when a target exists; otherwise false leaves the drag unhandled, and onDrop
	 * follows the same rule.
	 */
	@Override
	public boolean onDrag(MyMotionEvent e1, MyMotionEvent e2, float distanceX, float distanceY)
    {
        if(scaleHandler.getTarget() == null)
        {
            return false;
        } else
        {
            return scaleHandler.onDrag(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public boolean onDrop(MyMotionEvent event1, MyMotionEvent event2, float dx, float dy)
    {
        if(scaleHandler.getTarget() == null)
        {
            return false;
        } else
        {
            return scaleHandler.onDrop(event1, event2, dx, dy);
        }
    }
    
    /**
     * messageDrawable is cleared before execute, so a download started from that call does not
     * pass the old message to TextureManager.register; downloadTask is cleared only after execute
     * returns.
     */
    @Override
    public void onSuccess()
    {
        T3lLog.logInfo("ON COMPLETE");
        messageDrawable = null;
        execute();
        downloadTask = null;
    }

    /**
     * Clearing the target makes onDraw show the failure message, and clearing downloadTask lets
     * the next execute start a fresh download.
     */
    @Override
    public void onFailure()
    {
        T3lLog.logInfo("ON FAILED");
        scaleHandler.setTarget(null);
        messageDrawable = createMessage(viewContext.getString(R.string.appLinkFailedDownload1), viewContext.getString(R.string.appLinkFailedDownload2));
        TextureManager.addListener(messageDrawable);
        downloadTask = null;
    }

}
