/*
 * Scene group that owns a workspace and shows or hides that workspace's items by label prefix,
 * while animating its own horizontal scale. onPrepare shrinks the scale toward 0 over the
 * workspace's minimum zoom value. clearBusy rebuilds the items through the subclass's arrange,
 * attaches the workspace and grows the scale back to 1 over the maximum zoom value. onTick copies
 * the scale to the item layer every tick, and the layer uses it as draw alpha. Pinch gestures
 * reach the camera through onScale.
 */
package com.welvono.t3lengine.view.scene3;

import android.annotation.SuppressLint;
import android.view.ScaleGestureDetector;

import com.welvono.t3lengine.controller.contacts.LabelNormalizer;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.animation.ScaleXAction;

public abstract class FilterScene extends SceneGroup implements ScaleGestureDetector.OnScaleGestureListener
{
	protected Workspace	  workspace;
	private String	   filterText;

	public FilterScene(ViewContext host)
	{
		super(host);
	}
	
	public void refill()
	{
		// The root item's saved states are dropped and the item layer is emptied before arrange
		// runs, so arrange has to add every item to the layer again.
		getRootItem().popAll();
		workspace.getItemLayer().clearItems();
		arrange();
		workspace.getState().setActive(true);		
	}
	
	@Override
	public void clearBusy()
	{
		refill();
		addSubSceneAt(workspace, getZOrder());	
		T3lLog.stopTick();
		ScaleXAction action = new ScaleXAction(getScaleX(), 1);
		// The workspace's zoom limits serve as animation durations here; onPrepare uses the
		// minimum value the same way.
		action.setDuration(workspace.getZoomMax());
		setAction(action);
		workspace.getState().setActive(true);
		
	}

	@Override
	public void onPrepare()
	{
		super.onPrepare();
		ScaleXAction action = new ScaleXAction(getScaleX(), 0);
		action.setDuration(workspace.getZoomMin());
		setAction(action);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		// Pinch factors go to the camera's damped zoom. SearchScene forwards its own onScale calls
		// here.
		workspace.getCamera().applyZoomDamping(detector.getScaleFactor());

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Returning false makes the gesture detector drop the pinch when this scene is the
		// listener. SearchScene accepts the pinch and forwards it instead.
		return false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

	public AnimatedItem findItem(MyMotionEvent e)
	{
		return workspace.findItem(e);
	}

	public void moveItemTo(AnimatedItem item, MyMotionEvent e)
	{
		workspace.getItemLayer().moveItemTo(item, e);
	}

	protected abstract void arrange();

	@SuppressLint("DefaultLocale")
	public void filterByPrefix(String filter)
	{
		ItemLayer itemLayer = workspace.getItemLayer();
		filterText = filter;
		for (AnimatedItem item : itemLayer.getItems())
		{
			// An item with no label is hidden even when the filter is null.
			if (item.getLabel() == null)
			{
				item.setVisible(false);
				continue;
			}

			// Only the label is normalized; the filter is compared as given. A null filter shows
			// every item with a label. With filter "5", an item stays visible only if its
			// normalized label starts with "5".
			String label= LabelNormalizer.normalize(item.getLabel()); 
			if (filter == null || label.startsWith(filter))
				item.setVisible(true);
			else
				item.setVisible(false);
		}

		// Filtering leaves the state inactive. refill, clearBusy and onResize set it active again.
		workspace.getState().setActive(false);
	}	

	public Workspace getWorkspace()
	{
		return workspace;
	}

	@Override
	public void onResize(int width, int height)
	{
		super.onResize(width, height);
		workspace.getState().setActive(true);
	}	

	@Override
	public void onTick(float elapsedTime)
	{
		// ItemLayer draws with this value as alpha and skips drawing entirely at 0 or below, so
		// the fade in onPrepare and clearBusy also fades the items.
		workspace.getItemLayer().setScaleX(getScaleX());
	}				
}
