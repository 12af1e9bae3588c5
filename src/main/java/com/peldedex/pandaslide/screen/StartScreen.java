package com.peldedex.pandaslide.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.screen.Background;
import com.peldedex.pandaslide.component.screen.InvisibleButton;
import com.peldedex.pandaslide.data.TextureSource;

/**
 * Title screen with a full-size background and two invisible hit areas, play and settings, laid
 * out in 1024x512 space.
 */
public class StartScreen
{
	// region.. private properties ..
	
	// debug TAG
	private static final String TAG = "StartScreen";
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background bg;
	
	private InvisibleButton playButton;
	private InvisibleButton settingsButton;
	
	// endregion
	
	//region.. public properties ..
	
	public boolean isPlayButtonPressed = false;
	public boolean isSettingsButtonPressed = false;
	public boolean enabled = true;	
	
	// endregion
	
	public StartScreen(GL2GameSurfaceRenderer renderer)
	{		
		this.renderer = renderer;
		
		// initialize background component
		bg = new Background(renderer, new PointF(0, 0), new PointF(1024, 512), renderer.textureSource.startScreenTextures[TextureSource.START_SCREEN_BG]);
		
		playButton = new InvisibleButton(new PointF( 537, 200 ), new PointF( 236, 91 ));
		settingsButton = new InvisibleButton(new PointF( 100, 327 ), new PointF( 182, 73 ));
	}
	
	// region.. public methods ..
	
	/**
	 * Method which updates all the components contains in this screen 
	 */	
	public void update()
	{
		// The pressed flags are valid only until the next update call, so the owner must poll them
		// right after update.
		isPlayButtonPressed = false;
		isSettingsButtonPressed = false;
		
		if(playButton.getIsTouched())
		{
			isPlayButtonPressed = true;
			
			enabled = false;
			
			playButton.update();
		}
		
		// This is a separate if rather than else-if, so both flags can be set in one frame if both
		// buttons were touched.
		if(settingsButton.getIsTouched())
		{
			isSettingsButtonPressed = true;
			
			enabled = false;
			
			settingsButton.update();
		}			
	}
	
	/**
	 * Method which draws all the components contains in this screen 
	 */		
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		// active surface texture0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);		
		
		// set alpha values which will be used in fragment shader
		GLES20.glUniform1f(renderer.iAlpha, 1f);
		
		// draw background
		bg.draw(renderer);
	}
	
	/** 
	 * Method which will be called by activity when the screen is touched
	 */
	public void onTouchEvent(MotionEvent e)
	{
		// After any button fires, enabled stays false and further touches are ignored; the owner
		// must set it true again to reuse the screen.
		if(enabled) 
		{
			int action = e.getAction();
			
			if(action == MotionEvent.ACTION_UP)
			{
				PointF point = renderer.getScaledTouchLocation(e.getX(), e.getY());
				
	        	playButton.onTouchEvent(point);
	        	settingsButton.onTouchEvent(point);
			}
		}
	}
	
	public void destroy()
	{
		bg.destroy();
	}
	
	// endregion
}
