/*
 * Shows a modal help popup: a full-screen dimming cover, a panel, a help animation and an OK
 * button. onTouchEvent forwards only a plain ACTION_UP to the button. On the next update a touched
 * button sets isOkButtonPressed for that update and turns input off. The animation is advanced on
 * every update, whether or not the button was pressed.
 */
package com.peldedex.pandaslide.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.screen.Background;
import com.peldedex.pandaslide.component.screen.HelpAnimation;
import com.peldedex.pandaslide.component.screen.InnockButton;
import com.peldedex.pandaslide.data.TextureSource;

public class HelpPopupScreen 
{
	private final static String TAG = "HelpPopup";
	/*
	===========================================================
		Private Variables
	===========================================================
    */		
	private Background trBackground; // background used to dim what's behind
 	private Background background;
 	private InnockButton okButton;
 	private HelpAnimation helpAnimation;
	private GL2GameSurfaceRenderer renderer;
	
	/*
	===========================================================
		State Variables
	===========================================================
    */
	public boolean isOkButtonPressed = false;
	public boolean enabled = false;
	
	/*
	===========================================================
		Constructor
	===========================================================
	*/		
	public HelpPopupScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
	
		// The cover spans the full 1024x512 area, so everything drawn before this popup appears
		// dimmed behind it.
		this.trBackground 	 = new Background(renderer,	new PointF(0, 0), 		new PointF(1024,512), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		this.background 	 = new Background(renderer,	new PointF(196, 116), 	new PointF(512,256),  renderer.textureSource.helpPopupTextures[TextureSource.HELP_POPUP_BG]);
		this.okButton 		 = new InnockButton(renderer,	540, 322, renderer.textureSource.commonTextures[TextureSource.YES_BTN], new RectF(0,0,58,66), new RectF(0,0,64,64));
		this.helpAnimation 	 = new HelpAnimation(renderer,	new PointF(200, 120));
		
		// Turned on at construction, so the popup takes input as soon as it exists.
		enabled = true;
	} 
	
	/**
	 ===========================================================
	 	Main Functions 
	 ===========================================================
	 */	
	public void update()
	{
		// Reset each update so the flag is true only in the update that consumes the touch.
		isOkButtonPressed = false;
		if(okButton.getIsTouched())
		{
			isOkButtonPressed = true;
			enabled = false;
			
			okButton.update();
		}
		
		helpAnimation.update();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{ 
		// Pass opaque alpha
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha,1);
		
		// Cover first, then the panel, with the animation and button over it.
		trBackground.draw(renderer);
		background.draw(renderer);
		helpAnimation.draw(renderer);
		okButton.draw(renderer);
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
	        // The full action value is compared, so a secondary finger lifting, which reports
	        // ACTION_POINTER_UP, is not passed to the button.
	        if (action == MotionEvent.ACTION_UP) // only handle button up
	        	{
					pos = renderer.getScaledTouchLocation(ev.getX(), ev.getY());
					okButton.onTouchEvent(ev.getAction(), pos);
	        	}    
		}
	}

	public void destroy()
	{
		background.destroy();
		trBackground.destroy();
		helpAnimation.destroy();
	}
}
