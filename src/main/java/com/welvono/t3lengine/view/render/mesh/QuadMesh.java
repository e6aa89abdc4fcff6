package com.welvono.t3lengine.view.render.mesh;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadMesh {
	/**
	 * This is a unit quad centred on the origin, spanning -0.5 to 0.5 in x and y, with z at 0.
	 */
	private static float VERTICES[] = {
			0.5f, -0.5f, 0.0f, 
			-0.5f, -0.5f, 0.0f, 
			0.5f, 0.5f, 0.0f, 
			-0.5f, 0.5f, 0.0f 
	};

	/**
	 * The top edge (y = 0.5) samples t = 0 and the bottom edge samples t = 1, so texture row 0
	 * lands at the top.
	 */
	private static float TEXTURE_COORDS[] = {
			1.0f, 1.0f, 
			0.0f, 1.0f, 
			1.0f, 0.0f, 
			0.0f, 0.0f 
	};

	/**
	 * Two triangles cover vertices 0 to 3 and share the 3-0 diagonal.
	 */
	private static byte INDICES[] = { 
			3, 2, 0,
			3, 1, 0
	};
	private static int INDEX_COUNT = INDICES.length;

	private static FloatBuffer vertexBuffer;
	private static FloatBuffer texCoordBuffer;
	private static ByteBuffer indexBuffer;

	static {
		// GL reads these buffers through native pointers, so they are direct and in native byte
		// order. Twelve floats at 4 bytes each make 48 bytes.
		ByteBuffer vbb = ByteBuffer.allocateDirect(VERTICES.length * 4); // The
																// x, y, z
																// vertices
																// * 4 bytes
																// for a
																// float
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		// put advances the position, which is reset to 0 so GL reads from the first element.
		vertexBuffer.put(VERTICES);
		((Buffer) vertexBuffer).position(0);


		ByteBuffer vbb2 = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4);
		// The x, y texture coordinates * 4 bytes for a float
		vbb2.order(ByteOrder.nativeOrder());
		texCoordBuffer = vbb2.asFloatBuffer();
		texCoordBuffer.put(TEXTURE_COORDS);
		((Buffer) texCoordBuffer).position(0);

		// Byte indices match GL_UNSIGNED_BYTE in the draw calls. These buffers are static and
		// shared by every instance, so their positions must stay at 0.
		indexBuffer = ByteBuffer.allocateDirect(INDICES.length);
		// The 0-3 indices, one byte each
		indexBuffer.put(INDICES);
		((Buffer) indexBuffer).position(0);
	}

	/** Empty constructor */
	public QuadMesh() {
		// buffers have been initialized statically
		// no need to do anything
	}

	/**
	 * Client state is enabled and disabled around every single quad, and the front face is left
	 * clockwise afterwards.
	 */
	public void draw(GL10 gl) {
		// setup mesh for this model
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glFrontFace(GL10.GL_CW);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
	
		// draw
		gl.glDrawElements(GL10.GL_TRIANGLES, INDICES.length,
				GL10.GL_UNSIGNED_BYTE, indexBuffer);
		
		// clear state
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * When many quads have to be drawn, this method should be called before drawing
	 * @param gl
	 */
	public static void beginDraw(GL10 gl) {
		// setup mesh for this model
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glFrontFace(GL10.GL_CW);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
	}
	
	/**
	 * When many quads have to be drawn, this method should be called after drawing
	 * @param gl
	 */
	public static void endDraw(GL10 gl) {
			// clear state
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * Draws the quad
	 * @param gl
	 */
	public static void drawIndices(GL10 gl) {
		// This relies on beginDraw having set the pointers and enabled the arrays; endDraw is
		// called once after the batch.
		gl.glDrawElements(GL10.GL_TRIANGLES, INDEX_COUNT, GL10.GL_UNSIGNED_BYTE, indexBuffer);
	}
}
