/*
 * Base class for items placed on a home grid. It keeps each item's cell position, its size in
 * cells and an optional drag target it slides toward, and turns touch callbacks into launch,
 * long-press and drop handling. Sprites and sub-scenes added through the overridden add methods
 * sit at the screen's z order plus a relative z, which must stay inside the screen's range. A
 * release inside the item launches it, and a long press captures a screenshot that
 * DragStartRunnable turns into a drag. A drop back on the same cell enters editing through
 * finishDrop. Subclasses react to changes through the empty onSizeChanged, onPositionUpdated and
 * onUpdate hooks.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.capability.Toggleable;
import com.welvono.t3lengine.controller.contacts.HapticHelper;
import com.welvono.t3lengine.controller.contacts.ItemActions;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.animation.OffsetAction;
import com.welvono.t3lengine.view.callback.ItemAction;
import com.welvono.t3lengine.view.callback.ItemCheck;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.item.drag.DragObject;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.render.surface.ScreenshotRequest;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.scene.ViewSettings;
import com.welvono.t3lengine.view.sprite.BaseSprite;

public abstract class BaseItem extends SceneGroup
           implements ItemAction, ItemCheck, ReleaseHandler {
	/** Position of the cell. */
	Point position = new Point(0, 0);
	/** Animation target. */
	Point dragTarget = null;
	/** Whether the item is selected or not. */
	private boolean selected = false;
	/** The width of the cell. */
	private int width = 1;
	/** The height of the cell. */
	private int height = 1;

	/**
	 * Grid that owns the item. The constructor accepts null and then skips registration, while the
	 * add methods, isEnabled and moveToScreen dereference it.
	 */
	public AbstractHomeGrid screen;

	// z orders of an item are relative to the z order of its screen
	private int toAbsoluteZ(int relativeZOrder) {
		// Example: a screen at z 100 and a relative z of 10 give 110, which isInRange must accept
		// before any child is added.
		return screen.getZOrder() + relativeZOrder;
	}

	public BaseItem(ViewContext context, AbstractHomeGrid screen) {
		super(context);
		this.screen = screen;
		// Registering here makes the item part of its grid as soon as it exists.
		if (screen != null) {
			screen.addItem(this);
		}
	}

	@Override
	public void addToLayerAt(BaseSprite child, int relativeZOrder) {
		// A relative z that leaves the screen's reserved band throws IllegalStateException,
		// reporting both the screen z and the resulting z.
		if (!screen.isInRange(toAbsoluteZ(relativeZOrder))) {
			throw new IllegalStateException(String
			                                .format("impossible de sortir du Z reserver au home screen (z=%d, fz=%d)", screen.getZOrder(), toAbsoluteZ(relativeZOrder)));
		}
		super.addToLayerAt(child, toAbsoluteZ(relativeZOrder));
	}

	@Override
	public void addToLayer(BaseSprite sprite) {
		// Adds the sprite at relative z 10. The range check matches the other add methods.
		if (!screen.isInRange(toAbsoluteZ(10))) {
			throw new IllegalStateException(String
			                                .format("impossible de sortir du Z reserver au home screen (z=%d, fz=%d)", screen.getZOrder(), toAbsoluteZ(10)));
		}
		super.addToLayerAt(sprite, toAbsoluteZ(10));
	}

	@Override
	public void addSubScene(SceneGroup scene) {
		if (!screen.isInRange(toAbsoluteZ(10))) {
			throw new IllegalStateException(String
			                                .format("impossible de sortir du Z reserver au home screen (z=%d, fz=%d)", screen.getZOrder(), toAbsoluteZ(10)));
		}
		super.addSubSceneAt(scene, toAbsoluteZ(10));
	}

	public void addChild(SceneGroup sh, int relativeZOrder) {
		super.addSubSceneAt(sh, relativeZOrder);
	}

	@Override
	public void addSubSceneAt(SceneGroup scene, int relativeZOrder) {
		if (!screen.isInRange(toAbsoluteZ(relativeZOrder))) {
			throw new IllegalStateException(String
			                                .format("impossible de sortir du Z reserver au home screen (z=%d, fz=%d)", screen.getZOrder(), toAbsoluteZ(relativeZOrder)));
		}
		super.addSubSceneAt(scene, toAbsoluteZ(relativeZOrder));
	}

	/**
	 * Change the screen this item lives on.
	 *
	 * @param newScreen the new screen.
	 */
	public void moveToScreen(AbstractHomeGrid newScreen) {
		// The item is dismissed before the old grid is rearranged without it; newScreen is used
		// unguarded, so it must not be null.
		dismiss();
		if (screen != null) {
			screen.removeItem(this);
			screen.arrangeItems();
		}
		screen = newScreen;
		screen.addItem(this);
		screen.arrangeItems();
		// The item takes the enabled flag of its new screen.
		setEnabled(screen.isEnabled());
	}

	public boolean canLaunch() {
		// Only 1x1 items can launch; larger ones return false without asking isLaunchable.
		if (width == 1 && height == 1) {
			return isLaunchable();
		} else {
			return false;
		}
	}

	@Override
	public void clearBusy() {
		this.onSizeChanged();
	}

	protected boolean canInteract(MyMotionEvent event) {
		// Shared gate for release, long press and drop: the engine must be still, the screen must
		// accept this item, and the event must fall inside the item on its screen.
		if (!EngineState.isStill()) {
			return false;
		}
		return isInteractable(event);
	}

	protected boolean isInteractable(MyMotionEvent event) {
		if (!screen.canAccept(this)) {
			return false;
		}
		return getScreen().isPointInItem(event, this);
	}

	@Override
	public boolean onRelease(MyMotionEvent event) {
		// A release inside the item launches it, and returning true marks the event as handled.
		if (canInteract(event)) {
			T3lLog.logInfo("Lance l'application");
			launchApp();
			return true;
		}
		return false;
	}

	@Override
	public boolean check(MyMotionEvent event) {
		if (canInteract(event) && EngineState.isStill()) {
			T3lLog.logInfo("LONG PRESS !!!");
			// A long press leads to a drag through the screenshot path instead of launching.
			beginLongPress(event);
			return true;
		}
		return false;
	}

	public void startDrag(MyMotionEvent event, Bitmap bitmap, float scale) {
		// Builds the drag object straight from a bitmap the caller already has, unlike
		// launchAfterAnimation, which waits for a screenshot.
		HapticHelper.vibrateLong(getHost());

		DragObject object =
		    new DragObject(getHost(), bitmap, this, event, scale);
		AppState.getHomeLayout().setCurrentItem(object);
		AppState.getHomeView().startWidgetMode();
	}

	public void beginLongPress(MyMotionEvent event) {
		HapticHelper.vibrateLong(getHost());
		launchAfterAnimation(event);
	}

	protected void launchAfterAnimation(MyMotionEvent event) {
		// Widget mode starts first, then a screenshot of the item's rect is requested;
		// DragStartRunnable builds the drag object only once that capture exists.
		AppState.getHomeView().startWidgetMode();
		DragStartRunnable endRun = new DragStartRunnable(this, event);
		AppState.getTransition().setScreenshotRequest(new ScreenshotRequest(getBounds(), endRun));

	}

	protected void launchApp() {
	}

	public Rect getBounds() {
		// Items without a screen report an empty 0,0,0,0 rect.
		return getScreen() != null ? getScreen().getItemRect(this) : new Rect(0, 0, 0, 0);
	}

	public void moveToPosition(Point position) {
		placeAt(position);
	}

	public void animateRotation(Runnable endAction) {
	}

	/**
	 * @return The object used to save this item, or <code>null</code>.
	 */
	public SaveObjet toSaveObject() {
		return null;
	}

	@Override
	public boolean accept(MyMotionEvent event) {
		// An accepted drop inside the item enters editing through finishDrop.
		if (canInteract(event)) {
			finishDrop();
			return true;
		}
		return false;
	}

	protected void finishDrop() {
		// Enters editing for this item: the root menu is reset, and the root state goes to depth 1
		// with this item as target. Item actions are then built and the engine resumes.
		getRootItem().resetMenu();
		getRootItem().getState().setStateDepth(1);
		getRootItem().getState().setTarget(this);
		attachListeners();
		GameEngine.resumeGame();
	}

	private final void attachListeners() {
		ItemActions.create(this).buildActions();
		onAttached();
		if (this instanceof Toggleable) {
			// Resizable items on a locked screen open the resize handles at once.
			if (((Toggleable) this).isResizable() && getScreen().isLocked()) {
				startLongPress();
			}
		}
	}

	public void startLongPress() {
		// The cancel runnable is stored as the root state's action; running it clears the
		// ResizeItem selected just below.
		getRootItem().getState().setAction(new CancelLongPressRunnable(this));
		ResizeItem resizer = new ResizeItem(getHost(), this);
		AppState.getHomeLayout().setSelectedObject(resizer);
	}

	protected void cancelLongPress() {
		AppState.getHomeLayout().setSelectedObject(null);
	}

	protected void onAttached() {
	}

	/**
	 * Clears the drag target.
	 */
	public void clearDragTarget() {
		animateToDropTarget(null);
	}

	public float getFadeAlpha() {
		float remaining;
		if (EngineState.isWakeRequested() && AppState.getHomeSheet() != null &&
		        AppState.getHomeSheet().getItem() == this) {
			// the alpha only ramps up between 0.1875s and 0.25s after the frame time
			float elapsed =
			    (float)(SystemClock.uptimeMillis() - AppState.getFrameTime()) / 1000f;
			// Outside the window the alpha is 0; inside it rises linearly to the screen fade, e.g.
			// 0.21875 s gives (0.21875 - 0.1875) / 0.0625 = 0.5 of the fade.
			remaining =
			    elapsed >= 0.25f || elapsed <= 0.1875f ? 0.0f : ((elapsed -
			            0.1875f) / 0.0625f) * this.screen.getFade();
		} else {
			// Every other item simply uses the screen's fade.
			remaining = screen.getFade();
		}
		return remaining;
	}

	public int getMaxWidth() {
		return Integer.MAX_VALUE;
	}

	public int getMaxHeight() {
		return Integer.MAX_VALUE;
	}

	public final void removeFromScreen() {
		// The item leaves the grid first, is then dismissed from the scene, and onRemoved runs
		// last so subclasses can clean up.
		if (getScreen() != null) {
			getScreen().removeItem(this);
		}
		dismiss();
		onRemoved();
	}

	protected void onRemoved() {
	}

	public boolean accepts(BaseItem item) {
		return false;
	}

	public boolean isSingleCell() {
		return false;
	}

	public boolean isCurrent() {
		return AppState.getItemView() == this;
	}

	@Override
	public boolean isEnabled() {
		// The item is enabled only when it, its screen and the screen's near-grid check all agree.
		return super.isEnabled() && screen.isEnabled() &&
		                            screen.isNearGrid();
	}

	public boolean isDraggable() {
		return true;
	}

	public boolean isDroppable() {
		return true;
	}

	public AbstractHomeGrid getScreen() {
		return screen;
	}

	/**
	 * Gets whether this item object is selected or not.
	 *
	 * @return <code>true</code> if the item is selected.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Gets the width of the cell.
	 *
	 * @return The width of the cell.
	 */
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	protected abstract boolean isLaunchable();

	public void onDrop(Point position, AbstractHomeGrid fromScreen,
	                   AbstractHomeGrid toScreen) {
		// A drop back on the same cell of the same screen, or the edit-every-drop setting, opens
		// editing; any other drop just moves the item.
		if ((position.equalsPoint(this.position) && (fromScreen == toScreen)) ||
		        ViewSettings.isEditEveryDrop()) {
			placeAt(position);
			finishDrop();
		} else {
			placeAt(position);
		}
	}

	public void setSize(int cellX, int cellY) {
		// Sizes are stored as given here; only setGeometry checks them against the grid.
		width = cellX;
		height = cellY;
		onSizeChanged();
		onUpdate();
	}

	/**
	 * Animates item changing position.
	 */
	public void animateMoveTo(Point targetPosition) {
		if (targetPosition != null) {

			// Both rects are taken before placeAt moves the item, because r2 reads the old
			// position.
			Rect r1 = getScreen().getCellRect(targetPosition.getX(),
			                                  targetPosition.getY(), getWidth(),
			                                  getHeight());
			Rect r2 = getScreen().getCellRect(getPosition().getX(),
			                                  getPosition().getY(),
			                                  getWidth(), getHeight());
			placeAt(targetPosition);

			// The item jumps to the target cell, and its offset starts at old minus new and eases
			// to zero over 0.5 s. For example, an old left of 100 and a new left of 200 start the
			// offset at -100, so the item appears to slide from its old place.
			OffsetAction action = new OffsetAction(r2.left - r1.left, 0f, r2.top - r1.top,
			                                     0f, 0f, 0f);
			action.setInterpolator(new DecelerateInterpolator(1.5f));
			action.setDuration(0.5f);
			setAction(action);
		}
	}

	public void animateToDropTarget(Point dragTarget) {
		if (dragTarget == null) {
			// A null target eases the current offset back to zero, returning the item to its own
			// cell.
			this.dragTarget = dragTarget;
			OffsetAction action = new OffsetAction(getOffsetX(), 0, getOffsetY(), 0,
			                                       0f, 0f);
			action.setInterpolator(new DecelerateInterpolator(1.5f));
			action.setDuration(0.5f);
			setAction(action);
		} else {
			this.dragTarget = dragTarget;
			Rect r1 = getScreen().getCellRect(this.dragTarget.getX(), this.dragTarget.getY(),
			                                  getWidth(), getHeight());
			Rect r2 = getScreen().getCellRect(getPosition().getX(),
			                                  getPosition().getY(),
			                                  getWidth(), getHeight());

			// The position stays put and only the offset moves, from its current value to the
			// distance between the target cell and the item's own cell.
			OffsetAction action = new OffsetAction(getOffsetX(), r1.left - r2.left, getOffsetY(),
			                                       r1.top - r2.top, 0f, 0f);
			action.setInterpolator(new DecelerateInterpolator(1.5f));
			action.setDuration(0.5f);
			setAction(action);
		}
		onPositionUpdated();
	}

	public void placeAt(Point pos) {
		// Snapping to a cell drops any running offset and drag target, so the item draws exactly
		// at pos.
		unlink();
		setOffsetX(0f);
		setOffsetY(0f);
		dragTarget = null;
		this.position = pos;
		onPositionUpdated();
		onSizeChanged();
	}

	/**
	 * Definit la position et la taille sur le screen.
	 */
	public void setGeometry(Point position, int width, int height) {
		this.position = position;
		this.width = width;
		this.height = height;
		onSizeChanged();
		onUpdate();
		// The hooks fire before validation, so subclasses see the new geometry even when the item
		// is then removed.
		onPositionUpdated();

		if (!isValidGeometry()) {
			T3lLog.logInfo("INVALIDE POSITION OR DIMENSION");
			removeFromScreen();
		}

	}

	private boolean isValidGeometry() {
		// Example: on a 4-column grid, x = 3 with width 2 ends at 5 > 4 and fails; negative cells
		// or a size of 0 fail too.
		if (getPosition().getX() < 0 || getPosition().getY() < 0 ||
		        getWidth() <= 0 || getHeight() <= 0 ||
		        getPosition().getX() + getWidth() > getScreen().getColumns() ||
		        getPosition().getY() + getHeight() > getScreen().getRows()) {
			return false;
		} else {
			return true;
		}
	}

	public Point getDisplayPosition() {
		// While pushed aside, the item is drawn at its target rather than at its stored cell.
		return dragTarget != null ? dragTarget : position;
	}

	public Point getPosition() {
		return position;
	}

	protected void onSizeChanged() {
	}

	protected void onPositionUpdated() {
	}

	protected void onUpdate() {
	}


}
