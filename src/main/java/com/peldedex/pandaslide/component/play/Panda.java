/*
 * Holds the panda's position, velocity, facing side and status, and renders it as one textured 64
 * by 64 quad. Status and facing side together choose textureIndex. That index picks both the
 * sprite, through TEXTURE_IDS, and the hand offset, through HAND_POSITIONS. setStatus and
 * setFaceSide each change textureIndex and then call updateHandPosition, which keeps the two in
 * step. draw uses the renderer's attribute locations and matrices and adds PlayScreen.cameraOffset
 * to the panda's own x and y.
 */
package com.peldedex.pandaslide.component.play;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;
import com.peldedex.pandaslide.data.TextureSource;
import com.peldedex.pandaslide.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Panda
{
	private static final String TAG = "Panda";

	public static final int STATUS_ON_BAMBOO = 0;
	public static final int STATUS_STUCK = 1;
	public static final int STATUS_JUMPING = 2;
	public static final int STATUS_FALLING = 3;

	public static final int FACE_SIDE_LEFT = 0;
	public static final int FACE_SIDE_RIGHT = 1;

	/**
	 * Indexed by textureIndex:
	 * 0 : left on bamboo, 1 : right on bamboo
	 * 2 : left stuck, 3 : right stuck
	 * 4 : left jumping, 5 : right jumping
	 * 6 : left falling, 7 : right falling
	 */
	private static final int[] TEXTURE_IDS 
	= new int[] {TextureSource.PANDA_LEFT, TextureSource.PANDA_RIGHT, TextureSource.PANDA_STUCK_LEFT, TextureSource.PANDA_STUCK_RIGHT,
		TextureSource.PANDA_JUMPING_LEFT, TextureSource.PANDA_JUMPING_RIGHT, TextureSource.PANDA_FALLING_LEFT, TextureSource.PANDA_FALLING_RIGHT};

	/**
	 * Hand offsets in sprite pixels, one x,y pair per textureIndex in the same order as
	 * TEXTURE_IDS; getHandX and getHandY return these values as they are, without adding x or y.
	 */
	private static final float[][] HAND_POSITIONS 
	= new float[][] { 	
		{43f, 17f}, {19f, 17f},			//standing
		{40f, 14f}, {21f, 14f},			//stuck
		{49f, 27f}, {14f, 27f},			//jumping
		{28f, 17f}, {14f, 37f}			//falling
	};

	private int[] itextIDs = new int[8];

	public float x = 0f, y = 0f;
	public float vx = 0f, vy = 0f;

	public Bamboo bamboo;

	private int status = STATUS_ON_BAMBOO;
	private int textureIndex = 0;

	public int faceSide = FACE_SIDE_LEFT;

	private PointF handPosition = new PointF();

	private FloatBuffer         vertexBuffer;
	private ShortBuffer         drawListBuffer;

	public Panda(GL2GameSurfaceRenderer glSurfaceRenderer)
	{
		vertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 64f, 64f);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		updateHandPosition();
	}

	public float getCenterX()
	{
		return this.x + 33f;
	}

	public float getCenterY()
	{
		return this.y + 33f;
	}

	public float getHandX()
	{
		return this.handPosition.x;
	}

	public float getHandY()
	{
		return this.handPosition.y;
	}
	
	private void updateHandPosition() 
	{
		this.handPosition.x = HAND_POSITIONS[this.textureIndex][0];
		this.handPosition.y = HAND_POSITIONS[this.textureIndex][1];
	}

	public float getBumY()
	{
		return this.y + 49f;
	}

	/**
	 * Collision box inset inside the 64 pixel sprite: 31 wide (x+18 to x+49) and 40 tall (y+10 to
	 * y+50); a new RectF is built on every call, so callers may keep or change it.
	 */
	public RectF getRect()
	{
		return new RectF(
				this.x + 18f, 
				this.y + 10f, 
				this.x + 49f, 
				this.y + 50f);
	}

	/**
	 * Only the on-bamboo pair (texture 0 or 1) is chosen here, whatever the current status, and
	 * status itself is left as it was; passing the side already faced does nothing.
	 */
	public void setFaceSide(int side)
	{
		if(side != this.faceSide)
		{
			this.faceSide = side;
			if(this.faceSide == FACE_SIDE_LEFT) this.textureIndex = 0;
			else this.textureIndex = 1;

			updateHandPosition();
		}
	}

	public void changeFaceSide()
	{
		if(this.faceSide == FACE_SIDE_LEFT) setFaceSide(FACE_SIDE_RIGHT);
		else setFaceSide(FACE_SIDE_LEFT);
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * textureIndex works out to status * 2 + faceSide, so jumping (2) while facing right (1) gives
	 * 5, the right jumping sprite; an unknown status is stored but keeps the previous texture and
	 * hand position.
	 */
	public void setStatus(int status)
	{
		this.status = status;

		switch(this.status)
		{
		case STATUS_ON_BAMBOO:
			this.textureIndex = this.faceSide == FACE_SIDE_LEFT? 0 : 1;
			break;

		case STATUS_STUCK:
			this.textureIndex = this.faceSide == FACE_SIDE_LEFT? 2 : 3;
			break;

		case STATUS_JUMPING:
			this.textureIndex = this.faceSide == FACE_SIDE_LEFT? 4 : 5;
			break;

		case STATUS_FALLING:
			this.textureIndex = this.faceSide == FACE_SIDE_LEFT? 6 : 7;
			break;
			
		default:
			break;
		}

		updateHandPosition();
	}

	public void draw(GL2GameSurfaceRenderer glSurfaceRenderer)
	{
		// Each vertex is 5 floats (3 position, 2 texture coordinates), hence the 20-byte stride;
		// moving the buffer position to 3 makes the second pointer start at the first texture
		// coordinate.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iPosition, 3,
				GLES20.GL_FLOAT, false,
				5 * 4,
				vertexBuffer);

		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iTexCoords, 2,
				GLES20.GL_FLOAT, false,
				5 * 4,
				vertexBuffer);

		Matrix.setIdentityM(glSurfaceRenderer.m_fIdentity, 0);
		// Translation is negated for the renderer's view setup; the panda position is relative to
		// PlayScreen.cameraOffset.
		Matrix.translateM(glSurfaceRenderer.m_fIdentity, 0, -(PlayScreen.cameraOffset.x + this.x), -(PlayScreen.cameraOffset.y + this.y), 1f);

		// Combines the model translation with view and then projection, leaving projection * view
		// * model in m_fVPMatrix for upload to the shader.
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fViewMatrix, 0, glSurfaceRenderer.m_fIdentity, 0);
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fProjMatrix, 0, glSurfaceRenderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glSurfaceRenderer.iVPMatrix, 1, false, glSurfaceRenderer.m_fVPMatrix, 0);

		// TEXTURE_IDS maps textureIndex to a slot in the renderer's playScreenTextures; the
		// sampler is pointed at texture unit 0.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glSurfaceRenderer.textureSource.playScreenTextures[TEXTURE_IDS[this.textureIndex]]);
		GLES20.glUniform1i(glSurfaceRenderer.iTexLoc, 0);

		// Six indices from drawListBuffer form the quad's two triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);
	}

	public void destroy()
	{
		this.vertexBuffer = null;
		this.drawListBuffer = null;
	}
}
