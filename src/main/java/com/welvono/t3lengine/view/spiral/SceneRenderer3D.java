/*
 * A 3D camera that lights the scene with fixed-function GL and turns drags into yaw and pitch.
 * onDrop sets targets on two AnimatedFloat scrollers, onTick advances them and rebuilds the view
 * and projection matrices through applyCamera, and onDraw sets up GL_LIGHT0 and rotates the light
 * against the same angles. The rotation value, driven to 1 by onPrepare and back to 0 by
 * clearBusy, fades the drag tilt out, pulls the eye back from z 2 to 42 and adds a full spin about
 * Y.
 */
package com.welvono.t3lengine.view.spiral;

import android.opengl.Matrix;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.MatrixUtils;
import com.welvono.t3lengine.model.math.AnimatedFloat;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.RotateAction;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.camera.BaseCamera;
import com.welvono.t3lengine.view.camera.FlingCamera;
import com.welvono.t3lengine.view.scene.MyMotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer3D extends BaseCamera implements DropHandler {	

	float startX = 0f;
	float startY = 0f;  
	
	AnimatedFloat yawScroller = new AnimatedFloat(8f);
	AnimatedFloat pitchScroller = new AnimatedFloat(8f);
    float[] lightPosition = {0.0f, 0.0f, -4.0f, 1.0f};
    float[] ambientColor = {100.0f, 100.0f, 100.0f, 1.0f};
	float[] specularColor = {0.0f, 10.0f, 1.0f, 1.0f};
	float[] diffuseColor = {1.0f, 1.0f, 1.0f, 1.0f};
	float[] lightModelAmbient = {0.1f, 0.1f, 0.1f, 1.0f};
    


	/**
	 * instantiate 3D renderer.
	 */
	public SceneRenderer3D(ViewContext host) {
		super(host);
		// Both bounds are in degrees, since the scroller values go straight into rotateM and
		// glRotatef.
		yawScroller.setBounds(-50f, 50f);
		pitchScroller.setBounds(-75f, 75f);		
	}

	@Override
	public void onResize(int width, int height) {		
		resetView();
	}
	
	/**
	 * Builds a throwaway FlingCamera, calibrates it from the grid row height, and copies only its
	 * zoom min and max into this camera. Zoom limits therefore follow the current screen layout;
	 * it runs on resize and in clearBusy.
	 */
	private void resetView() {

		FlingCamera c = new FlingCamera(getHost());
		c.calibrateZoom(0, ScreenLayout.getGridRowHeight(), ScreenLayout.getGridRowHeight() / 4f);
		
		//transfer zoom bounds
		zoomAnim.setBounds(
				c.getZoomAnim().getMin(),
				c.getZoomAnim().getMax());
	}

	@Override
	public void onDraw(GL10 gl) {
		super.onDraw(gl);


		//enable light source
		gl.glEnable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_LIGHT0);
        gl.glEnable(GL10.GL_COLOR_MATERIAL);
        
        //set attenuation and light colors
        gl.glLightf(GL10.GL_LIGHT0, GL10.GL_QUADRATIC_ATTENUATION, 40f);
        
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambientColor, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuseColor, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, specularColor, 0);
        
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, lightModelAmbient, 0 );
        
        gl.glShadeModel(GL10.GL_SMOOTH);
      	
      	// Scaling by (1 - rotation) makes the drag tilt vanish as the spin completes; a pitch of
      	// 30 at rotation 0.5 gives 15.
      	float rotX = pitchScroller.getValue() * (1f - getRotation());
		float rotY = yawScroller.getValue() * (1f - getRotation());
      	
      	//set light source position
		gl.glPushMatrix();
		// GL transforms a light position by the current modelview matrix when it is set. The
		// negated rotations inside the push/pop pair therefore move only the light and leave the
		// matrix for later drawing untouched.
		gl.glRotatef(-rotX, 1, 0, 0);
		gl.glRotatef(-rotY, 0, 1, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
		gl.glPopMatrix();
		
      	
		// Rotation 0 to 1 maps to one full 0 to 360 degree turn about Y.
		gl.glRotatef(getRotation() * 360f, 0, 1, 0);
		
        // GL_MODULATE multiplies the texture colour by the lit vertex colour, so the lighting set
        // above shows on textured items.
        gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
	}

	@Override
	public void onTick(float timeDelta) {

		super.onTick(timeDelta);

		yawScroller.update(timeDelta);
		pitchScroller.update(timeDelta);
		
		// Called with 0, so during ticks the eye stays at Y 0 and looks straight at the origin
		// plane.
		applyCamera(0);		
	}	

	@Override
	protected void applyCamera(float userOffset) {
		viewport[0] = 0;
		viewport[1] = 0;
		viewport[2] = ScreenLayout.getScreenWidth();
		viewport[3] = ScreenLayout.getScreenHeight();
		
		
		float zDisplacement = 2 + (getRotation() * 40f); //from 2 to 42
		float eyeY = userOffset;
		
		float rotX = pitchScroller.getValue() * (1f - getRotation());
		float rotY = yawScroller.getValue() * (1f - getRotation());

		//eye at y offset, looking towards the origin plane, up unit vector
	    Matrix.setLookAtM(viewMatrix, 0, 0, eyeY, zDisplacement, 0f, eyeY, 0f, 0f, 1f, 0.0f);
	    // Pitch is applied after the look-at matrix and before yaw, so yaw turns about the already
	    // pitched axes.
	    Matrix.rotateM(viewMatrix, 0, rotX, 1, 0f, 0f);
	    Matrix.rotateM(viewMatrix, 0, rotY, 0f, 1, 0f);
		
	    float aspect = ScreenLayout.getAspectRatio();

	    // Field of view scales with zoom and tint; zoom 1 and tint 1 give 45 degrees, and zoom 1.5
	    // gives 67.5.
	    float fov = 45f * (zoomAnim.getValue()) * getTint(); 
				    
		MatrixUtils.setPerspectiveMatrix(projectionMatrix, fov, aspect, 0.1f, 100f);
	}

	@Override
	public void onPrepare() {
		RotateAction action = new RotateAction(getRotation(), 1.0f);
		action.setInterpolator(new DecelerateInterpolator());
		action.setDuration(0.75f);
		
		setAction(action);
	}
	
	

	@Override
	public void clearBusy() {
		super.clearBusy();
				
		resetView();
		
		RotateAction action = new RotateAction(1.0f, 0.0f);
		action.setInterpolator(new DecelerateInterpolator());
		action.setDuration(1.5f);
		
		setAction(action);
	}
	
	@Override
	public void applyZoomDamping(float dragActive) {
		// dragActive 0 divides the target by 0.98, raising it by about 2% per call; dragActive 1
		// leaves it unchanged.
		zoomAnim.setTarget(zoomAnim.getTarget() / (1f - (1f - dragActive) * 0.02f));		
	}	
	
	@Override
	public boolean onDrop(MyMotionEvent start, MyMotionEvent current, float distanceX,
			float distanceY) {

		//ignore small horizontal flings
		if (Math.abs(distanceX) > 1f) {
			// Horizontal movement of magnitude 1 or less leaves yaw alone, while pitch always
			// follows distanceY; the drop is always reported as handled.
			yawScroller.setTarget(yawScroller.getValue() + distanceX);
		}
		pitchScroller.setTarget(pitchScroller.getValue() + distanceY);

		return true;
	}
	

}
