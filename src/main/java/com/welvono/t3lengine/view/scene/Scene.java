/*
 * Root scene that keeps front sprites and back groups, advances them each tick, and routes input
 * to them. Input goes through a cached, flattened list of touch targets; each dispatch method
 * tries the targets that implement the matching callback in order and stops at the first that
 * returns true, except scale-end, which reaches all of them. A long press is synthesized from tick
 * time: ACTION_DOWN starts a timer, UP or a large enough move stops it, and onTick replays the
 * stored down event through the scene view once it runs out. setHost must run before onTick or any
 * dispatch, because it allocates both item lists.
 */
package com.welvono.t3lengine.view.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.model.math.ConcurrentItemList;
import com.welvono.t3lengine.model.math.SortedDisplayList;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.callback.ItemAction;
import com.welvono.t3lengine.view.callback.ItemCheck;
import com.welvono.t3lengine.view.callback.KeyHandler;
import com.welvono.t3lengine.view.callback.MessageHandler;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.item.button.ActionButton;
import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.item.button.LabelItem;
import com.welvono.t3lengine.view.item.drag.DragObject;
import com.welvono.t3lengine.view.item.gesture.ResizeItem;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.item.home.hometransformer.ZoomOutHomeTransformer;
import com.welvono.t3lengine.view.sprite.BaseSprite;

public class Scene extends SceneGroup implements MessageHandler {
	
	protected SortedDisplayList<BaseSprite> frontItems;
	protected SortedDisplayList<SceneGroup> backItems;
	
	private ConcurrentItemList<SceneItem> cachedTouchTargets;
	private boolean cacheDirty;
	/**
	 * Set by markReady; the event passed to it is ignored.
	 */
	private boolean ready;
	public void markReady(MyMotionEvent motionEvent) {
		ready = true;
	}

	public Scene() {
		super(null);
	}

	/**
	 * Calling this again replaces both lists, so all items added before are dropped.
	 */
	public void setHost(ViewContext viewContext) {
		this.host = viewContext;
		this.frontItems = new SortedDisplayList<BaseSprite>();
		this.backItems = new SortedDisplayList<SceneGroup>();
	}

	@Override
	public void onTick(float dt) {
	    
		for (BaseSprite item: frontItems)
			item.update(dt);
		
		for (SceneGroup item: backItems)
			item.update(dt);
		
		// Fire the long press once the pointer has stayed down long enough
		if (longPressing) {
			longPressTime += dt;
			if (longPressTime > 0.4f) {
				// Setting it far below zero keeps the long press from firing again while the
				// pointer stays down, until the next ACTION_DOWN resets it.
				longPressTime = -1000f;
				getHost().getActivity().getSceneView().dispatchTouch(downEvent);
			}
		}
	}
	
	private float longPressTime;
	private boolean longPressing;
	private float lastX;
	private float lastY;
	private MyMotionEvent downEvent;
	
	private SceneItem focusedItem;
	
	/**
	 * Unlike getTouchTargets, this ignores touchability, enabled and active state and is never
	 * cached.
	 */
	private ConcurrentItemList<SceneItem> collectAll() {
		SortedDisplayList<SceneItem> d = new SortedDisplayList<SceneItem>();
		for (int i = frontItems.size() - 1; i >= 0; i--) {
			SceneItem item = frontItems.get(i);
			item.addToScene(d);
		}
		for (int i = backItems.size() - 1; i >= 0; i--) {
			SceneItem item = backItems.get(i);
			item.addToScene(d);
		}
		
		// Now we reverse the order for proper event dispatching
		SortedDisplayList<SceneItem> d2 = new SortedDisplayList<SceneItem>();
		for (int i = d.size() - 1; i >= 0; i--)
			d2.add(d.get(i));
		
		return d2;
	}
	
	/**
	 * Built only from items that are touchable, enabled and active when the cache is rebuilt;
	 * later changes to those states or to the item lists are not seen until invalidateCache is
	 * called.
	 */
	private ConcurrentItemList<SceneItem> getTouchTargets() {
		if ((cachedTouchTargets == null) || cacheDirty) {
			SortedDisplayList<SceneItem> d = new SortedDisplayList<SceneItem>();
			
			for (int i = frontItems.size() - 1; i >= 0 ; i--) {
				SceneItem item = frontItems.get(i);
				if (isTouchable(item)) {
					if (item.isEnabled()) {
						if (item.isActive()) 
							item.addToScene(d);
					}
				}
			}
			
			for (int i = backItems.size() - 1; i >= 0 ; i--) {
				SceneItem item = backItems.get(i);
				if (isTouchable(item)) {
					if (item.isEnabled()) {
						if (item.isActive()) 
							item.addToScene(d);
					}
				}
			}

			// Now we reverse the order for proper event dispatching
			SortedDisplayList<SceneItem> targets = new SortedDisplayList<SceneItem>();
			
			for (int i = d.size() - 1; i >= 0; i--)
				targets.add(d.get(i));
			
			cachedTouchTargets = targets;
			cacheDirty = false;
		}
		return cachedTouchTargets;
	}
	
	/**
	 * While the engine is still, every item counts; otherwise only the listed types stay
	 * touchable. Because this runs only when the cache is rebuilt, a change in the engine state
	 * also needs invalidateCache.
	 */
	private boolean isTouchable(SceneItem item) {
		if (EngineState.isStill()) return true;
		
		if (item instanceof ZoomOutHomeTransformer) return true;
		if (item instanceof HomePager) return true;
		if (item instanceof DragObject) return true;
		if (item instanceof ItemMenu) return true;
		if (item instanceof ActionButton) return true;
		if (item instanceof LabelItem) return true;
		if (item instanceof ResizeItem) return true;
		
		return false;
	}

	public void invalidateCache() {
		cacheDirty = true;
	}
	
	public void invalidate() {
		invalidateCache();
	}

	public boolean dispatchTap(MyMotionEvent e) {
		for (SceneItem item: getTouchTargets())
			if (item instanceof ReleaseHandler)
				if (((ReleaseHandler) item).onRelease(e))
					return true;
		return false;
	}

	/**
	 * Drags go to DropHandler.onDrop, while dispatchFling below goes to DragHandler.onDrag.
	 */
	public boolean dispatchDrag(MyMotionEvent start, MyMotionEvent end, float dx,
			float dy) {
		for (SceneItem item: getTouchTargets())
			if (item instanceof DropHandler)
				if (((DropHandler) item).onDrop(start, end, dx, dy))
					return true;
		return false;
	}

	public boolean dispatchFling(MyMotionEvent e1, MyMotionEvent e2, float velocityX,
			float velocityY) {
		for (SceneItem item: getTouchTargets())
			if (item instanceof DragHandler)
				if (((DragHandler) item).onDrag(e1, e2, velocityX, velocityY))
					return true;
		return false;
	}

	public boolean check(MyMotionEvent e) {
		for (SceneItem item: getTouchTargets())
			if (item instanceof ItemCheck)
				if (((ItemCheck) item).check(e))
					return true;
		return false;
	}

	public boolean dispatchTouch(MyMotionEvent me) {
		// The down position starts both the long-press timer and the move check; the event is
		// copied so it can be replayed later.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = me.getPosX();
			lastY = me.getPosY();
			longPressTime = 0f;
			longPressing = true;
			downEvent = new MyMotionEvent(me);
		}
		
		if (me.getAction() == MotionEvent.ACTION_UP) {
			longPressTime = 0;
			longPressing = false;
		}
		if (me.getAction() == MotionEvent.ACTION_MOVE) {
			float x = me.getPosX();
			float y = me.getPosY();
			// The squared distance is compared with 30: a move of (4,4) gives 32 and cancels the
			// long press, while (3,4) gives 25 and keeps it.
			if ((float) (Math.pow(lastX - x, 2.0) + Math.pow(lastY - y, 2.0)) >  30f){
				longPressTime = 0;
				longPressing = false;
				lastX = me.getPosX();
				lastY = me.getPosY();
			
			} else {
				// The last position is updated on every move, so each move is measured from the
				// previous one rather than from the down point, and slow drift never cancels.
				lastX = me.getPosX();
				lastY = me.getPosY();
			}
		}
		for (SceneItem item: getTouchTargets())
			if (item instanceof PressHandler)
				if (((PressHandler) item).onPress(me))  {
					if (me.getAction() == MotionEvent.ACTION_DOWN) {
						// The item that consumed ACTION_DOWN is remembered so it can still be told
						// about the release.
						focusedItem = item;
					}
					if (me.getAction() == MotionEvent.ACTION_UP) {
						// When a different item consumes ACTION_UP, the focused item also gets the
						// UP and focus is cleared; it stays set if the same item handles both.
						if ((focusedItem != null) && (focusedItem != item)) {
							((PressHandler) focusedItem).onPress(me);
							focusedItem = null;
						}
					}
					break;
				}
		// Always reports the touch as consumed, whether or not any item accepted it.
		return true;
	}

	public boolean dispatchScale(ScaleGestureDetector me) {
		for (SceneItem item: getTouchTargets())
			if (item instanceof OnScaleGestureListener)
				if (((OnScaleGestureListener) item).onScale(me))
					return true;
		return false;
	}

	public boolean dispatchScaleBegin(ScaleGestureDetector detector) {
		for (SceneItem item: getTouchTargets())
			if (item instanceof OnScaleGestureListener)
				if (((OnScaleGestureListener) item).onScaleBegin(detector))
					return true;
		return false;
	}

	/**
	 * Unlike the other dispatchers, every scale listener is told the gesture ended.
	 */
	public void dispatchScaleEnd(ScaleGestureDetector detector) {
		for (SceneItem item: getTouchTargets())
			if (item instanceof OnScaleGestureListener)
				((OnScaleGestureListener) item).onScaleEnd(detector);
	}

	public boolean accept(MyMotionEvent me) {
		for (SceneItem item: getTouchTargets())
			if (item instanceof ItemAction)
				if (((ItemAction) item).accept(me))
					return true;
		return false;
	}

	public boolean dispatchKey(int keyCode, KeyEvent e) {
		for (SceneItem item: getTouchTargets())
			if (item instanceof KeyHandler)
				if (((KeyHandler) item).onKey(keyCode, e))
					return true;
		return false;
	}
	
	@Override
	public boolean handle(int what, Object... obj) {
		for (SceneItem item: collectMessageTargets()) 
			if (item instanceof MessageHandler) 
				if (((MessageHandler) item).handle(what, obj))
					return true;
		return false;
	}
	
	/**
	 * The home pager comes first, then each page and the items on it, so home-screen items are
	 * asked before other scene items. getOrCreateItem can create pages just to collect them.
	 */
	private ConcurrentItemList<SceneItem> collectMessageTargets() {
		ConcurrentItemList<SceneItem> targets = new ConcurrentItemList<SceneItem>();
		if (AppState.getHomeScreen() != null) {
			HomePager homePager = AppState.getHomeScreen();
			targets.add(homePager);

			for (int i = 0; i < homePager.getPageCount(); i++) {
				HomeGrid homeGrid = homePager.getOrCreateItem(i);
				targets.add(homeGrid);
				homeGrid.collectItems(targets);
			}
		}
				
		// Replaces the group's children with the full flattened list; items already added from the
		// home screen are skipped by the contains check.
		children = collectAll();	
		for (SceneItem item: children)
			if (!targets.contains(item))
				targets.add(item);

		return targets;
	}

	/**
	 * Always returns false.
	 */
	public boolean onTouchUp(MyMotionEvent me) {
		return false;
	}

	public SortedDisplayList<BaseSprite> getFrontItems() {
		return frontItems;
	}
	
	public SortedDisplayList<SceneGroup> getBackItems() {
		return backItems;
	}

	public boolean isReady() {
		return ready;
	}
}
