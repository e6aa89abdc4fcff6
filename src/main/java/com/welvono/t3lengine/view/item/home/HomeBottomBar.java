/*
 * Draws the page indicator as a 2dp bar along the bottom of the screen. Its width is the screen
 * width divided by the page count, and its left edge follows the current page plus the scroll
 * offset. For example, 1080 px and 4 pages give a 270 px bar, and page 1 at offset 0.5 starts at
 * 405 px. Its alpha is the negated elapsed seconds remapped from -3..0 onto 0.2..1, then clamped
 * to that range.
 */
package com.welvono.t3lengine.view.item.home;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.EngineState;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.sprite.TexturedSprite;

import javax.microedition.khronos.opengles.GL10;

public class HomeBottomBar extends BaseSprite {

    public HomeBottomBar(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void onDraw(GL10 gl10) {
        int screenCount = AppState.getHomeScreen().getPageCount();
        int screenWidth = ScreenLayout.getScreenWidth() / screenCount;
        int position = (int) ((AppState.getHomeScreen().getCurrentPage() + AppState
                .getHomeScreen().getScrollOffset()) * screenWidth);
        int height = ScreenLayout.dp(2);

        float delta = -EngineState.getElapsedSeconds();
        float value = MathUtils.remapRange(delta, -3, 0, 0.2f, 1);
        value = MathUtils.clamp(value, 0.2f, 1);
        gl10.glColor4f(0f, 0.51f, 0.76f, value);
        TexturedSprite.drawTexture(gl10, TextureManager.getWhiteTexture(),
                position, ScreenLayout.getScreenHeight() - height,
                screenWidth, height);
    }
}
