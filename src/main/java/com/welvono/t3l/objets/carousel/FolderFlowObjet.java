/*
 * Runs a folder item whose contents are shown by its carousel. The constructor builds the inner
 * grid, the camera and the carousel; clearBusy then puts the camera on layer 0 and the carousel on
 * layer 1, and onSizeChanged keeps the camera viewport equal to the item bounds. Drops rotate or
 * page the carousel, drags step it and pinches zoom it, while releases, accepts and checks go to
 * the item found in the central tap area. Saving goes through FolderFlowSaveFolder.
 */
package com.welvono.t3l.objets.carousel;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.capability.BitmapSource;
import com.welvono.t3lengine.controller.capability.Toggleable;
import com.welvono.t3lengine.controller.util.HitTest;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveFolder;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.gesture.SingleCellItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.callback.ReleaseHandler;

/**
 * A folder shown as a 3D carousel. It owns its own grid in innerScreen, a camera and the carousel that
 * displays the grid's items.
 */
public class FolderFlowObjet extends SingleCellItem implements ScaleGestureDetector.OnScaleGestureListener, Toggleable, DragHandler, DropHandler, PressHandler, ReleaseHandler
{

	
	/**
	 * Saves as a FolderFlowSaveFolder, whose getFolder creates a FolderFlowObjet.
	 */
	@Override
	public SaveObjet toSaveObject() {
		return this.createSaveFolder();
	}
	
    
    private FolderFlowCamera camera;
    private FolderFlowCarousel carousel;

    public FolderFlowObjet(ViewContext c, AbstractHomeGrid g)
    {
        super(c, g);
        
        // innerScreen holds the items that the carousel reads through getInnerScreen.
        innerScreen = new FolderFlowGrid(c, this);
        camera = new FolderFlowCamera(c, this);
        // The carousel is assigned last, so the grid's calls to getCarousel return null until
        // construction ends.
        carousel = new FolderFlowCarousel(c, this);
    }

    @Override
    public void updateLayout()
    {
        this.carousel.clearCache();
    }

    @Override
    protected void onSizeChanged()
    {
        Rect r = getBounds();
        this.camera.updateViewport(r);
    }

    @Override
    public void clearBusy()
    {
        super.clearBusy();
        addToLayerAt(camera, 0);
        addToLayerAt(carousel, 1);
    }

    @Override
    public boolean onDrop(MyMotionEvent event1, MyMotionEvent event2, float distanceX, float distanceY)
    {
        boolean result;
        // When isInteractable and isCurrent both hold, a drop tilts the carousel; otherwise, with
        // the engine still, it pages by a distance measured against the bounds width.
        if(isInteractable(event1) && isCurrent())
        {
            this.carousel.rotate(distanceX, distanceY);
            result = true;
        }
        else if(this.canInteract(event1) && EngineState.isStill())
        {
            this.carousel.onPageDrag(distanceX, distanceY, this.getBounds().width());
            result = true;
        } else
        {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onPress(MyMotionEvent evt)
    {
        // A down stops any scrolling and marks the carousel as dragging, and an up clears that
        // mark. This method always returns false.
        if(evt.getAction() == MotionEvent.ACTION_UP)
            this.carousel.setDragging(false);
        if(evt.getAction() == MotionEvent.ACTION_DOWN)
        {
            this.carousel.stopScrolling();
            this.carousel.setDragging(true);
        }
        return false;
    }

    @Override
    public boolean onDrag(MyMotionEvent event1, MyMotionEvent event2, float distanceX, float distanceY)
    {
        boolean result;
        if(canInteract(event1) && EngineState.isStill())
        {
            // The drag step is measured against getWidth times the tile width, truncated to int.
            carousel.onDragStep(distanceX, (int)(getWidth() * ScreenLayout.getTileWidth()));
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    @Override
    public boolean isResizable()
    {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        boolean result;
        if(isCurrent())
        {
            carousel.zoom(detector);
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        // Declining when not current makes the detector ignore the rest of that pinch.
        return isCurrent();
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scalegesturedetector)
    {
    }

    @Override
    protected boolean isLaunchable()
    {
        return false;
    }

    @Override
    public boolean onRelease(MyMotionEvent event)
    {
        BaseItem target = findTappedItem(event);
        // With no item under the tap, the release is reported unhandled without a call to the base
        // class.
        return target != null ? target.onRelease(event) : false;
    }

	@Override
	public boolean accept(MyMotionEvent event) {
		
		BaseItem target = findTappedItem(event);
        // Unlike onRelease, this falls back to the base class when no item is found.
        return target != null ? target.accept(event) : super.accept(event);
		
	}
    
    @Override
    public boolean check(MyMotionEvent event)
    {
        BaseItem target = findTappedItem(event);
        boolean result;
        if(target != null)
        {
            BitmapSource itemBitmap = (BitmapSource)target; 
            // Invalidates the home layout, then starts the item's drag with a 256 by 256 bitmap at
            // scale 1; a null bitmap means no drag and a false result.
            AppState.getHomeLayout().invalidate();
            Bitmap bitmap = itemBitmap.createBitmap(256, 256);
            if(bitmap != null)
            {
                target.startDrag(event, bitmap, 1.0F);
                result = true;
            } else
            {
                result = false;
            }
        } else
        {
            result = super.check(event);
        }
        return result;
    }

    // Only the central part of the folder reacts to taps.
    private BaseItem findTappedItem(MyMotionEvent event)
    {
        Rect r = getBounds();
        // Each side moves in by a tenth of the size, so 500 by 300 bounds leave a central 400 by
        // 240 rect.
        r.inset((int)(r.width() / 10F), (int)(r.height() / 10F));
        return HitTest.containsPoint(event, r) ? carousel.findItem(event) : null;
    }

    public SaveFolder createSaveFolder(){
    	return new FolderFlowSaveFolder(this);
    }

    public FolderFlowCarousel getCarousel()
    {
        return carousel;
    }
	
}
