/*
 * A sprite that draws the widget's cell background, then binds the all-apps icon texture and draws
 * a quad with it, using the widget's fade alpha. The icon is built in the constructor, rebuilt on
 * request and rebuilt in clearBusy when it is missing.
 */
package com.welvono.t3l.widget;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

class AllAppsRenderer extends BaseSprite {

	final AppsWidget widget;
	protected Texture icon;

	public AllAppsRenderer(final AppsWidget widget, ViewContext viewContext) {
		super(viewContext);
		this.widget = widget;
		createIcon();
	}

	@Override
	public void onDraw(GL10 gl) {

		widget.getScreen().getBackground().draw(gl, widget,
				widget.getScreen().getCellWidth(), widget
				.getScreen().getCellHeight());
		// The sprite's red and green colour values are used as rotation angles in degrees, so an
		// action that animates the colour turns the icon around the X and Y axes instead of
		// tinting it.
		gl.glRotatef(getColorRed(), 1f, 0f, 0f);
		gl.glRotatef(getColorGreen(), 0f, 1f, 0f);

		if (icon != null) {
			icon.bind(gl);
			gl.glColor4f(1f, 1f, 1f, widget.getFadeAlpha());

			QUAD_MESH.draw(gl);

		}
	}

	@Override
	public void clearBusy() {
		// Builds the icon only when there is none, so a call while an icon already exists keeps
		// it.
		if (icon == null) {
			createIcon();
		}
	}

	public void createIcon() {
		// The icon it replaces is deleted on the next bind.
		if (icon != null) {
			TextureManager.register(icon);
		}
		icon = new AllAppsIcon(widget);
		TextureManager.addListener(icon);
	}

}
