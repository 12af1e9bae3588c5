/*
 * Draws the credits as three quads stacked in y from one shared position. A logo 256 units tall
 * comes first, then a first name block 1024 tall starting at +256, then a second name block 128
 * tall starting at +1280. Each quad has its own vertex buffer, all three share one index buffer,
 * and each takes its texture from the renderer's creditScreenTextures. position is the caller's
 * PointF, so changing it moves all three blocks together. draw never reads height, which is public
 * for callers.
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

public class CreditDetails 
{
	private static final String TAG = "CreditDetails";

	public float height = 1405f;
	private float alpha = 1.0f;

	public PointF position;

	private FloatBuffer logoVertexBuffer;
	private FloatBuffer name1VertexBuffer;
	private FloatBuffer name2VertexBuffer;
	private ShortBuffer drawListBuffer;

	public CreditDetails(GL2GameSurfaceRenderer glSurfaceRenderer, PointF position)
	{
		this.position = position;

		// The third argument is the quad's height and the fourth its width: the y offsets in draw
		// step by 256 and then 1024, these same values.
		this.logoVertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 256, 512);
		this.name1VertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 1024, 512);
		this.name2VertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 128, 512);
		this.drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer glSurfaceRenderer)
	{
		//Draw logo
		this.logoVertexBuffer.position(0);
		// The logo is drawn before any alpha is sent here, so it uses whatever alpha uniform was
		// set last, which from the second frame on is this.alpha from the name blocks.
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iPosition, 3,
				GLES20.GL_FLOAT, false,
				5 * 4,
				this.logoVertexBuffer);

		this.logoVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iTexCoords, 2,
				GLES20.GL_FLOAT, false,
				5 * 4,
				this.logoVertexBuffer);

		Matrix.setIdentityM(glSurfaceRenderer.m_fIdentity, 0);
		Matrix.translateM(glSurfaceRenderer.m_fIdentity, 0, -this.position.x, -this.position.y, 1f);

		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fViewMatrix, 0, glSurfaceRenderer.m_fIdentity, 0);
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fProjMatrix, 0, glSurfaceRenderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glSurfaceRenderer.iVPMatrix, 1, false, glSurfaceRenderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glSurfaceRenderer.textureSource.creditScreenTextures[TextureSource.CREDIT_LOGO]);
		GLES20.glUniform1i(glSurfaceRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);

		//Draw first name block
		this.name1VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iPosition, 3,
				GLES20.GL_FLOAT, false,
				5 * 4,
				this.name1VertexBuffer);

		this.name1VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iTexCoords, 2,
				GLES20.GL_FLOAT, false,
				5 * 4,
				this.name1VertexBuffer);

		// alpha stays at 1.0, since nothing in this class changes it.
		GLES20.glUniform1f(glSurfaceRenderer.iAlpha, this.alpha);

		Matrix.setIdentityM(glSurfaceRenderer.m_fIdentity, 0);
		// Starts just past the 256 unit tall logo.
		Matrix.translateM(glSurfaceRenderer.m_fIdentity, 0, -this.position.x, -(this.position.y + 256), 1f);

		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fViewMatrix, 0, glSurfaceRenderer.m_fIdentity, 0);
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fProjMatrix, 0, glSurfaceRenderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glSurfaceRenderer.iVPMatrix, 1, false, glSurfaceRenderer.m_fVPMatrix, 0);

		// Makes unit 0 active so the bind lands on the unit the sampler reads, matching the
		// glUniform1i(..., 0) below.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glSurfaceRenderer.textureSource.creditScreenTextures[TextureSource.CREDIT_NAME1]);
		GLES20.glUniform1i(glSurfaceRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);

		//Draw second name block
		this.name2VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iPosition, 3,
				GLES20.GL_FLOAT, false,
				5 * 4,
				this.name2VertexBuffer);

		this.name2VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(
				glSurfaceRenderer.iTexCoords, 2,
				GLES20.GL_FLOAT, false,
				5 * 4,
				this.name2VertexBuffer);

		GLES20.glUniform1f(glSurfaceRenderer.iAlpha, this.alpha);

		Matrix.setIdentityM(glSurfaceRenderer.m_fIdentity, 0);
		// 256 + 1024 = 1280, so the block starts after the logo and the first name block.
		Matrix.translateM(glSurfaceRenderer.m_fIdentity, 0, -this.position.x, -(this.position.y + 256 + 1024), 1f);

		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fViewMatrix, 0, glSurfaceRenderer.m_fIdentity, 0);
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fProjMatrix, 0, glSurfaceRenderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glSurfaceRenderer.iVPMatrix, 1, false, glSurfaceRenderer.m_fVPMatrix, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glSurfaceRenderer.textureSource.creditScreenTextures[TextureSource.CREDIT_NAME2]);
		GLES20.glUniform1i(glSurfaceRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);
	}

	public void destroy()
	{
		// Only the buffer references are dropped; the textures come from the renderer's
		// textureSource and are left untouched.
		this.logoVertexBuffer = null;
		this.name1VertexBuffer = null;
		this.name2VertexBuffer = null;
		this.drawListBuffer = null;
	}
}
