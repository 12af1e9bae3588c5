package com.peldedex.pandaslide.component.screen;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Hit area over a button that is part of a screen's background artwork; it draws nothing.
 */
public class InvisibleButton
{
	private static final String TAG = "InvisibleButton";

	private RectF rect;

	private boolean isTouched = false;

	public InvisibleButton(PointF position, PointF size)
	{
		// RectF.contains includes left and top but not right and bottom. Position (10, 20) with
		// size (30, 40) covers x from 10 up to 40.
		this.rect = new RectF(position.x, position.y, position.x + size.x, position.y + size.y);
	}

	/**
	 * Marks the button touched when the point, in design coordinates, lies inside its area.
	 */
	public void onTouchEvent(PointF point)
	{
		// Any action counts here. The caller picks which ones to pass.
		if(this.rect.contains(point.x, point.y))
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
}
