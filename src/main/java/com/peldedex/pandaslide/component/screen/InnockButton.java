package com.peldedex.pandaslide.component.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;

/**
 * Drawn button at (x, y): touchRect is its hit area and drawRect its textured quad, both relative
 * to (x, y). The texture ID is owned by the caller.
 */
public class InnockButton
{
	private static final String TAG = "InnockButton";

	public float x = 0f, y = 0f;

	private RectF touchRect;
	private Background image;

	private boolean isTouched = false;

	public InnockButton(GL2GameSurfaceRenderer glSurfaceRenderer, float x, float y, int textureID,
			RectF touchRect, RectF drawRect)
	{
		this.x = x;
		this.y = y;
		this.touchRect = touchRect;

		// The draw offset is fixed here. Changing x or y later moves the hit area but not the
		// image.
		this.image = new Background(glSurfaceRenderer, new PointF(x + drawRect.left, y + drawRect.top),
				new PointF(drawRect.width(), drawRect.height()), textureID);
	}

	/**
	 * Marks the button touched when a finger lifts inside its hit area; other actions are ignored.
	 */
	public void onTouchEvent(int action, PointF point)
	{
		// The point is made relative to (x, y) before it is tested against touchRect.
		if(action == MotionEvent.ACTION_UP
				&& this.touchRect.contains(point.x - this.x, point.y - this.y))
			this.isTouched = true;
	}

	public boolean getIsTouched()
	{
		return this.isTouched;
	}

	/**
	 * Clears the mark once the screen has acted on it.
	 */
	public void update()
	{
		this.isTouched = false;
	}

	public void draw(GL2GameSurfaceRenderer glSurfaceRenderer)
	{
		this.image.draw(glSurfaceRenderer);
	}

	public void destroy()
	{
		this.image.destroy();
	}
}
