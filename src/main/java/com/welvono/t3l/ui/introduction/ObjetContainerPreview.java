/*
 * Draws each cell of a grid item as a filled rectangle in one translucent color, taking the
 * rectangles from the item's own getCellRect over every column and row. With no container set, it
 * draws only the base view. setContainer does not invalidate, so a new container appears on the
 * next draw.
 */
package com.welvono.t3l.ui.introduction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public class ObjetContainerPreview extends View {
	private static int color = 0x90477564;
	private Paint paint = new Paint();
	private AbstractHomeGrid container;

	public ObjetContainerPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(color);
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(container != null) {
			for(int i=0; i < container.getColumns(); i++) {
				for(int j=0; j < container.getRows(); j++) {
					canvas.drawRect(container.getCellRect(i, j, 1 , 1), paint);
				}
			}
		}
	}

	public AbstractHomeGrid getContainer() {
		return container;
	}

	public void setContainer(AbstractHomeGrid container) {
		this.container = container;
	}
}
