package com.peldedex.pandaslide.component.screen;

import android.graphics.PointF;
import android.graphics.RectF;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;

/**
 * Toggle at position: a touch inside size flips it, and it shows the on or the off texture in a
 * quad of textureSize. The texture IDs are owned by the caller.
 */
public class OnOffButton
{
	private static final String TAG = "OnOffButton";

	private RectF rect;
	private Background onImage;
	private Background offImage;

	private boolean isOn;
	private boolean isStateChanged = false;

	public OnOffButton(GL2GameSurfaceRenderer glSurfaceRenderer, PointF position, PointF size, boolean isOn,
			PointF textureSize, int onTextureID, int offTextureID)
	{
		this.isOn = isOn;
		this.rect = new RectF(position.x, position.y, position.x + size.x, position.y + size.y);

		// Both images use textureSize, while the hit area uses size. The two may differ.
		this.onImage = new Background(glSurfaceRenderer, position, textureSize, onTextureID);
		this.offImage = new Background(glSurfaceRenderer, position, textureSize, offTextureID);
	}

	/**
	 * A point inside the button flips its state and marks it changed until update().
	 */
	public void onTouchEvent(PointF point)
	{
		// Every call inside the area flips the state, so two calls for one tap leave it as it was.
		if(this.rect.contains(point.x, point.y))
		{
			this.isOn = !this.isOn;
			// The changed mark stays true until update(), even if a second flip has restored the
			// state.
			this.isStateChanged = true;
		}
	}

	public boolean getIsStateChanged()
	{
		return this.isStateChanged;
	}

	public boolean getIsOn()
	{
		return this.isOn;
	}

	/**
	 * Clears the changed mark once the screen has acted on it.
	 */
	public void update()
	{
		this.isStateChanged = false;
	}

	public void draw(GL2GameSurfaceRenderer glSurfaceRenderer)
	{
		if(this.isOn)
			this.onImage.draw(glSurfaceRenderer);
		else
			this.offImage.draw(glSurfaceRenderer);
	}

	public void destroy()
	{
		this.onImage.destroy();
		this.offImage.destroy();
	}
}
