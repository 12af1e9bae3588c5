package com.peldedex.pandaslide.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;

/**
 * One line of outlined text drawn into its own 256x64 texture and shown with its top-left at
 * (x, y). Style 2 is the score (bold, yellow), style 1 a detail line (white).
 */
public class ScoreText
{
	private static final String TAG = "ScoreText";

	private int[] itextIDs = new int[1];
	private Background image;

	public ScoreText(GL2GameSurfaceRenderer glSurfaceRenderer, float x, float y, int style, float textSize, String text)
	{
		Paint txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		txtPaint.setTextSize(textSize);
		// Any style other than 2 is drawn white at normal weight.
		txtPaint.setFakeBoldText(style == 2);
		txtPaint.setColor(style == 2 ? 0xffffd23c : 0xffffffff);

		// The copy keeps the size, weight and flags. The stroke is drawn first so the fill covers
		// the inner half of the outline.
		Paint strokePaint = new Paint(txtPaint);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setColor(0xff000000);

		// The baseline sits one text size down, so the glyphs start near the top of the quad.
		Bitmap bitmap = Bitmap.createBitmap(256, 64, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// x 2 leaves room for the 1.5 px of stroke outside the first glyph. Text wider than the
		// bitmap is clipped.
		canvas.drawText(text, 2, textSize, strokePaint);
		canvas.drawText(text, 2, textSize, txtPaint);

		this.itextIDs[0] = OpenGLUtils.LoadTexture(bitmap, true);
		this.image = new Background(glSurfaceRenderer, new PointF(x, y), new PointF(256, 64), this.itextIDs[0]);
	}

	public void draw(GL2GameSurfaceRenderer glSurfaceRenderer)
	{
		this.image.draw(glSurfaceRenderer);
	}

	public void destroy()
	{
		GLES20.glDeleteTextures(1, this.itextIDs, 0);
		this.image.destroy();
	}
}
