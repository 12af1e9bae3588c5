/*
 * Shows the pause popup: a full-screen dimming cover and a panel whose artwork shows quit, play
 * and help buttons. Hit testing uses three invisible buttons laid over that artwork, so nothing
 * besides the two backgrounds is drawn. onTouchEvent sends the scaled point of each plain
 * ACTION_UP to all three buttons. update then turns each touched button into its clicked flag and
 * disables input. A caller checks the flags after update to decide what to do next.
 */
package com.peldedex.pandaslide.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.screen.Background;
import com.peldedex.pandaslide.component.screen.InvisibleButton;
import com.peldedex.pandaslide.data.TextureSource;

public class PausedPopupScreen 
{
	private final static String TAG = "PausedPopupScreen";
	/*
	===========================================================
		Private Variables
	===========================================================
    */		
	private Background trBackground; // background used to dim what's behind
 	private Background background;
 	private InvisibleButton quitButton;
 	private InvisibleButton playButton;
 	private InvisibleButton helpButton;
	private GL2GameSurfaceRenderer renderer;
	
	/*
	===========================================================
		State Variables
	===========================================================
    */
	public boolean isQuitButtonClicked = false;
	public boolean isPlayButtonClicked = false;
	public boolean isHelpButtonClicked = false;
	public boolean enabled = false;
	
	/*
	===========================================================
		Constructor
	===========================================================
	*/		
	public PausedPopupScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
	
		this.trBackground 	 = new Background(renderer,	new PointF(0, 0), 		new PointF(1024,512), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		this.background 	 = new Background(renderer,	new PointF(160, 122), 	new PointF(512,256),  renderer.textureSource.pausedPopupTextures[TextureSource.PAUSED_POPUP_BG]);
		// Invisible buttons take no texture; they are placed by the two points over matching areas
		// of the panel's image.
		this.quitButton 	 = new InvisibleButton(new PointF(223,229), new PointF(96,116));
		this.playButton 	 = new InvisibleButton(new PointF(491,203), new PointF(96,116));
		this.helpButton 	 = new InvisibleButton(new PointF(374,225), new PointF(58,66));
		enabled = true;
	} 
	
	/**
	 ===========================================================
	 	Main Functions 
	 ===========================================================
	 */	
	public void update()
	{
		// The quit and play flags are cleared at the start of each update, so each reads true only
		// in the update that consumes its touch.
		isQuitButtonClicked = false;
		isPlayButtonClicked = false;
		
		// Each button is checked on its own, so if one lift hit more than one button, more than
		// one flag would be set in the same update.
		if(quitButton.getIsTouched())
		{
			isQuitButtonClicked = true;
			enabled = false;
			
			quitButton.update();
		}
		
		if(playButton.getIsTouched()) 
		{
			isPlayButtonClicked = true;
			enabled = false;
			
			playButton.update();
		}
		
		if(helpButton.getIsTouched())
		{
			isHelpButtonClicked = true;
			enabled = false;
			helpButton.update();
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{ 
		// Pass opaque alpha
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha,1);
		
		// Only the cover and panel are drawn, because the buttons' visuals are part of the panel
		// image.
		trBackground.draw(renderer);
		background.draw(renderer);
	} 
	
	/**
	 ===========================================================
	 	Touch Events
	 ===========================================================
	 */	
	public void onTouchEvent(MotionEvent ev) 
	{
		if(enabled)
		{
			PointF pos;
	        final int action = ev.getAction();
	        if (action == MotionEvent.ACTION_UP) // only handle button up
	        	{
					pos = renderer.getScaledTouchLocation(ev.getX(), ev.getY());
					// The same point goes to all three buttons; each decides on its own whether
					// the point falls inside it.
					quitButton.onTouchEvent(pos);
					playButton.onTouchEvent(pos);
					helpButton.onTouchEvent(pos);	        	}    
		}
	}

	public void destroy()
	{
		trBackground.destroy();
		background  .destroy();
	}
}
