/*
 * Draws a LabelItem's title text and optional icon. While drawing, it measures the width the row
 * needs and widens the menu's shared label width when needed. That width only grows, so the widest
 * title decides the width of every row's background and hit area.
 */
package com.welvono.t3lengine.view.item.button;

import android.graphics.Paint;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.sprite.SpriteDrawer;

import javax.microedition.khronos.opengles.GL10;

class ItemLabel extends BaseSprite {
	final LabelItem owner;

	private TextTexture text;

	ItemLabel(final LabelItem owner, final ViewContext context) {
		super(context);
		this.owner = owner;
		// The Paint is shared by all labels. LabelItem.onDetach sets it to null, so the next label
		// rebuilds it with the current text size.
		if (LabelItem.textPaint == null) {
			LabelItem.textPaint = new Paint();
			LabelItem.textPaint.setColor(0xAAFFFFFF);
			LabelItem.textPaint.setTextSize(ScreenLayout.getSmallPadding());
		}
	}

	public void setText(String text) {
		this.text = new TextTexture(LabelItem.textPaint, text, owner.getTextAlign());
		TextureManager.addListener(this.text);
	}

	@Override
	public void onDraw(GL10 gl) {
		// Nothing is drawn or measured until the text texture binds.
		if (text.bind(gl)) {
			int textLength = text.getImageWidth();
			// Text width plus icon width plus a gap on each side: for example, 200 + 96 + 2*16 =
			// 328.
			int width =  textLength + ((owner.iconSprite != null) ? owner.itemSize : 0) + ScreenLayout.getGapDp() * 2;
			if (width > owner.getLabelWidth()) {
				owner.setLabelWidth(width);
			}
			owner.requiredWidth = width;
			
			int textX = owner.getTextX();
			
			
			// The text sits 16dp above the bottom of the row's band. For example, with buttonSize
			// 144, row 0 and 16dp at 48px, the result is 288 - 48 = 240.
			int iconY = ((int) (ScreenLayout.getButtonSize() * (owner.row + 2.0f)) - ScreenLayout.dp(16));
			gl.glColor4f(1, 1, 1, owner.getScaleX());
			text.draw(gl,textX, iconY);
			
			if (owner.iconSprite != null) {
				owner.iconSprite.bind(gl);
				gl.glColor4f(1, 1, 1, owner.getScaleX() * getRootItem().getScaleX());
				// The icon is placed from the text position, offset by its own size less 8dp.
				SpriteDrawer.drawCentered(gl,owner.iconSprite, (int) owner.getIconX(),
						iconY - owner.itemSize  + ScreenLayout.dp(8), owner.itemSize, owner.itemSize);
			}
		}
	}
}
