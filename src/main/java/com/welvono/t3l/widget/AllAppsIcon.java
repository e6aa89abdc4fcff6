/*
 * A texture that draws the all-apps drawable at the size of one cell of the widget's home grid, on
 * a bitmap whose dimensions come from MathUtils.nextPowerOfTwo of the cell width and height. While
 * the grid is snapping it draws the drawable with the localized all-apps label. Otherwise it draws
 * a reflected version.
 */
package com.welvono.t3l.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welvono.t3lengine.controller.bitmap.BitmapRenderer;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lfree.R;

class AllAppsIcon extends Texture {

	final AppsWidget widget;

	AllAppsIcon(AppsWidget appsWidget) {
		super();
		this.widget = appsWidget;
	}

	@Override
	public Bitmap buildBitmap() {

		AbstractHomeGrid screen = widget.getScreen();

		Drawable drawable = widget.getContext().getResources()
				.getDrawable(R.drawable.ic_allapps);
		int width = screen.getCellWidth();
		int height = screen.getCellHeight();

		// The result depends on the grid's state at the moment the bitmap is built, so the
		// renderer has to rebuild the icon to pick up any change.
		if (screen.isSnapping()) {
			return BitmapRenderer
					.drawDrawableWithText(
							widget.getContext().getString(
									R.string.addWidgetAllApps), drawable,
							width, height,
							MathUtils.nextPowerOfTwo(width),
							MathUtils.nextPowerOfTwo(height), 1);

		} else {
		return BitmapRenderer.drawReflectedDrawable(drawable, width, height,
				MathUtils.nextPowerOfTwo(width),
				MathUtils.nextPowerOfTwo(height), 1);
		}

	}
}
