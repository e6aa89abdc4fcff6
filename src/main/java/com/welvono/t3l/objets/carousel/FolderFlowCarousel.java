/*
 * Draws the items of a FolderFlowObjet's inner grid as a carousel of 256 by 256 textures built
 * from items that are BitmapSources. onDraw and getVisibleRect both call applyTransform, which
 * sets the renderer matrix from the folder position, zoom and rotationOffset, so hit tests use the
 * same frame that is drawn.
 */
package com.welvono.t3l.objets.carousel;

import android.graphics.Rect;
import android.opengl.Matrix;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.capability.BitmapSource;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ClampedFloat;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.Projection;
import com.welvono.t3lengine.view.item.carousel.AbstractCarousel;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.HomeRenderer;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.ViewSettings;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public class FolderFlowCarousel extends AbstractCarousel
{
    /**
     * Tilt in degrees about X, grown by rotate and never reset in this class.
     */
    private float rotationOffset;
	ClampedFloat zoom = new ClampedFloat(0.9786F, 0.9938F);
    /**
     * A w value of 1 makes light 0 a positional light in the carousel's frame.
     */
    float lightPosition[] = {
        0.0F, 0.5F, 1.0F, 1.0F
    };
    int maxVisible;
    private FolderFlowObjet owner;

    @Override
    protected Texture createItemView(int index, Object itemView)
    {
        return createItemView(index, (BaseItem)itemView);
    }

    @Override
    public Object getItemKey(int index)
    {
        return getItem(index);
    }

    public FolderFlowCarousel(ViewContext c, FolderFlowObjet objet)
    {
        super(c);
        maxVisible = 16;
        zoom.set(0.984F);
        owner = objet;
    }

    /**
     * Every item must implement BitmapSource or the cast throws ClassCastException; the texture is
     * unmanaged and is registered as a TextureManager listener.
     */
    protected Texture createItemView(int index, BaseItem item)
    {
        BitmapSource itemBitmap = (BitmapSource)item; 
        FolderFlowTexture data = new FolderFlowTexture(itemBitmap, 256, 256);
        data.setManaged(false);
        TextureManager.addListener(data);
        return data;
    }

    @Override
    protected String getItemName(int index)
    {
        return null;
    }

    public BaseItem getItem(int index)
    {
        // Indices at or past the item count give null.
        return owner.getInnerScreen().getItems().size() > index ? owner.getInnerScreen().getItems().get(index) : null;
    }

    @Override
    protected int getItemCount()
    {
        return owner.getInnerScreen().getItems().size();
    }

    /**
     * Any tap inside the visible rect returns the current item, whichever card is under the
     * finger; a tap outside gives null.
     */
    public BaseItem findItem(MyMotionEvent event)
    {
    	BaseItem tappedItem=null;
    	
        Rect visibleRect = getVisibleRect();
        if(visibleRect.contains((int)event.getPosX(), (int)event.getPosY()))
        {
            T3lLog.logInfoFormat("je return getCurrentObjet() %s", getCurrentItem() == null ? "null" : getCurrentItem().toString());
            
            tappedItem = (BaseItem)getCurrentItem(); 
        }
        
        return tappedItem;
        
    }

    public Rect getVisibleRect()
    {
        HomeRenderer r = owner.getScreen().getBackground();
        // Leaves the renderer matrix as applyTransform set it; the corner projected from model y =
        // +0.5 supplies the rect's top.
        applyTransform();
        
        Projection topLeft = r.project(-0.5F, -0.5F, 0.0F);
        Projection bottomRight = r.project(0.5F, 0.5F, 0.0F);
        
        return new Rect(topLeft.getX(), bottomRight.getY(), bottomRight.getX(), topLeft.getY());
    }

    @Override
    public void onDraw(GL10 gl)
    {
        // The fade alpha is stored as scale X, and the black backdrop quad uses 0.55 times that
        // value, so a fade of 0.5 gives about 0.28.
        setScaleX(owner.getFadeAlpha());
        HomeRenderer renderer = owner.getScreen().getBackground();
        owner.getScreen().getBackground().prepareItem(gl, owner);
        TextureManager.getWhiteTexture().bind(gl);
        gl.glColor4f(0.0F, 0.0F, 0.0F, 0.55F * getScaleX());
        QUAD_MESH.draw(gl);
        applyTransform();
        renderer.applyMatrix(gl);
        
        // Places light 0 under the carousel transform.
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
        super.onDraw(gl);
        
        renderer.popMatrix(gl);
        gl.glDepthMask(true);
    }

    // Tilts the carousel when the folder is in the upper half of the screen.
    private void applyTransform()
    {
        HomeRenderer r = owner.getScreen().getBackground();
        r.setupItemMatrix(owner, zoom.get());
        // ry is the folder's offset from half the object height, as a fraction of that height:
        // with objectY 1000 and y 100, ry = 0.4 and the tilt is 4.8 degrees; at y = 0 it peaks at
        // 6.
        float deltaY = ViewSettings.getObjectY() / 2.0F - owner.getPosition().getY();
        float ry = deltaY / ViewSettings.getObjectY();
        if(ry > 0.0F)
            Matrix.rotateM(r.getMatrix(), 0, ry * 12F, 1.0F, 0.0F, 0.0F);
        Matrix.rotateM(r.getMatrix(), 0, rotationOffset, 1.0F, 0.0F, 0.0F);
    }

    public void zoom(ScaleGestureDetector d)
    {
        // A pinch to scale 1.1 gives a factor of -0.001, so zoom is divided by 1.001 and shrinks
        // slightly; a scale below 1 raises it.
        float factor = (1.0F - d.getScaleFactor()) * 0.01F;
        zoom.set(zoom.get() / (1.0F - factor));
        T3lLog.logInfoFormat("zoom = %f", zoom.get());
    }

    @Override
    protected float getSpacingX()
    {
        return 0.7F;
    }

    @Override
    protected float getSpacingZ()
    {
        return 1.0F;
    }

    @Override
    protected float getAngleStep()
    {
        return 30F;
    }

    public void rotate(float distanceX, float distanceY)
    {
        // Only the vertical distance is used: a distanceY of 250 adds 2.5 degrees.
        rotationOffset += distanceY / 100F;
    }

    public void spinAndRun(BaseItem item, Runnable onEnd)
    {
        // A 0.35 second decelerating action with 360 as its fourth value; onEnd runs through
        // FolderFlowCallback, so a null onEnd is accepted.
        TintAction action = new TintAction(0.0F, 0.0F, 0.0F, 360F, 0.0F, 0.0F);
        action.setDuration(0.35F);
        action.setInterpolator(new DecelerateInterpolator(1.5F));
        action.setOnEnd(new FolderFlowCallback( FolderFlowCarousel.this, onEnd));
        setAction(action);
    }
}
