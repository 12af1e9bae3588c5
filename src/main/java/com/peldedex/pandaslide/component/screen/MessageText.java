package com.peldedex.pandaslide.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;

/**
 * A message drawn into a 512x256 texture laid over the message panel at (x, y): dark text, broken
 * at spaces into centred lines above the panel's OK button.
 */
public class MessageText
{
	private static final String TAG = "MessageText";

	private static final float MAX_LINE_WIDTH = 440;
	private static final int MAX_LINES = 3;

	private int[] itextIDs = new int[1];
	private Background image;

	public MessageText(GL2GameSurfaceRenderer glSurfaceRenderer, float x, float y, String message)
	{
		Paint txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		txtPaint.setTextSize(26);
		txtPaint.setColor(0xff202020);
		txtPaint.setTextAlign(Paint.Align.CENTER);

		Bitmap bitmap = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		int start = 0;
		for(int line = 0; line < MAX_LINES && start < message.length(); line++)
		{
			// breakText counts the characters from start that fit within 440 px. Adding start
			// turns that count into an end index.
			int end = start + txtPaint.breakText(message, start, message.length(), true, MAX_LINE_WIDTH, null);
			// A line that does not reach the end is cut at its last space, when it has one.
			int space = message.lastIndexOf(' ', end);
			// A line with no space after start is cut mid-word at the width limit.
			if(end < message.length() && space > start)
				end = space;
			// With centre alignment, x 256 is the bitmap's middle. Baselines fall at 70, 104 and
			// 138, and text past the third line is never drawn. trim drops the space a cut line
			// would begin with.
			canvas.drawText(message.substring(start, end).trim(), 256, 70 + line * 34, txtPaint);
			start = end;
		}

		this.itextIDs[0] = OpenGLUtils.LoadTexture(bitmap, true);
		this.image = new Background(glSurfaceRenderer, new PointF(x, y), new PointF(512, 256), this.itextIDs[0]);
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
