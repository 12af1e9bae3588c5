/*
 * Draws one textured quad of a given size at a given position with full opacity, using the
 * renderer's shared shader locations and matrices. The constructor keeps the caller's PointF as
 * position, so moving that object moves the background on the next draw.
 */
package com.peldedex.pandaslide.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Background
{
	private static final String TAG = "Background";

	private int textureID = 0;
	public PointF  position = new PointF();

	private float alpha = 1.0f;

	private FloatBuffer         vertexBuffer;
	private ShortBuffer         drawListBuffer;

	public Background(GL2GameSurfaceRenderer glSurfaceRenderer, 
			PointF position, PointF size, int textureID)
	{
		this.textureID = textureID;
		this.position = position;

		// Passed as size.y then size.x, the order in which ScoreDisplay passes 32 then 128 for its
		// 128 wide by 32 high quad.
		this.vertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, size.y, size.x);
		this.drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer glSurfaceRenderer)
	{
		// The alpha uniform stays set across every draw in the program, so it is sent again here
		// (1.0) rather than left at whatever the previous component set.
		GLES20.glUniform1f(glSurfaceRenderer.iAlpha, this.alpha);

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
		// Model translation is negated, as in the other components, with z set to 1.
		Matrix.translateM(glSurfaceRenderer.m_fIdentity, 0, -this.position.x, -this.position.y, 1f);

		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fViewMatrix, 0, glSurfaceRenderer.m_fIdentity, 0);
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fProjMatrix, 0, glSurfaceRenderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glSurfaceRenderer.iVPMatrix, 1, false, glSurfaceRenderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureID);
		GLES20.glUniform1i(glSurfaceRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);
	}

	public void destroy()
	{
		this.vertexBuffer = null;
		this.drawListBuffer = null;
	}
}
