/*
 * Renders two lines of text onto a 512 by 512 translucent dark square, the message texture that
 * AppLinkItem shows during and after a download.
 */
package com.welvono.t3l.objets.applink;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.view.texture.Texture;

public class AppLinkLabelDrawable extends Texture {
	 private AppLinkObjet appLink;
     private String topLabel;
     private String bottomLabel;
     
     public AppLinkLabelDrawable(AppLinkObjet appLink, String topLabel, String bottomLabel)
     {
         this.appLink = appLink;
         this.topLabel = topLabel;
         this.bottomLabel = bottomLabel;
     }
     
     @Override
     public Bitmap buildBitmap()
     {
         Rect viewport = appLink.getBounds();
         // k is the link's width over its height, and text is scaled horizontally by 1/k: a 200 by
         // 100 link gives k = 2, so glyphs are half as wide in the square bitmap.
         float k = (float)viewport.width() / (float)viewport.height();
         Bitmap bitmap = Bitmap.createBitmap(512, 512, android.graphics.Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         canvas.drawColor(0x50303030);
         Paint paint = new Paint();
         paint.setTextAlign(android.graphics.Paint.Align.CENTER);
         paint.setTextSize(ScreenLayout.getSmallPadding());
         paint.setTextScaleX(1.0F / k);
         android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
         // The font's top metric is negative, so the first baseline lies above the centre and the
         // second lies below it by the same amount; with top = -20 and k = 2 they fall at 245 and
         // 265.
         float topBaseline = 255F + fontmetrics.top / k;
         canvas.drawText(topLabel, 255F, topBaseline, paint);
         float bottomBaseline = 255F - fontmetrics.top / k;
         canvas.drawText(bottomLabel, 255F, bottomBaseline, paint);
         return bitmap;
     }
}
