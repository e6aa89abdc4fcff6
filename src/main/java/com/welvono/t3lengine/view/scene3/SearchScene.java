/*
 * Touch-controlled scene that hosts a FilterScene and adds a Search menu entry that opens the
 * keypad. It turns pinch gestures into camera zoom and touch releases into item picks. clearBusy
 * uses filterScene, so a subclass has to set it before clearBusy runs. clearBusy then attaches the
 * filter scene, calls setupContent and fades the scale from 0 to 1 over 0.25 s. runNow shrinks the
 * scale to 0 and runs the given Runnable only when that animation ends.
 */
package com.welvono.t3lengine.view.scene3;

import android.view.ScaleGestureDetector;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.TouchController;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lfree.R;

public abstract class SearchScene extends TouchController implements ScaleGestureDetector.OnScaleGestureListener, ReleaseHandler
{
	protected FilterScene filterScene;

	public SearchScene(ViewContext host)
	{
		super(host);
	}
	
	protected void addSearchMenu(KeypadMenu keypadMenu)
	{

		//Search Button
		MenuEntry e = new MenuEntry(R.drawable.ic_action_mag, "Search");
		e.setEnabled(false);
		e.setAction(new OpenSearchAction(this, keypadMenu));
		getRootItem().addEntry(e);
		
		getRootItem().getState().setStateDepth(0);
	}
	
	@Override
	public void clearBusy()
	{
		super.clearBusy();
		// The overlay hides over the workspace's minimum zoom value, the same duration that runNow
		// uses for shrinking.
		overlay.setHideDuration(filterScene.getWorkspace().getZoomMin());
		addSubSceneAt(filterScene, getZOrder());
		setupContent();
		ScaleXAction action = new ScaleXAction(0.0f, 1.0f);
		action.setDuration(0.25f);
		setAction(action);

	}

	@Override
	public void runNow(Runnable r)
	{
		ScaleXAction action = new ScaleXAction(getScaleX(), 0.0f);
		action.setDuration(filterScene.getWorkspace().getZoomMin());
		action.setOnEnd(r);
		setAction(action);
		
		// The menu is dismissed at once, while the shrink animation is still running.
		getRootItem().dismiss();
	}

	protected abstract void setupContent();

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		filterScene.onScale(detector);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Accepting the gesture here is what lets the following onScale calls reach the filter
		// scene, whose own onScaleBegin returns false.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

	@Override
	public boolean onRelease(MyMotionEvent e)
	{
		// Returns true whether or not an item was hit. When one is hit, the tint and touch
		// handling happen in ItemLayer.moveItemTo.
		AnimatedItem item = filterScene.findItem(e);

		if (item != null)
			filterScene.moveItemTo(item, e);

		return true;
	}	
}
