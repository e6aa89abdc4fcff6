/*
 * Resizable item whose content sprite is chosen by size: a 1x1 item uses createSingleCellContent
 * and any larger size uses createMultiCellContent. getStateIndex gives 1 for 1x1 and 2 otherwise,
 * and is compared with the subclass's getTargetState. A match keeps and refreshes the content; a
 * mismatch dismisses and rebuilds it. Label changes and drops call execute on the content.
 */
package com.welvono.t3lengine.view.item.gesture;

import com.welvono.t3lengine.controller.capability.BitmapSource;
import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.controller.capability.Toggleable;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public abstract class StateItem extends ScalableItem
           implements BitmapSource, Labeled, Toggleable, ReleaseHandler {

	protected ItemContent content;
	protected String label = null;

	public StateItem(ViewContext context, AbstractHomeGrid screen) {
		super(context, screen);
	}

	@Override
	public void onUpdate() {
		// If the state matches, content must already exist. Otherwise the old content is dismissed
		// and rebuilt.
		if (getStateIndex() == getTargetState()) {
			content.onRefresh();
		} else {
			resetState();
		}
	}

	@Override
	public void clearBusy() {
		resetState();
	}

	@Override
	protected boolean isLaunchable() {
		return true;
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	@Override
	public boolean isSingleCell() {
		return this.getWidth() == 1 && this.getHeight() == 1;
	}

	protected abstract ItemContent createSingleCellContent();

	protected int getStateIndex() {
		return (getWidth() == 1 && getHeight() == 1) ? 1 : 2;
	}

	protected abstract int getTargetState();

	protected abstract ItemContent createMultiCellContent();

	/**
	 * The content is always dismissed first; updateState then adds it back if it is no longer
	 * active, or rebuilds it.
	 */
	protected void resetState() {
		if (content != null) {
			content.dismiss();
		}
		updateState();
	}

	protected void updateState() {
		boolean replaceNeeded = (content == null) || (getStateIndex() != getTargetState());
		if (replaceNeeded) {
			replaceContent();
		} else {
			content.onRefresh();
			if (!content.isActive()) {
				this.addToLayer(content);
			}
		}
	}

	protected void replaceContent() {
		if (content != null && content.isActive()) {
			content.dismiss();
		}
		// The new content follows the current size rather than getTargetState, and the screen is
		// rearranged afterward to lay it out.
		if (getWidth() == 1 && getHeight() == 1) {
			content = createSingleCellContent();
		} else {
			content = createMultiCellContent();
		}
		if (!content.isActive()) {
			this.addToLayer(content);
		}
		screen.arrangeItems();
	}

	@Override
	public void setLabel(String value) {
		// Blank labels become null, and the content's execute runs either way.
		value = value != null ? value.trim() : null;
		if (value != null && value.length() != 0) {
			this.label = value;
		} else {
			this.label = null;
		}
		if (content != null) {
			content.execute();
		}
	}

	@Override
	public void onDrop(Point position, AbstractHomeGrid fromScreen,
	                   AbstractHomeGrid toScreen) {
		super.onDrop(position, fromScreen, toScreen);
		if (content == null) {
			updateState();
		} else {
			content.execute();
		}
	}

	public String getCustomLabel() {
		return label;
	}

	public void setCustomLabel(String label) {
		// The label is stored as given, without trimming and without calling the content's
		// execute.
		this.label = label;
	}

}
