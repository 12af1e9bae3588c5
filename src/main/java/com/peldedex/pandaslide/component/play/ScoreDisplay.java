/*
 * Draws the distance and the coin count as two 128 by 32 text images, one offset 32 in y from the
 * other. Text is painted with Android's Canvas into two bitmaps, which loadTexture turns into GL
 * textures. updateDistanceTexture and updateCoinTexture repaint the bitmaps. draw copies each
 * bitmap into its texture with texSubImage2D before drawing it, so a repaint shows on the next
 * draw. The coin image also carries the honey icon that the constructor loads from assets. destroy
 * deletes the textures and recycles the bitmaps, so no other method may be called after it.
 */
package com.peldedex.pandaslide.component.play;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.GameActivity;
import com.peldedex.pandaslide.OpenGLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ScoreDisplay
{
	private static final String TAG = "ScoreDisplay";

	/**
	 * Texture names: index 0 holds the distance image and index 1 the coin image.
	 */
	private int[] itextIDs = new int[2];
	public float x = 0f, y = 0f;

	private Paint txtPaint;
	private Paint strokePaint;

	private Bitmap coinBitmap;
	private Bitmap distanceTextureBitmap;
	private Bitmap coinTextureBitmap;
	private Canvas bmpCanvas;

	private FloatBuffer         vertexBuffer;
	private ShortBuffer         drawListBuffer;

	public ScoreDisplay(GL2GameSurfaceRenderer glSurfaceRenderer, float x, float y)
	{
		this.x = x;
		this.y = y;
		// Quad sized to the 128 wide by 32 high bitmaps created below.
		this.vertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 32, 128);
		this.drawListBuffer = OpenGLUtils.createDrawListBuffer();

		this.txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		this.txtPaint.setTextSize(20);
		this.txtPaint.setColor(0xffffffff);

		// Same text size as txtPaint but stroked in black 3 pixels wide; each update draws it
		// first, so the white fill lands on top and leaves a dark outline.
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		this.strokePaint.setTextSize(20);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(3);
		this.strokePaint.setColor(0xff000000);

		this.distanceTextureBitmap = Bitmap.createBitmap(128, 32, Bitmap.Config.ARGB_8888);
		this.coinTextureBitmap = Bitmap.createBitmap(128, 32, Bitmap.Config.ARGB_8888);

		this.bmpCanvas = new Canvas();

		// If the asset cannot be opened, the error is logged and coinBitmap stays null.
		try (InputStream stream = ((GameActivity)glSurfaceRenderer.context).assetManager.open("img/play_screen/honey.png"))
		{
			this.coinBitmap = BitmapFactory.decodeStream(stream);
		} 
		catch (IOException e) 
		{
			Log.e(TAG, e.getMessage());
		}

		loadTexture(glSurfaceRenderer);
	}

	public void loadTexture(GL2GameSurfaceRenderer glSurfaceRenderer)
	{
		this.itextIDs[0] = OpenGLUtils.LoadTexture(this.distanceTextureBitmap, false);
		this.itextIDs[1] = OpenGLUtils.LoadTexture(this.coinTextureBitmap, false);
	}

	public void updateDistanceTexture(int distance)
	{
		// Clearing to transparent first stops digits from a longer earlier value showing through
		// the new text.
		this.distanceTextureBitmap.eraseColor(0x00000000);

		String txt = distance +" m";
		Rect rect = new Rect();
		txtPaint.getTextBounds(txt, 0, txt.length(), rect);
		// Text width taken from the measured bounds, adding any left offset of the first glyph.
		float tw = rect.right + Math.abs(rect.left);

		// Right-aligns the text with a 4 pixel margin: for a 40 pixel wide "125 m", x = 128 - 44 =
		// 84; y 22 is the baseline inside the 32 pixel height.
		float x = this.distanceTextureBitmap.getWidth() - (tw + 4);
		this.bmpCanvas.setBitmap(this.distanceTextureBitmap);
		this.bmpCanvas.drawText(txt, x, 22, this.strokePaint);
		this.bmpCanvas.drawText(txt, x, 22, this.txtPaint);
	}

	public void updateCoinTexture(int coin)
	{
		this.coinTextureBitmap.eraseColor(0x00000000);

		String txt = coin +"";
		Rect rect = new Rect();
		txtPaint.getTextBounds(txt, 0, txt.length(), rect);
		float tw = rect.right + Math.abs(rect.left);

		// Leaves 32 pixels free on the right for the icon: a 20 pixel wide count starts at x = 128
		// - 52 = 76.
		float x = this.coinTextureBitmap.getWidth() - (tw + 32);
		this.bmpCanvas.setBitmap(this.coinTextureBitmap);
		this.bmpCanvas.drawText(txt, x, 22, this.strokePaint);
		this.bmpCanvas.drawText(txt, x, 22, this.txtPaint);

		// The top-left 32 by 32 of the honey image fills the rightmost 32 columns, 96 to 128, next
		// to the right-aligned count.
		this.bmpCanvas.drawBitmap(this.coinBitmap, new Rect(0, 0, 32, 32), 
				new Rect(96, 0, 128, 32), null);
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
		Matrix.translateM(glSurfaceRenderer.m_fIdentity, 0, -this.x, -this.y, 1f);

		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fViewMatrix, 0, glSurfaceRenderer.m_fIdentity, 0);
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fProjMatrix, 0, glSurfaceRenderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glSurfaceRenderer.iVPMatrix, 1, false, glSurfaceRenderer.m_fVPMatrix, 0);

		// The bitmap is copied into the bound texture on every draw, whether or not it was
		// repainted since the last one.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.itextIDs[0]);
		GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, this.distanceTextureBitmap);
		GLES20.glUniform1i(glSurfaceRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);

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
		// Offset by a further 32 in y, one bitmap height, so the coin image does not overlap the
		// distance image.
		Matrix.translateM(glSurfaceRenderer.m_fIdentity, 0, -this.x, -(this.y + 32), 1f);

		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fViewMatrix, 0, glSurfaceRenderer.m_fIdentity, 0);
		Matrix.multiplyMM(glSurfaceRenderer.m_fVPMatrix, 0, glSurfaceRenderer.m_fProjMatrix, 0, glSurfaceRenderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glSurfaceRenderer.iVPMatrix, 1, false, glSurfaceRenderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.itextIDs[1]);
		GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, this.coinTextureBitmap);
		GLES20.glUniform1i(glSurfaceRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);
	}

	public void destroy()
	{
		// Deletes both texture names in one call before the array is dropped.
		GLES20.glDeleteTextures(2, this.itextIDs, 0);
		this.itextIDs = null;

		this.distanceTextureBitmap.recycle();
		this.coinTextureBitmap.recycle();
	}
}
