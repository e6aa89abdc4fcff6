/*
 * Draws a five-slot 3D carousel of item textures with OpenGL ES 1.x, with a mirrored reflection
 * and a dock bar, and turns drag input into a fractional scroll offset. Each slot has a fixed x,
 * z, angle and list offset, and drawing moves every slot toward the next one by the fractional
 * part of offset. onTick and the drag callbacks feed scrollBy, which moves currentIndex when
 * offset crosses an integer and notifies SelectionListeners once it rests on one. Subclasses
 * supply the item count, keys, names, textures and the spacing and angle constants.
 */
package com.welvono.t3lengine.view.item.carousel;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.AnimatedFloat;
import com.welvono.t3lengine.model.math.RingBuffer;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.carousel.SelectionListener;
import com.welvono.t3lengine.view.render.mesh.QuadMesh;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.texture.ResourceTexture;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lfree.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractCarousel extends BaseSprite
{
	/**
	 * Scroll position in item widths; its fractional part drives slot interpolation and its floor
	 * is compared with lastStep to move currentIndex.
	 */
	float offset = 0f;

	/**
	 * Slot tables indexed 0 to 4: slot 0 is the centre, 1 and 2 lie to the right, 3 and 4 to the
	 * left, so slot 2 followed by slot 3 is the jump from far right to far left.
	 */
	RingBuffer xPositions = new RingBuffer(5);
	RingBuffer zPositions = new RingBuffer(5);
	RingBuffer angles = new RingBuffer(5);
	RingBuffer indexOffsets = new RingBuffer(5);

	public int currentIndex = 0;

	private AnimatedFloat scroller = new AnimatedFloat(2f);

	private ArrayList listeners = new ArrayList();
	/**
	 * Starts at Integer.MAX_VALUE so that listeners are notified the first time the carousel rests
	 * on an item.
	 */
	private int lastNotifiedIndex = Integer.MAX_VALUE;
	/**
	 * Light colours passed to GL_LIGHT0 in onDraw; lightModelAmbient is black, so the global
	 * ambient term adds nothing.
	 */
	float[] ambientColor = new float[] { 1f, 1f, 1f, 1f };
	
	float[] specularColor = new float[] { 1f, 1f, 1f, 1f };
	float[] diffuseColor = new float[] { 1f, 1f, 1f, 1f };
	float[] lightModelAmbient = new float[] { 0f, 0f, 0f, 1f };
	float[] tint2 = new float[] { 0f, .5f, .5f, 1f };
	private ResourceTexture dockBar;
	private Texture gradient;
	/**
	 * Maps keys from getItemKey to textures built by createItemView, filled lazily by
	 * getCachedView.
	 */
	private HashMap viewCache;
	
	public AbstractCarousel(ViewContext context) {
		super(context);
		// These abstract getters run inside the superclass constructor, so subclass
		// implementations cannot rely on their own instance fields being initialised yet.
		float spacingX = getSpacingX();
		xPositions.set(0, 0f);
		xPositions.set(1, 1f * spacingX);
		xPositions.set(2, 2f * spacingX);
		xPositions.set(3, -2f * spacingX);
		xPositions.set(4, -1f * spacingX);

		float spacingZ = getSpacingZ();
		zPositions.set(0, 0f);
		zPositions.set(1, -1f * spacingZ);
		zPositions.set(2, -2f * spacingZ);
		zPositions.set(3, -2f * spacingZ);
		zPositions.set(4, -1f * spacingZ);
		
		float angleStep = getAngleStep();
		angles.set(0, 0f);
		angles.set(1, -angleStep*1f);
		angles.set(2, -angleStep*1.3f);
		angles.set(3, angleStep*1.3f);
		angles.set(4, angleStep*1f);
		
		// List offsets relative to currentIndex, matching the slot layout: right slots show
		// following items, left slots preceding ones.
		this.indexOffsets.set(0, 0);
		this.indexOffsets.set(1, 1);
		this.indexOffsets.set(2, 2);
		this.indexOffsets.set(3, -2);
		this.indexOffsets.set(4, -1);
		
		dockBar = new ResourceTexture(R.drawable.dockbar_2);
		TextureManager.addListener(dockBar);
		gradient = new ResourceTexture(R.drawable.gradient);
		TextureManager.addListener(gradient);		
		this.viewCache = new HashMap();
	}

	
	@Override
	public void onDraw(GL10 gl)
	{
		QuadMesh.beginDraw(gl);

		gl.glColor4f(1f, 0.0f, 1f, this.getAlpha() * 1f);
		
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		// With GL_COLOR_MATERIAL the glColor4f values act as the material, and GL_MODULATE
		// multiplies them into each texture, so the alpha set per item fades its textured quad.
		gl.glEnable(GL10.GL_COLOR_MATERIAL);

		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, lightModelAmbient, 0);
		gl.glLightf(GL10.GL_LIGHT0, GL10.GL_QUADRATIC_ATTENUATION, .22f);
		gl.glLightf(GL10.GL_LIGHT0, GL10.GL_LINEAR_ATTENUATION, 000);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambientColor, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuseColor, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, specularColor, 0);
		
		gl.glEnable(GL10.GL_DEPTH_TEST);

		/*--------------------------
		 * Reflection
		 */
		gl.glPushMatrix();
		// Flips y and shifts one unit in the flipped space, so the reflection is drawn mirrored
		// below the items.
		gl.glScalef(1f, -1f, 1f);
		gl.glTranslatef(0f, 1f, 0f);
		// delta is 0 or -1 only when offset sits on the threshold or one below it; otherwise the
		// item in slot 2 is between the far-right and far-left slots and needs the moving variant.
		float delta = (float) (offset - threshold);

		gl.glDepthMask(true);
		// Clearing depth here lets the reflection be depth-tested on its own before the dockbar
		// and items are drawn over it.
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		
		if ((delta != 0) && (delta != -1))
			drawMovingReflection(gl, 2);
		else
			drawReflection(gl, 2);

		// Slots are drawn outermost first, with the centre slot 0 last.
		drawItem(gl, 3);
		drawReflection(gl, 4);
		drawReflection(gl, 1);
		drawReflection(gl, 0);
		
		gl.glPopMatrix();
		
		/*
		 * Dockbar
		 */
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Depth test is off, so this quad overlays the reflection in translucent black; it is
		// scaled wide and turned 90 degrees about x to lie flat at y = -0.5.
		gl.glPushMatrix();
		gl.glTranslatef(0f, -.5f, 0f);
		gl.glScalef(1000f, 1f, 50f);
		gl.glRotatef(+90, 1, 0, 0);
		gl.glColor4f(0f, 0f, 0f, 0.8f * this.getAlpha());
		dockBar.bind(gl);
		QuadMesh.drawIndices(gl);
		gl.glPopMatrix();
		
		/*--------------------------
		 * Item
		 */
		gl.glPushMatrix();
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		// Fragments with alpha at or below 30% of the sprite alpha are discarded, so transparent
		// texture areas write no depth and don't hide the items behind them.
		gl.glAlphaFunc(GL10.GL_GREATER, .3f*this.getAlpha());
		
		if ((delta != 0) && (delta != -1))
			this.drawMovingItem(gl, 2);
		else
			this.drawItem(gl, 2);
		
		drawItem(gl, 3);
		drawItem(gl, 4);
		drawItem(gl, 1);
		drawItem(gl, 0);
		
		gl.glPopMatrix();
		
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		
		QuadMesh.endDraw(gl);
	}

	private void drawItem(GL10 gl,int position)
	{
		gl.glPushMatrix();

		// getCachedView returns null for any index outside 0 to getItemCount()-1, and in that case
		// nothing is drawn.
		int listIndex = currentIndex + ((Integer) indexOffsets.get(position)).intValue();
		Texture texture = getCachedView(MathUtils.intMod(listIndex, getItemCount()));
		if (texture != null)
		{
			texture.bind(gl);
			gl.glColor4f(1f, 1f, 1f, this.getAlpha() * 1f);
			// x follows the eased curve, while z and the angle are linear in the fractional
			// offset.
			gl.glTranslatef(interpolateEased(xPositions, position), 0f, interpolateValue(zPositions, position));
			gl.glRotatef(interpolateValue(angles, position), 0f, 1f, 0f);
			// Only the centre slot also gets the sprite's own rotation.
			if (position == 0)
				gl.glRotatef(getRotation(), 0f, 1f, 0f);
			QuadMesh.drawIndices(gl);
		}

		gl.glPopMatrix();
	}

	/**
	 * Draws slot 2 while it travels from the far-right slot (x = 2 spacingX) to the far-left one
	 * (x = -2 spacingX).
	 */
	private void drawMovingItem(GL10 gl,int i) {
		gl.glPushMatrix();

		float x = interpolateValue(this.xPositions, i);
		Texture texture;

		// While x is still positive the quad shows the item two after currentIndex; past the
		// centre it shows currentIndex-1-2 (wrapped), the item that slot 3 holds once currentIndex
		// drops by one.
		if (x > 0)
		{
			int listIndex = currentIndex + (((Integer) this.indexOffsets.get(i)).intValue());
			texture = getCachedView(MathUtils.intMod(listIndex, getItemCount()));
		}
		else
		{
			int listIndex = MathUtils.intMod(currentIndex - 1, getItemCount());
			listIndex = MathUtils.intMod(listIndex + ((Integer) this.indexOffsets.get(3)).intValue(), getItemCount());
			texture = getCachedView(listIndex);
		}
		
		if (texture != null)
		{
			texture.bind(gl);

			gl.glTranslatef(x, 0f, interpolateValue(zPositions, i));
			// Alpha grows with x squared and is zero at the centre, where the texture swaps; e.g.
			// spacingX = 1 and x = 0.5 give 0.25/2 = 0.125 times the sprite alpha.
			gl.glColor4f(1f, 1f, 1f, Math.abs(x) * Math.abs(x) / (2 * this.getSpacingX()) * this.getAlpha());
			gl.glRotatef(interpolateValue(this.angles, i), 0f, 1f, 0f);
			if (i == 0)
				gl.glRotatef(this.getRotation(), 0f, 1f, 0f);

			QuadMesh.drawIndices(gl);
		}

		gl.glPopMatrix();
	}
	
	/**
	 * Mirror-side counterpart of drawMovingItem with the same texture choice and fade;
	 * interpolateEased equals the linear value for slot 2.
	 */
	private void drawMovingReflection(GL10 gl,int i) {
		gl.glPushMatrix();

		float x = interpolateValue(this.xPositions, i);
		Texture texture;

		if (x > 0)
		{
			int listIndex = currentIndex + (((Integer) this.indexOffsets.get(i)).intValue());
			texture = getCachedView(MathUtils.intMod(listIndex, getItemCount()));
		}
		else
		{
			int listIndex = MathUtils.intMod(currentIndex - 1, getItemCount());
			listIndex = MathUtils.intMod(listIndex + ((Integer) this.indexOffsets.get(3)).intValue(), getItemCount());
			texture = getCachedView(listIndex);
		}
		
		if (texture != null)
		{
			texture.bind(gl);

			gl.glColor4f(1f, 1f, 1f, Math.abs(x) * Math.abs(x) / (2 * this.getSpacingX()) * this.getAlpha());
			gl.glTranslatef(interpolateEased(this.xPositions, i),  0f, interpolateValue(this.zPositions, i));
			gl.glRotatef(interpolateValue(this.angles, i), 0f, 1f, 0f);
			if (i == 0)
				gl.glRotatef(this.getRotation(), 0f, 1f, 0f);

			QuadMesh.drawIndices(gl);
		}

		gl.glPopMatrix();
	}

	/**
	 * Same steps as drawItem, and it is called only inside the mirrored matrix.
	 */
	private void drawReflection(GL10 gl, int position)
	{
		gl.glPushMatrix();
	
		int listIndex = currentIndex + ((Integer) indexOffsets.get(position)).intValue();
		Texture texture = getCachedView(MathUtils.intMod(listIndex, getItemCount()));
	
		if (texture != null)
		{
			texture.bind(gl);
			gl.glColor4f(1f, 1f, 1f, this.getAlpha() * 1f);
			gl.glTranslatef(interpolateEased(xPositions, position), 0f, interpolateValue(zPositions,position));
			gl.glRotatef(interpolateValue(angles,position), 0f, 1f, 0f);
			if (position == 0)
				gl.glRotatef(getRotation(), 0f, 1f, 0f);
			QuadMesh.drawIndices(gl);
		}
		gl.glPopMatrix();
	}

	protected Texture getCachedView(int picked) 
	{
		if ((picked < 0) || (picked >= getItemCount())) return null;
		
		// Cached by key rather than index, so items with equal keys share one texture.
		Object key = this.getItemKey(picked);
		
		Texture v = (Texture)viewCache.get(key);
		if (v == null)
		{
			v = createItemView(picked,key);
			viewCache.put(key, v);
		}
		return v;
	}
	
	/**
	 * After clearing, the next draw rebuilds each visible texture through createItemView.
	 */
	public void clearCache() {
		this.viewCache.clear();
	}
	
	public Object getCurrentItem()
	{
		return getItemKey(
				MathUtils.intMod(this.currentIndex, getItemCount())
				);
	}
	
	@Override
	public void onTick(float gameTick)
	{
		// The scroller value acts as a velocity, integrated into offset by multiplying with
		// gameTick.
		this.scroller.update(gameTick);
		this.scrollBy(this.scroller.getValue() * gameTick);

		// When not dragging and slow enough, offset is pulled toward the nearest integer by at
		// most 4 * gameTick, capped at the remaining distance; e.g. offset 3.3 with tick 0.05
		// moves by -0.2 to 3.1.
		if (!this.dragging && (Math.abs(this.scroller.getValue()) < 2.5))
		{
			int intPart = Math.round(this.offset);
			if (this.offset > intPart)
				this.scrollBy(-Math.min(this.offset - intPart, gameTick * 4.0f));
			if (this.offset < intPart)
				this.scrollBy(Math.min(intPart - this.offset, gameTick * 4.0f));
		}
		this.scroller.setTarget(0.0f);
	}

	/**
	 * Normalised log curve that maps 0 to 0 and 1 to 1 and rises steeply near 0; with c = 0.5, a =
	 * 8 and x = 0.25 it gives ln5/ln17 ≈ 0.57.
	 */
	private float logCurve(float x, float c, float a)
	{
		return (float) (((float) Math.log(x * a + c) - Math.log(c)) / (Math.log(c + a) - Math.log(c)));
	}

	private float interpolateValue(RingBuffer list, int offset)
	{
		Float a = (Float) list.get(offset);
		Float b = (Float) list.get(offset + 1);
		// Fractional part of offset; e.g. offset 0.25 puts slot 0 a quarter of the way from x = 0
		// toward slot 1.
		float f = MathUtils.floatMod(this.offset, 1.0f);
		return a.floatValue() + f * (b.floatValue() - a.floatValue());
	}

	private float interpolateEased(RingBuffer list, int offset)
	{
		Float a = (Float) list.get(offset);
		Float b = (Float) list.get(offset + 1);
		double d = this.offset - this.threshold;
		
		float f = MathUtils.floatMod(this.offset, 1.0f);
		// Above the threshold the centre item eases out along logCurve, and at or below it slot 4
		// uses the mirrored curve, so in either direction the item leaving the centre moves off it
		// quickly.
		if ((d > 0.0f) && (offset == 0))
			f = logCurve(f, 0.5f, 8.0f);
		if ((d <= 0.0f) && (offset == 4))
			f = 1.0f - logCurve(1.0f - f, 0.5f, 8.0f);
		return a.floatValue() + f * (b.floatValue() - a.floatValue());
	}

	public void onPageDrag(float velocity,float px, int width)
	{
		// E.g. velocity 100 on a width of 400 scrolls by -1 item.
		scrollBy(-4 * (velocity / width));
	}
	
	public void onDragStep(float f, int stepSize)
	{
		// E.g. f = 30 with stepSize 60 restarts the scroller at 1.
		this.scroller.reset(f * 2 / stepSize);
	}
	
	private void scrollBy(float f)
	{
		this.offset += f;
		// threshold trails offset and jumps to floor(offset), or ceil when offset is below it,
		// only once offset is more than one unit away; onDraw and interpolateEased read offset -
		// threshold.
		if (this.offset >= this.threshold)	{
			if (Math.abs(this.offset - this.threshold) > 1){
				this.threshold = Math.floor(this.offset);
			    T3lLog.logInfoFormat("seuil = %f", threshold);
			    }
		}else {
			if (Math.abs(this.offset - this.threshold) > 1)
			{
				this.threshold = Math.ceil(this.offset);
				T3lLog.logInfoFormat("seuil = %f", threshold);
			}
		}

		int step;
		// Floor for both signs: -0.5 gives -1, not the 0 a cast would give.
		if (this.offset >= 0.0f)
			step = (int) this.offset;
		else
			step = (int) Math.floor(this.offset);

		// Moves currentIndex by exactly one per call, against the scroll sign, even if several
		// integers were crossed; e.g. 0.9 + 0.2 = 1.1 gives step 1, so currentIndex drops by one.
		if (step != lastStep)
		{

			if (f > 0.0f)
			{
				this.currentIndex -= 1;
				currentIndex = MathUtils.intMod(currentIndex, getItemCount());
			}
			else
			{
				this.currentIndex += 1;
				currentIndex = MathUtils.intMod(currentIndex, getItemCount());
			}
			this.lastStep = step;
		}

		// Notify listeners
		if ((Math.abs(this.offset - step) == 0.0f) && (this.currentIndex != this.lastNotifiedIndex))
		{
			// Only reached when offset lands exactly on an integer and the index differs from the
			// last one reported.
			this.lastNotifiedIndex = this.currentIndex;
			notifyListeners();
		}
	}

	protected void notifyListeners()
	{
		for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();)
		{
			SelectionListener item = (SelectionListener) iterator.next();
			item.onItemSelected(this.currentIndex, this.getItemName(this.currentIndex));
		}
	}

	public void addListener(SelectionListener shortcutCarousel) {
		this.listeners.add(shortcutCarousel);
	}

	public void stopScrolling() {
		this.scroller.reset(0.0f);
	}

	/**
	 * Called once per uncached key; a null result is stored but fails the cache check, so creation
	 * is tried again on the next lookup.
	 */
	protected abstract Texture createItemView(int index,Object key);

	protected abstract String getItemName(int index);

	private boolean dragging;
	private int lastStep;
	private double threshold;
	
	
	/**
	 * While true, onTick skips snapping to the nearest item.
	 */
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}	
	protected abstract int getItemCount();
	/**
	 * Keys index viewCache, so they need consistent equals and hashCode.
	 */
	public abstract Object getItemKey(int index);

	/**
	 * Read once in the constructor to fill the slot tables.
	 */
	protected abstract float getSpacingX();
	protected abstract float getSpacingZ();
	protected abstract float getAngleStep();

}
