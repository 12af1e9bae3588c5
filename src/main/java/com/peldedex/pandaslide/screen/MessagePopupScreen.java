/*
 * Shows a modal message popup: a full-screen dimming cover, a panel holding the given message
 * text, and an OK button. Only a plain ACTION_UP is forwarded to the button. The next update turns
 * a touched button into isOkButtonClicked for that one update and disables further input. The
 * caller reads the flag after update to close the popup.
 */
package com.peldedex.pandaslide.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.screen.Background;
import com.peldedex.pandaslide.component.screen.InnockButton;
import com.peldedex.pandaslide.component.screen.MessageText;
import com.peldedex.pandaslide.data.TextureSource;

public class MessagePopupScreen 
{
	private final static String TAG = "MessagePopupScreen";
	/*
	===========================================================
		Private Variables
	===========================================================
    */		
	private Background trBackground; // background used to dim what's behind
 	private Background background;
 	private InnockButton	okButton;
 	private MessageText   msText;
	private GL2GameSurfaceRenderer renderer;
	
	/*
	===========================================================
		State Variables
	===========================================================
    */
	public boolean isOkButtonClicked = false;
	public boolean enabled = false;
	
	/*
	===========================================================
		Constructor
	===========================================================
	*/		
	public MessagePopupScreen(GL2GameSurfaceRenderer renderer, String message)
	{
		this.renderer = renderer;
	
		this.trBackground 	 = new Background(renderer,	new PointF(0, 0), new PointF(1024,512), 	renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		this.background 	 = new Background(renderer,	new PointF(200, 140), new PointF(512,256),	renderer.textureSource.messagePopupTextures[TextureSource.MESSAGE_POPUP_BG]);
		this.okButton 		 = new InnockButton(renderer,	520,302, renderer.textureSource.commonTextures[TextureSource.YES_BTN], new RectF(0,0,58,66), new RectF(0,0,64,64));
		// The text is placed at the same origin as the panel, 200,140, so it is laid out relative
		// to the panel's top-left corner.
		this.msText			 = new MessageText(renderer, 200, 140, message);
		// Turned on at construction, so the popup takes input at once.
		enabled = true;
	} 
	
	/**
	 ===========================================================
	 	Main Functions 
	 ===========================================================
	 */	
	public void update()
	{
		// Cleared each update so a click is reported for exactly one update.
		isOkButtonClicked = false;
		if(okButton.getIsTouched())
		{
			isOkButtonClicked = true;
			enabled = false;
			
			okButton.update();
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{ 
		// Pass opaque alpha
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha,1);
		
		// The cover is drawn before the panel so only the popup shows at full brightness.
		trBackground.draw(renderer);
		background  .draw(renderer);
		msText		.draw(renderer);
		okButton	.draw(renderer);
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
	        // Other actions, such as down, move or a secondary finger lifting, are ignored, so a
	        // tap counts only when the last finger lifts.
	        if (action == MotionEvent.ACTION_UP) // only handle button up
	        {
				pos = renderer.getScaledTouchLocation(ev.getX(), ev.getY());
				okButton.onTouchEvent(ev.getAction(), pos);
	        }    
		}
	}

	public void destroy()
	{
		trBackground.destroy();
		background  .destroy();
		msText.destroy();
	}
}
