/*
 * Draws an app icon as a rotating, fading textured quad and launches the app when it is touched.
 * Textures are cached per app in one static map shared by all instances. onUpdate reuses a cached
 * texture, or loads one through the shortcut provider and registers it with the texture manager.
 * The alpha ramps from 0 to 1 over the first 500 ms after the texture's last bind time.
 */
package com.welvono.t3lengine.view.camera;

import android.os.SystemClock;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.controller.util.AppLinks;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.render.mesh.QuadMesh;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lengine.view.texture.TextureMap;

import javax.microedition.khronos.opengles.GL10;

public class FadeInSprite extends AnimatedItem {

	private AppInfo item;

	private static TextureMap spriteMap = new TextureMap();


	public FadeInSprite(final ViewContext model, AppInfo item) {
		super(model);
		this.item = item;
	}

	/**
	 * Drops this item's cached texture, so the next onUpdate finds none and loads it again through
	 * create.
	 */
	public void unregister() {
		spriteMap.remove(item);
	}

	public static Texture create(final ViewContext ctx,	AppInfo app) {
		Texture t = (Texture) ProviderRegistry.getShortcutProvider()
				.load(ctx, app);
		t.setManaged(true);
		TextureManager.addListener(t);
		spriteMap.put(app, t);
		return t;
	}


	@Override
	public void onUpdate() {
		Texture t = spriteMap.get(item);
		sprite = t == null ? create(getModel(), item) : t;
	}

	@Override
	public void draw(final GL10 gl, final float transparency) {
		float alpha = 0f;
		if (sprite == null)
			onUpdate();

		gl.glPushMatrix();
		applyTransform(gl);
		// The rotation angles come from the green colour value and the x offset, where the offset
		// is scaled to a full turn.
		gl.glRotatef(getColorGreen(), 0f, 1f, 0f);
		gl.glRotatef(360 * getOffsetX(), 1f, 1f, 1f);

		// Fade in the icon

		if (sprite != null) {
			boolean isPresent = sprite.bind(gl);
			if (isPresent) {
				long timeSinceBinding = SystemClock.elapsedRealtime() - sprite.lastBindTime;
				// For example, 250 ms after binding gives alpha 0.5; alpha stays 0 when bind
				// reports that the texture is absent.
				if (timeSinceBinding < 500L) alpha = Math.min(1f, (float) timeSinceBinding / 500f);
				else alpha = 1f;
			}
		}
		sprite.bind(gl);
		// The final alpha also multiplies in the caller's transparency and the x scale.
		gl.glColor4f(1f, 1f, 1f, alpha * transparency * getScaleX());
		QuadMesh.drawIndices(gl);
		gl.glPopMatrix();
	}

	@Override
	public boolean handleTouch(MyMotionEvent ev) {
		AppLinks.launch(this.getModel().getContext(), item);
		return true;
	}

	@Override
	public String getLabel() {
		return item.getLabel();
	}

	@Override
	public boolean isDraggable() {
		return true;
	}
	
	public static TextureMap getSpriteMap() {
		return spriteMap;
	}

	public void setItem(AppInfo item) {
		this.item = item;
	}

	public AppInfo getItem() {
		return item;
	}


}
