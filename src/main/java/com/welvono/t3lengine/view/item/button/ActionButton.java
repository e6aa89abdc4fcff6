/*
 * Draws one icon button in a top bar, placed leftward from the right screen edge by its index, and
 * runs its menu entry's action when a touch both starts and ends on it. onPress tracks the finger
 * and calls expand or collapse, which animate the background's rotation between 0 and 1;
 * ButtonBackground draws that value as a highlight. clearBusy must run before hit tests mean
 * anything, because it sets iconSize, which starts at 0. onClick plays a flip animation and, for
 * an enabled entry, hands ButtonRunnable the job of dismissing the root item once the animation
 * ends.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.HitTest;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.OffsetAction;
import com.welvono.t3lengine.view.animation.RotateAction;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.animation.ScaleYCosineAction;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.texture.ResourceTexture;

public class ActionButton extends SceneGroup implements DragHandler,
DropHandler, PressHandler, ReleaseHandler {
	/**
	 * Supplies the icon resource, the action to run, and the enabled flag that decides whether a
	 * click dismisses the root item.
	 */
	private MenuEntry listener;

	/**
	 * Index of the button, from right (0) to left(n)
	 */
	private int index;
	/**
	 * Stays 0 until clearBusy sets it to 32dp, so the bounds are an empty square before then.
	 */
	protected int iconSize;

	/**
	 * Guards expand and collapse so that repeated move events do not restart the highlight
	 * animation.
	 */
	private boolean expanded;
	/**
	 * Has the button been pressed
	 */
	private boolean pressed;

	/**
	 * When true, clearBusy skips the slide-in animation.
	 */
	private boolean selected;

	/**
	 * Package-visible so that ButtonBackground can bind and draw it.
	 */
	ResourceTexture iconSprite;
	/**
	 * Its rotation value is used as the highlight strength from 0 to 1, not as an angle.
	 */
	protected BlankView background;

	public ActionButton(final ViewContext context, final MenuEntry listener, final int index) {
		super(context);
		this.index = index;
		this.listener = listener;
		iconSprite = new ResourceTexture(listener.getIconRes());
		TextureManager.addListener(iconSprite);
		background = new ButtonBackground(this, context);
	}

	/**
	 * Returns the horizontal center of the icon. With offsets 0, screen width 1080, iconSize 96,
	 * half padding 8 and index 2, the result is 1080 - 48 - 192 - 16 = 824.
	 */
	protected float getItemX() {
		return getOffsetX() + getRootItem().getOffsetX()
		+ ScreenLayout.getScreenWidth() - iconSize / 2 - iconSize * index // place
		- ScreenLayout.halfSmallPaddingPx() * index; // gap
	}

	private float centerY() {
		return ScreenLayout.getButtonSize() / 2;
	}

	@Override
	public void onTick(final float delta) {
	}

	@Override
	public void onDetach() {
	}

	/**
	 * Only a down event inside the bounds returns true. On an up event, onClick runs only if the
	 * touch started here (pressed) and the finger is still over the button (expanded); then both
	 * flags are reset.
	 */
	@Override
	public boolean onPress(final MyMotionEvent context) {

		boolean consumed = false;
		if (context.getAction() == MotionEvent.ACTION_DOWN && hitTest(context)) {
			// User touched this item
			pressed = true;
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
				if (expanded && pressed) {
					// finger is up, release this item.
					onClick(context);
				}
				collapse();
				pressed = false;
			}
		}
		return consumed;
	}

	/**
	 * Computes the screen bounds of the button.
	 */
	void computeBounds(final Rect rect) {
		// The bounds are a square of side iconSize centered on getItemX and centerY, so they
		// already include the root's and the button's own offsets.
		rect.set((int)(getItemX() - iconSize / 2), (int) (centerY() - iconSize / 2),
				(int) (getItemX() + iconSize / 2), (int) (centerY() + iconSize / 2));
	}

	@Override
	public void clearBusy() {
		iconSize = ScreenLayout.dp(32);
		// Layer 10020 is the same layer LabelItem uses for its row backgrounds.
		addToLayerAt(background, 10020);
		// An unselected button slides in horizontally.
		if (!isSelected()) {
			// The animation starts from an offset of minus half the screen width and decelerates
			// over 0.4 s.
			final OffsetAction offsetAction = new OffsetAction(
					-ScreenLayout.getScreenWidth() / 2, 0, 0, 0, 0, 0);
			offsetAction.setInterpolator(new DecelerateInterpolator(1.5f));
			offsetAction.setDuration(.4f);
			setAction(offsetAction);
		}
	}

	@Override
	public void runNow(Runnable task) {
		// Shrink horizontally, then run the task
		ScaleXAction fadeAnim = new ScaleXAction(getScaleX(), 0);
		fadeAnim.setInterpolator(new DecelerateInterpolator());
		fadeAnim.setOnEnd(task);
		fadeAnim.setDuration(.33f);
		setAction(fadeAnim);

	}

	@Override
	public boolean onDrop(MyMotionEvent from, MyMotionEvent to, float vx, float vy) {
		// Claims a drag only when its starting point is inside the enlarged hit area; onDrag and
		// onRelease follow the same rule.
		return hitTest(from);
	}

	@Override
	public boolean onDrag(MyMotionEvent from, MyMotionEvent to, float vx, float vy) {
		return hitTest(from);
	}

	@Override
	public boolean onRelease(MyMotionEvent context) {
		return hitTest(context);
	}

	private void collapse() {
		if (expanded) {
			expanded = false;
			// Animating from the current rotation means an interrupted expand reverses from
			// wherever it has reached.
			RotateAction fadeAnim = new RotateAction(background.getRotation(), 0);
			fadeAnim.setDuration(.2f);
			background.setAction(fadeAnim);
		}
	}

	private void expand() {
		if (expanded == true) {
			return;
		}
		expanded = true;
		RotateAction fadeAnim = new RotateAction(background.getRotation(), 1);
		fadeAnim.setDuration(.2f);
		background.setAction(fadeAnim);
	}

	/**
	 * Checks whether the event falls within the bounds of this button.
	 * @param context	The event to check
	 * @return True if the event is inside the button, false otherwise.
	 */
	private boolean hitTest(MyMotionEvent context) {
		Rect bounds = new Rect();
		computeBounds(bounds);
		// The hit area grows by 8dp on each side, so a 32dp icon accepts touches over a 48dp
		// square.
		bounds.inset(-ScreenLayout.dp(8),-ScreenLayout.dp(8));
		return HitTest.containsPoint(context, bounds);
	}

	public boolean onClick(MyMotionEvent context) {
		boolean consumed = false;
		// Ignored while the button is busy. A button with no action still reports the tap as
		// consumed but shows no animation.
		if (hitTest(context) && isBusy() == false) {
			consumed = true;
			if (listener.getAction() != null) {
				ScaleYCosineAction fadeAnim = new ScaleYCosineAction(0, 2.f); 
				fadeAnim.setInterpolator(new DecelerateInterpolator(1.5f));
				fadeAnim.setDuration(.35f);
				// When the entry is disabled, no end task is set, so the menu stays open after the
				// animation.
				if(listener.isEnabled()) {
					fadeAnim.setOnEnd(new ButtonRunnable(this));
				} else {
					fadeAnim.setInterpolator(new DecelerateInterpolator(1.5f));
				}
				setAction(fadeAnim);
				// The action runs at once, before the animation finishes and before any dismissal.
				listener.getAction().run();
				T3lLog.logInfo("ACTION m!!" + toString() + " / " + iconSize);
			}
		}
		return consumed;
	}
	public void setSelected(final boolean selected) {
		this.selected = selected;
	}
	public boolean isSelected() {
		return selected;
	}
}
