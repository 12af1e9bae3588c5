/*
 * Draws a spinning progress circle. update turns the angle by a fixed step, and draw builds the
 * model matrix from the stored position and that angle, joins it to the renderer's view and
 * projection matrices and draws the common circle texture as one quad. Each vertex holds x, y, z,
 * u, v, so both attribute pointers use a 20-byte stride, starting at float 0 and at float 3.
 */
package com.peldedex.pandaslide.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;
import com.peldedex.pandaslide.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The common 64x64 progress circle centred on position, turned one step on every update.
 */
public class ProgressAnimation
{
	private static final String TAG = "ProgressAnimation";

	private static final float STEP_IN_DEGREE = 10f;

	private float angleInDegree = 0;

	private PointF position;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public ProgressAnimation(GL2GameSurfaceRenderer glSurfaceRenderer, PointF position)
	{
		this.position = position;

		// A top and left of -32 with a size of 64 put the corners at 32 and -32 on each axis, so
		// the quad is centred on its own origin.
		this.vertexBuffer = OpenGLUtils.createVertexBuffer(-32, -32, 64, 64);
		this.drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void update()
	{
		// The modulo keeps the angle between 0 and 350: from 350 the next step gives 360 % 360 =
		// 0.
		this.angleInDegree = (this.angleInDegree + STEP_IN_DEGREE) % 360;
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
		// The position is negated because the view mirrors both axes, as createVertexBuffer
		// describes.
		Matrix.translateM(glSurfaceRenderer.m_fIdentity, 0, -this.position.x, -this.position.y, 1f);
		// The quad is centred on the translation, so it turns about the position.
		Matrix.rotateM(glSurfaceRenderer.m_fIdentity, 0, this.angleInDegree, 0f, 0f, 1f);

		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fViewMatrix, 0, glSurfaceRenderer.m_fIdentity, 0);
		// The first multiply gives view × model and this one puts projection in front, so the
		// uniform holds projection × view × model.
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fProjMatrix, 0, glSurfaceRenderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glSurfaceRenderer.iVPMatrix, 1, false, glSurfaceRenderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glSurfaceRenderer.textureSource.commonTextures[TextureSource.PROGRESS_ANIMATION_CIRCLE]);
		GLES20.glUniform1i(glSurfaceRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);
	}

	public void destroy()
	{
		// The circle texture is one of the renderer's common textures, so only the buffers are
		// dropped here.
		this.vertexBuffer = null;
		this.drawListBuffer = null;
	}
}
