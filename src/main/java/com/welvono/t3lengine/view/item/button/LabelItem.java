/*
 * One row of a drop-down menu below the button bar. Row n covers the vertical band from
 * buttonSize*(n+1) to buttonSize*(n+2) and extends left from the right screen edge by the menu's
 * shared label width. ItemLabel raises that width while drawing, and ItemBackground fills the
 * band. Touch handling highlights the row while the finger is over it; an up event after that
 * calls handleTap, which dismisses the root item for enabled entries and then runs the action.
 * clearBusy attaches the sprites and scales the row in; runNow scales it out and then runs a task.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.util.HitTest;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.RotateAction;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.callback.ItemAction;
import com.welvono.t3lengine.view.callback.ItemCheck;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.texture.ResourceTexture;

public class  LabelItem extends SceneGroup implements ItemAction,
DragHandler, ItemCheck, DropHandler, PressHandler, ReleaseHandler {
	/**
	 * Created by ItemLabel on first use and cleared in onDetach.
	 */
	static Paint textPaint;
	/**
	 * Width required by the label (text, icon and gaps). It is updated on
	 * every draw.
	 */
	public int requiredWidth;

	/**
	 * Width shared by all TextRow rows; the widest label sets it.
	 */
	private static int defaultWidth;

	/**
	 * Row of the caption
	 */
	protected int row;

	/**
	 * Size of the icon
	 */
	protected int itemSize;

	/**
	 * Has the button been touched
	 */
	private boolean touched;



	private ItemLabel labelSprite;
	private ItemBackground backgroundSprite;
	protected ResourceTexture iconSprite;

	private MenuEntry listener;
	/**
	 * Holds the menu's current label width in its offset, shared by every row of that menu.
	 */
	protected MenuState menu;

	public LabelItem(final ViewContext context, final MenuEntry listener, final int row,
					 final MenuState menu) {
		super(context);
		this.row = row;
		this.menu = menu;
		this.listener = listener;
		// The icon is optional. Without one, the text ends a gap's width from the right edge.
		if (listener.getIconRes() != null) {
			iconSprite = new ResourceTexture(listener.getIconRes());
			TextureManager.addListener(iconSprite);
		}

		labelSprite = new ItemLabel(this, context);
		// setText calls getTextAlign while this constructor runs, so an overriding subclass's
		// version runs before that subclass's own fields are set.
		labelSprite.setText(listener.getTitle());

		backgroundSprite = new ItemBackground(this, context);
	}

	protected Paint.Align getTextAlign() {
		return Paint.Align.RIGHT;
	}

	/**
	 * Changing the width here affects the bounds of every row in the same menu.
	 */
	protected void setLabelWidth(final int width) {
		menu.setOffset(width);
	}

	protected float getIconX() {
		return getOffsetX() + ScreenLayout.getScreenWidth() - itemSize / 2;
	}

	/**
	 * With right-aligned text, this is where the text ends: for example, 1080 - 16 - 96 = 968 with
	 * an icon.
	 */
	protected int getTextX() {
		int textX = (int) (getOffsetX() + ScreenLayout.getScreenWidth() - ScreenLayout.getGapDp());
		if (listener.getIconRes() != null) {
			textX -= itemSize;
		}
		return textX;
	}

	@Override
	public boolean onPress(MyMotionEvent context) {

		boolean consumed = false;
		// Unlike ActionButton, there is no separate pressed flag. expand on a move event also sets
		// touched, so a finger that slides onto the row and lifts there still triggers a tap.
		if (context.getAction() == MotionEvent.ACTION_DOWN && hitTest(context)) {
			expand();
			consumed = true;
		} else {
			if (context.getAction() == MotionEvent.ACTION_MOVE) {
				// Finger is moving
				if (hitTest(context)) {
					// Finger is over this item.
					expand();
				} else {
					// Finger is not over this item.
					collapse();
				}
			}
			if (context.getAction() == MotionEvent.ACTION_UP) {
				if (touched == true) {
					// The engine is notified of the touch before the tap runs.
					EngineState.touch();
					handleTap(context);
				}
				collapse();
			}
		}
		return consumed;
	}

	private void collapse() {
		if (touched) {
			touched = false;
			RotateAction fadeAnim = new RotateAction(backgroundSprite.getRotation(), 0);
			fadeAnim.setDuration(.2f);
			backgroundSprite.setAction(fadeAnim);
		}
	}

	private void expand() {
		if (touched == false) {
			touched = true;
			RotateAction fadeAnim = new RotateAction(backgroundSprite.getRotation(), 1);
			fadeAnim.setDuration(.2f);
			backgroundSprite.setAction(fadeAnim);
		}
	}

	protected int getLabelWidth() {
		return menu.getOffset();
	}

	static int getDefaultWidth() {
		return defaultWidth;
	}

	static void setDefaultWidth(int width) {
		defaultWidth = width;
	}

	protected void computeBounds(Rect bounds) {
		// For example, with screen width 1080, label width 328, buttonSize 144 and row 1, the
		// bounds are (752, 288, 1080, 432).
		bounds.set(ScreenLayout.getScreenWidth() - getLabelWidth(), ScreenLayout.getButtonSize() * (row + 1), ScreenLayout.getScreenWidth(), ScreenLayout.getButtonSize() * (row + 2));
	}

	private boolean hitTest(final MyMotionEvent context) {
		Rect bounds = new Rect();
		computeBounds(bounds);
		return HitTest.containsPoint(context, bounds);
	}

	@Override
	public void onDetach() {
		textPaint = null;
	}

	@Override
	public void clearBusy() {
		// itemSize stays 0 until this runs, and ItemLabel reads it for width and icon placement.
		itemSize = ScreenLayout.dp(32);
		addToLayerAt(backgroundSprite, 10020);
		// The label goes on layer 10021, just above the background on 10020, so the text draws
		// over the fill.
		addToLayerAt(labelSprite, 10021);
		ScaleXAction fadeAnim = new ScaleXAction(0, 1);
		fadeAnim.setInterpolator(new DecelerateInterpolator());
		fadeAnim.setDuration(.33f);
		setAction(fadeAnim);
	}

	@Override
	public void runNow(final Runnable task) {
		ScaleXAction fadeAnim = new ScaleXAction(getScaleX(), 0);
		fadeAnim.setInterpolator(new DecelerateInterpolator());
		fadeAnim.setOnEnd(task);
		fadeAnim.setDuration(.33f);
		setAction(fadeAnim);
	}

	@Override
	public boolean check(final MyMotionEvent context) {
		// Runs the entry's after-action, aimed at this event, when the event is inside the row.
		// Returns false in every case.
		if (hitTest(context)) {
			if (listener.getAfterAction() != null) {
				listener.getAfterAction().setTarget(context);
				listener.getAfterAction().run();
			}
		}
		return false;
	}

	@Override
	public boolean accept(final MyMotionEvent context) {
		return hitTest(context);
	}

	public boolean handleTap(final MyMotionEvent context) {
		boolean consumed = false;
		if (hitTest(context) && isBusy() == false) {
			consumed = true;
			if (listener.getAction() != null) {
				// For an enabled entry, the root item is dismissed before the action runs.
				if(listener.isEnabled()) {
					getRootItem().dismiss();
				}
				listener.getAction().run();
			}
		}
		return consumed;
	}

	@Override
	public boolean onDrop(MyMotionEvent from, MyMotionEvent to, float vx, float vy) {
		return hitTest(from);
	}

	@Override
	public boolean onDrag(MyMotionEvent from, MyMotionEvent to, float vx, float vy) {
		return hitTest(from);
	}

	@Override
	public boolean onRelease(MyMotionEvent context) {
		// Claims a release whenever the row is busy or detached, not only when the release is
		// inside the row.
		return isBusy() || !isAttached() || hitTest(context);
	}

}
