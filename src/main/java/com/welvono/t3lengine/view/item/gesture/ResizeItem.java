/*
 * Draws a fading resize frame around a home-grid item and turns drags on its four edge handles
 * into a new cell span and position for that item. clearBusy snapshots the item's bounds and fades
 * the frame in, and runNow fades it out before running a callback. onPress records the grabbed
 * handle and start point on touch down, calls resize on each move, and snapshots the bounds again
 * on release. resize stretches a pixel rectangle and converts it to cells. It then applies that
 * geometry directly, or, when ItemPlacement reports the region blocked, asks a LayoutArranger to
 * push other items away and applies it only if onArranged reports success.
 */
package com.welvono.t3lengine.view.item.gesture;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.arrange.ArrangementListener;
import com.welvono.t3lengine.controller.arrange.ItemBounds;
import com.welvono.t3lengine.controller.arrange.LayoutArranger;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.util.HitTest;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.sprite.SpriteDrawer;
import com.welvono.t3lengine.view.texture.ResourceTexture;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lfree.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ResizeItem extends BaseSprite implements ArrangementListener, PressHandler {

	private BaseItem owner;

	/**
	 * Item bounds taken when the frame appears and again after each handle drag; resize measures
	 * every move from these edges.
	 */
	private Rect originalRect;
	private int handleRadius;
	/**
	 * Pixel rectangle the frame is drawn around; during a drag the moved edge follows the finger
	 * while the owner snaps to cells.
	 */
	private Rect resizeRect;
	/**
	 * Set by onArranged when the arranger produced new bounds; resize reads it right after arrange
	 * to decide whether to apply the new geometry.
	 */
	private boolean moved;
	private LayoutArranger arranger;
	/**
	 * Handle grabbed at ACTION_DOWN, numbered as in findTouchedHandle.
	 */
	private int handleIndex;
	private boolean dragging;
	/**
	 * Owner's cell position and span after the last applied change; resize does nothing while the
	 * computed cells match these.
	 */
	private int lastX, lastY;
	private int lastWidth, lastHeight;
	private float startX;
	private float startY;

	private Texture topHandle;

	private Texture leftHandle;

	private Texture cornerHandle;

	private Texture sideHandle;

	@Override
	public void onDraw(GL10 gl) {
		// Depth test is off so the frame is not hidden by depth values of what is already drawn.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		if (resizeRect != null) {
			Rect rect = resizeRect;

			// Alpha comes from the X scale, which the ScaleXAction moves from 0 to 1 in clearBusy
			// and back to 0 in runNow.
			gl.glColor4f(1.0f, 1.0f, 1.0f, getScaleX());

			topHandle.bind(gl);
			// Edges are 32 px strips between the 32 px corners: for a 200 px wide rect the top
			// strip starts at left + 32 and is 136 px wide, and the bottom strip reuses the top
			// texture rotated.
			SpriteDrawer.drawAt(gl, topHandle, rect.left + 32, rect.top,
					rect.width() - 64, 32);
			SpriteDrawer.drawAtRotatedCcw(gl, topHandle, rect.left + 32,
					rect.bottom - 32, rect.width() - 64, 32);

			leftHandle.bind(gl);
			SpriteDrawer.drawAt(gl, leftHandle, rect.left, rect.top + 32, 32,
					rect.height() - 64);
			SpriteDrawer.drawAtMirrored(gl, leftHandle, rect.right - 32,
					rect.top + 32, 32, rect.height() - 64);

			cornerHandle.bind(gl);
			SpriteDrawer.drawAt(gl, cornerHandle, rect.left, rect.top, 32, 32);
			SpriteDrawer.drawAtMirrored(gl, cornerHandle, rect.right - 32,
					rect.top, 32, 32);
			SpriteDrawer.drawAtRotatedCcw(gl, cornerHandle, rect.left,
					rect.bottom - 32, 32, 32);
			SpriteDrawer.drawAtRotatedCw(gl, cornerHandle, rect.right - 32,
					rect.bottom - 32, 32, 32);

			// 64 px knobs centred on each edge midpoint, the same points findTouchedHandle tests.
			sideHandle.bind(gl);
			SpriteDrawer.drawAt(gl, sideHandle, rect.left + rect.width() / 2
					- 32, rect.top - 32 + 1, 64, 64);
			SpriteDrawer.drawAt(gl, sideHandle, rect.left + rect.width() / 2
					- 32, rect.bottom - 32, 64, 64);
			SpriteDrawer.drawAt(gl, sideHandle, rect.left - 32 + 2, rect.top
					+ rect.height() / 2 - 32, 64, 64);
			SpriteDrawer.drawAt(gl, sideHandle, rect.right - 32 - 2, rect.top
					+ rect.height() / 2 - 32, 64, 64);
		}

	}

	private Rect topHandleArea(Rect rect) {
		// Square of side 2 * handleRadius centred on the top edge midpoint; with handleRadius 48
		// and dp(8) of 16 it is 96 px wide before inflation and 128 px after.
		Rect a = new Rect(rect.left + rect.width() / 2 - handleRadius, rect.top
				- handleRadius, rect.left + rect.width() / 2 + handleRadius,
				rect.top + handleRadius);
		return inflateRect(a);
	}

	private Rect inflateRect(Rect a) {
		// Negative insets grow the rect in place, and the same object is returned.
		a.inset(-ScreenLayout.dp(8), -ScreenLayout.dp(8));
		return a;
	}

	private Rect bottomHandleArea(Rect rect) {
		Rect a = new Rect(rect.left + rect.width() / 2 - handleRadius,
				rect.bottom - handleRadius, rect.left + rect.width() / 2
						+ handleRadius, rect.bottom + handleRadius);

		return inflateRect(a);
	}

	private Rect leftHandleArea(Rect rect) {
		Rect a = new Rect(rect.left - handleRadius, rect.top + rect.height() / 2
				- handleRadius, rect.left + handleRadius, rect.top
				+ rect.height() / 2 + handleRadius);
		return inflateRect(a);
	}

	private Rect rightHandleArea(Rect rect) {
		Rect a = new Rect(rect.right - handleRadius, rect.top
				+ rect.height() / 2 - handleRadius, rect.right + handleRadius,
				rect.top + rect.height() / 2 + handleRadius);
		return inflateRect(a);
	}

	public ResizeItem(ViewContext context, BaseItem owner) {
		super(context);
		this.owner = owner;
		leftHandle = new ResourceTexture(R.drawable.resize_left);
		topHandle = new ResourceTexture(R.drawable.resize_top);
		cornerHandle = new ResourceTexture(R.drawable.resize_corner);
		sideHandle = new ResourceTexture(R.drawable.resize_handle);
		TextureManager.addListener(leftHandle);
		TextureManager.addListener(topHandle);
		TextureManager.addListener(cornerHandle);
		TextureManager.addListener(sideHandle);
	}

	@Override
	public void clearBusy() {
		// Half of 48 dp, so each hit square is 48 dp across before inflation.
		handleRadius = ScreenLayout.dp(48) / 2;
		originalRect = owner.getBounds();
		resizeRect = owner.getBounds();

		ScaleXAction fadeAction = new ScaleXAction(0, 1.0f);
		fadeAction.setDuration(0.5f);
		setAction(fadeAction);
	}

	@Override
	public void runNow(Runnable runnable) {
		ScaleXAction fadeAction = new ScaleXAction(1, 0);
		fadeAction.setDuration(0.5f);
		// The runnable runs only once the fade-out ends.
		fadeAction.setOnEnd(runnable);
		setAction(fadeAction);
	}

	// GESTURES

	@Override
	public boolean onPress(MyMotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A second DOWN while a drag is active is ignored, so the drag keeps its start point
			// and handle.
			if (!dragging) {
				handleIndex = findTouchedHandle(event);

				// The start point and the saved cell state are the reference for every later MOVE
				// of this drag.
				startX = event.getPosX();
				startY = event.getPosY();
				saveState();
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging)
				break;
			if (handleIndex == -1) {
				break;
			}
			// While the engine is frozen, moves are dropped but the drag stays active.
			if (!EngineState.isFrozen()) {
				resize(event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (dragging && handleIndex != -1) {
				// Bounds are read again so the frame snaps to the cell geometry applied during the
				// drag, and the next drag starts from there.
				originalRect = owner.getBounds();
				resizeRect = owner.getBounds();
			}
			dragging = false;
			break;
		}
		// Every event is consumed, including touches that hit no handle.
		return true;
	}

	private void resize(MyMotionEvent event) {

		AbstractHomeGrid screen = owner.getScreen();
		// Start minus current, so dragging right by 50 px gives diffX = -50 and the right edge
		// becomes originalRect.right + 50.
		float diffX = startX - event.getPosX();
		float diffY = startY - event.getPosY();

		if (handleIndex == 3) {
			// Each edge keeps at least one tile width or row height from the opposite edge: with
			// left 0, right 300 and a 100 px tile, pulling the right handle 250 px left gives
			// max(100, 50) = 100.
			resizeRect.right = (int) Math.max(originalRect.left
					+ ScreenLayout.getTileWidth(), originalRect.right - diffX);
		}
		if (handleIndex == 1) {
			resizeRect.bottom = (int) Math.max(originalRect.top
					+ ScreenLayout.getRowHeight(), originalRect.bottom - diffY);
		}
		if (handleIndex == 0) {
			resizeRect.top = (int) Math.min(originalRect.bottom
					- ScreenLayout.getRowHeight(), originalRect.top - diffY);
		}
		if (handleIndex == 2) {
			resizeRect.left = (int) Math.min(originalRect.right
					- ScreenLayout.getTileWidth(), originalRect.left - diffX);
		}
		// Pixel size becomes a cell count, then is capped by the owner's maximum span and by the
		// columns or rows left after the top-left cell.
		int newWidth = screen.getColumnForWidth(resizeRect.width());
		int newHeight = screen.getRowForHeight(resizeRect.height());
		newWidth = Math.min(owner.getMaxWidth(), newWidth);
		Point position = screen.getCellAt(resizeRect);
		newWidth = Math.min(newWidth, screen.getColumns() - position.getX());
		newHeight = Math.min(owner.getMaxHeight(), newHeight);
		newHeight = Math.min(newHeight, screen.getRows() - position.getY());
		// Only a change in cell span or position triggers placement, so finger moves within one
		// cell do no work.
		if (newWidth != lastWidth || newHeight != lastHeight
				|| position.getX() != lastX || position.getY() != lastY) {
			// Reset so the flag reflects only this arrange pass.
			moved = false;
			if (ItemPlacement.isBlockedRegion(owner, screen, position,
					newWidth, newHeight)) {
				arranger = new LayoutArranger(screen, owner);
				arranger.setListener(this);
				arranger.moveCellTo(position, newWidth, newHeight);
				arranger.arrange();
				// Geometry is applied only if onArranged reported new bounds by now; otherwise the
				// last state stays unchanged and the next move retries.
				if (moved) {
					owner.setGeometry(position, newWidth, newHeight);
					saveState();
				}
			} else {
				T3lLog.logInfo("pas de placdefinder je valide");
				owner.setGeometry(position, newWidth, newHeight);
				saveState();
			}
		}
	}

	private void saveState() {
		lastX = owner.getPosition().getX();
		lastY = owner.getPosition().getY();
		lastWidth = owner.getWidth();
		lastHeight = owner.getHeight();
	}

	// 0: top, 1: bottom, 2: left, 3: right, -1: no handle touched
	private int findTouchedHandle(MyMotionEvent event) {
		// Hit areas use the owner's current bounds. The check order gives top, then bottom, left
		// and right priority where the inflated areas overlap on a small item.
		Rect rect = owner.getBounds();
		if (HitTest.containsPoint(event, topHandleArea(rect))) {
			return 0;
		}
		if (HitTest.containsPoint(event, bottomHandleArea(rect))) {
			return 1;
		}
		if (HitTest.containsPoint(event, leftHandleArea(rect))) {
			return 2;
		}
		if (HitTest.containsPoint(event, rightHandleArea(rect))) {
			return 3;
		}
		return -1;
	}

	@Override
	public void onArranged(AbstractHomeGrid screen,
			ArrayList itemsBounds) {
		// Null bounds mean no arrangement was found, so every item on the screen is sent back
		// through animateToDropTarget(null).
		if (itemsBounds == null) {
			for (BaseItem item : screen.getItems()) {
				item.animateToDropTarget(null);
			}
		} else {
			// Marks success for resize, then animates each displaced item to its computed cell.
			moved = true;
			for (ItemBounds bounds : (ArrayList<ItemBounds>) itemsBounds) {
				BaseItem item = bounds.getItem();
				item.animateMoveTo(bounds.getPosition());
			}

		}
	}

}
