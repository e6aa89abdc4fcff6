/*
 * The pager draws each page through applyTransform, which changes that page's matrix from its
 * position and the scroll offset. The defaults here give full opacity, no highlight, a visible
 * range of 3 and acceptance of every item. getPageWidth is derived from the camera distance, the
 * field of view and the aspect ratio, so moving a page by one page width shifts it exactly one
 * screen aside.
 */
package com.welvono.t3lengine.view.item.home.hometransformer;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.sprite.BaseSprite;

/**
 * Page transition of the home pager. Each home page is drawn through applyTransform, with the page
 * camera looking from z = ScreenLayout.getTextSize() at the origin, where the page fills the screen.
 * ViewFactory builds the subclasses by reflection, so their (ViewContext, HomePager) constructors
 * must stay public.
 */
public abstract class HomeTransformer extends BaseSprite {

	/**
	 * Vertical field of view of the page camera, in degrees.
	 */
	public static final float FIELD_OF_VIEW = 45f;

	/**
	 * The pager whose scroll offset and page count subclasses read.
	 */
	protected final HomePager pager;

	public HomeTransformer(ViewContext viewContext, HomePager pager) {
		super(viewContext);
		this.pager = pager;
	}

	/**
	 * Changes the page's model-view matrix. Position is the page index minus the current page; the
	 * scroll offset is the pager's getScrollOffset.
	 */
	public abstract void applyTransform(int position, HomeGrid grid, float[] matrix, float[] tempMatrix);

	/**
	 * Strength of the page highlight, 0 for none.
	 */
	public float getOffset(int position) {
		return 0;
	}

	/**
	 * Opacity of the page and its items.
	 */
	public float getAlpha(int position) {
		return 1;
	}

	/**
	 * Called on every change of the scroll offset.
	 */
	public void setScroll(float offset) {
	}

	/**
	 * Pages within half this many pages of the scroll position stay attached.
	 */
	public int getVisibleRange() {
		return 3;
	}

	/**
	 * Pages within this many pages minus one of the scroll position take input.
	 */
	public int getCellSpan() {
		return 1;
	}

	public boolean acceptsItem(BaseItem item) {
		return true;
	}

	/**
	 * Width of one page in page space.
	 */
	protected float getItemSpan(HomeGrid grid) {
		// Subclasses multiply this by a page's distance from the scroll position, so overriding it
		// changes the spacing between pages.
		return getPageWidth();
	}

	/**
	 * Width of the plane z = 0 as the page camera shows it, which is the width of the screen.
	 */
	public static float getPageWidth() {
		// At distance d with 45 degrees, the visible height is 2 d tan 22.5 degrees, about 0.828
		// d; for d = 10 and an aspect ratio of 0.5625, the width is about 8.28 x 0.5625 = 4.66.
		float height = 2 * ScreenLayout.getTextSize() * (float) Math.tan(Math.toRadians(FIELD_OF_VIEW / 2));
		return height * ScreenLayout.getAspectRatio();
	}

	public HomePager getPager() {
		return pager;
	}
}
