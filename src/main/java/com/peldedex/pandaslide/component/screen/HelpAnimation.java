/*
 * Plays a looping help animation by swapping the texture on one fixed quad (256 and 512 passed to
 * createVertexBuffer). update counts calls and, every 30 of them, advances frameIndex through the
 * 15 frames of a 5 by 3 grid. draw binds helpSpriteTextures[frameIndex], so that array needs at
 * least 15 entries.
 */
package com.peldedex.pandaslide.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class HelpAnimation
{
	private static final String TAG = "HelpAnimation";

	/**
	 * Starts at 10, so the first frame change comes after 20 updates instead of 30.
	 */
	private int gameFrameCount = 10;

	private int frameColumn = 5;
	private int frameRow = 3;

	private int frameIndex = 0;
	
	private PointF position;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public HelpAnimation(GL2GameSurfaceRenderer glSurfaceRenderer, PointF position)
	{
		this.position = position;

		this.vertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 256, 512);
		this.drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void update()
	{
		// advance one sprite frame every 30 game frames
		this.gameFrameCount++;
		if(this.gameFrameCount >= 30)
		{
			this.gameFrameCount = 0;

			this.frameIndex++;
			// frameIndex runs from 0 to 14, and one full loop takes 15 * 30 = 450 updates.
			if(this.frameIndex == this.frameColumn * this.frameRow)
				this.frameIndex = 0;
		}
	}

	public void draw(GL2GameSurfaceRenderer glSurfaceRenderer)
	{
		this.vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iPosition, 3,
				GLES20.GL_FLOAT, false,
				5 * 4,
				this.vertexBuffer);

		this.vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iTexCoords, 2,
				GLES20.GL_FLOAT, false,
				5 * 4,
				this.vertexBuffer);

		Matrix.setIdentityM(glSurfaceRenderer.m_fIdentity, 0);
		Matrix.translateM(glSurfaceRenderer.m_fIdentity, 0, -this.position.x, -this.position.y, 1f);

		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fViewMatrix, 0, glSurfaceRenderer.m_fIdentity, 0);
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fProjMatrix, 0, glSurfaceRenderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glSurfaceRenderer.iVPMatrix, 1, false, glSurfaceRenderer.m_fVPMatrix, 0);

		// Each frame is a separate texture rather than a region of one image, so the vertex
		// buffer's texture coordinates stay the same for every frame.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glSurfaceRenderer.textureSource.helpSpriteTextures[this.frameIndex]);
		GLES20.glUniform1i(glSurfaceRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);
	}

	public void destroy()
	{
		this.vertexBuffer = null;
		this.drawListBuffer = null;
	}
}
