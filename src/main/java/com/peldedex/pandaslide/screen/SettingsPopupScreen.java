/*
 * Shows a settings popup, lays it out in 1024x512 space, and turns touches into settings changes
 * or popup actions. onTouchEvent hands each release point to three invisible hit areas and two
 * on/off toggles. update() then acts on at most one of them per call and reports an about or close
 * choice through public flags. The enabled flag decides whether touches are passed on at all.
 */
package com.peldedex.pandaslide.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.screen.Background;
import com.peldedex.pandaslide.component.screen.InvisibleButton;
import com.peldedex.pandaslide.component.screen.OnOffButton;
import com.peldedex.pandaslide.data.TextureSource;

public class SettingsPopupScreen
{
	// region.. private properties ..
	
	// debug TAG
	private static final String TAG = "SettingsPopupScreen";	
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background trBackground;
	private Background background;
	
	private InvisibleButton privacyPolicyButton;
	private InvisibleButton aboutButton;
	private InvisibleButton closeButton;
	private OnOffButton soundsButton;
	private OnOffButton musicButton;
	
	// endregion
	
	//region.. public properties ..
	
	public boolean isAboutButtonClicked = false;
	public boolean isCloseButtonClicked = false;
	public boolean enabled = false;
	
	// endregion
	
	public SettingsPopupScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		// The cover spans the whole 1024x512 area, behind the 512x512 panel placed at (158,85).
		trBackground = new Background(renderer, new PointF(0, 0), new PointF(1024, 512), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		background = new Background(renderer, new PointF(158, 85), new PointF(512, 512), renderer.textureSource.settingsPopupTextures[TextureSource.SETTINGS_POPUP_BG]);
		
		privacyPolicyButton = new InvisibleButton(new PointF(300, 274), new PointF(192, 42));
		aboutButton = new InvisibleButton(new PointF(300, 327), new PointF(192, 42));
		closeButton = new InvisibleButton(new PointF(569, 99), new PointF(56, 66));
		
		// The starting state comes from the stored setting, so the toggle shows the saved choice.
		// Both toggles use the same on and off textures.
		soundsButton = new OnOffButton(renderer, new PointF(452, 182), new PointF(80, 28), renderer.dataSource.getIsSoundsOn(), new PointF(128, 32), renderer.textureSource.settingsPopupTextures[TextureSource.SETTINGS_SOUND_ON], renderer.textureSource.settingsPopupTextures[TextureSource.SETTINGS_SOUND_OFF]);
		musicButton = new OnOffButton(renderer, new PointF(452, 222), new PointF(80, 28), renderer.dataSource.getIsMusicOn(), new PointF(128, 32), renderer.textureSource.settingsPopupTextures[TextureSource.SETTINGS_SOUND_ON], renderer.textureSource.settingsPopupTextures[TextureSource.SETTINGS_SOUND_OFF]);
		
		// Touch input is accepted as soon as the popup is built.
		enabled = true;
	}
	
	// region.. public methods ..
	
	public void update()
	{
		// The flags are cleared on every call, so a click reads as true for only the one update
		// that handles it.
		isAboutButtonClicked = false;
		isCloseButtonClicked = false;
		
		// This is an else-if chain, so in any one call only the first control that matches, in
		// this order, is handled.
		if(privacyPolicyButton.getIsTouched())
		{
			privacyPolicyButton.update();
			
			Uri uri = Uri.parse("http://studio.example/privacy.html");
			
			Intent intent = new Intent( Intent.ACTION_VIEW, uri );
			
			// A failed launch is caught and logged, so the game keeps running.
			try 
			{
				renderer.context.startActivity(intent);
			} 
			catch(SecurityException se)
			{
			    Log.d(TAG, "SecurityException Error");
			}
			catch(ActivityNotFoundException anfe)
			{
				Log.d(TAG, "ActivityNotFoundException Error");
			}
		}
		else if(aboutButton.getIsTouched()) 
		{
			isAboutButtonClicked = true;
			
			// Further touches are ignored until the caller sets enabled again.
			enabled = false;
			
			aboutButton.update();
		}
		else if(closeButton.getIsTouched()) 
		{
			isCloseButtonClicked = true;
			
			enabled = false;
			
			closeButton.update();
		}
		else if(soundsButton.getIsStateChanged()) 
		{
			soundsButton.update();
			
			// The new toggle state is saved to the data source.
			renderer.dataSource.setIsSoundsOn(soundsButton.getIsOn());
		}
		else if(musicButton.getIsStateChanged()) 
		{			
			musicButton.update();
			
			renderer.dataSource.setIsMusicOn(musicButton.getIsOn());
			
			// Music is started or stopped at once, so the change takes effect without waiting for
			// a screen change.
			if(musicButton.getIsOn())
			{
				renderer.soundManager.loadAndPlayBackgroundSound(renderer.soundManager.backgroundSound);
			}
			else
			{
				renderer.soundManager.stopBackgroundSound();
			}
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		// active surface texture0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);		
		
		// set alpha values which will be used in fragment shader
		GLES20.glUniform1f(renderer.iAlpha, 1f);
		
		trBackground.draw(renderer);
		background.draw(renderer);
		
		// The hit areas are invisible, so only the two toggles are drawn. They are drawn after
		// both backgrounds so they sit on top.
		soundsButton.draw(renderer);
		musicButton.draw(renderer);
	}
	
	public void onTouchEvent(MotionEvent e)
	{
		if(enabled) 
		{
			int action = e.getAction();
			
			// Only a release counts. The point is scaled into screen space first, and then every
			// control tests the same point.
			if(action == MotionEvent.ACTION_UP)
			{
				PointF point = renderer.getScaledTouchLocation(e.getX(), e.getY());
				
				privacyPolicyButton.onTouchEvent(point);
				aboutButton.onTouchEvent(point);
				closeButton.onTouchEvent(point);
				
				soundsButton.onTouchEvent(point);
				musicButton.onTouchEvent(point);
			}
		}
	}
	
	/**
	 * Only the four drawn components are destroyed here.
	 */
	public void destroy()
	{
		trBackground.destroy();
		background.destroy();
		
		soundsButton.destroy();
		musicButton.destroy();
	}
	
	// endregion
}
