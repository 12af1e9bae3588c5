/*
 * Shows a credits screen: a full-size background, a block of credit text that scrolls by itself
 * and can be dragged up and down, and a back button. onTouchEvent follows one active pointer,
 * moves the credits by each vertical step of a drag, and passes only the final lift to the back
 * button. update turns a touched back button into isBackButtonPressed for that one update and
 * turns off touch input. While no pointer is active, update scrolls the credits one unit per call.
 * Both scrolling and dragging wrap the credits from one edge to the other.
 */
package com.peldedex.pandaslide.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.screen.Background;
import com.peldedex.pandaslide.component.screen.CreditDetails;
import com.peldedex.pandaslide.component.screen.InnockButton;
import com.peldedex.pandaslide.data.TextureSource;

public class CreditScreen 
{
	private final static String TAG = "CreditScreen";	
	/*
	===========================================================
		Private Variables
	===========================================================
    */		
	private Background 	  	  background;
	private InnockButton 	  backButton;
	private CreditDetails 	  creditDetails;
	
	private GL2GameSurfaceRenderer renderer;
	
	// Touch Info
	private static final int INVALID_POINTER_ID = -1;
    /**
     * Scaled Y of the active pointer's last touch sample; each move measures its step from here
     * and then overwrites it.
     */
    private float lastTouchY;
    /**
     * Id of the pointer dragging the credits, or INVALID_POINTER_ID when none is down; while it
     * holds an id, update does not auto-scroll.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    
    /*
	===========================================================
		State Variables
	===========================================================
    */
	public boolean isBackButtonPressed = false;
	/**
	 * Set to false once the back button is consumed, after which onTouchEvent ignores every event.
	 */
	public boolean enabled = true;
	
	/*
	===========================================================
		Constructor
	===========================================================
	*/		
	public CreditScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		background 	  = new Background(renderer, new PointF(0,0), new PointF(1024,512),renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_SCREEN_BG]);
		backButton 	  = new InnockButton(renderer, 15,400, renderer.textureSource.commonTextures[TextureSource.BACK_BTN], new RectF(0,0,58,66), new RectF(0,0,64,64));
		creditDetails = new CreditDetails(renderer, new PointF(144, 150));
	} 
	
	/**
	 ===========================================================
	 	Main Functions 
	 ===========================================================
	 */	
	public void update()
	{
		// Cleared first so the flag reads true only in the update that sees the button touch.
		isBackButtonPressed = false;
		if(backButton.getIsTouched()) 
		{
			isBackButtonPressed = true;
			backButton.update();
			enabled = false;
		}
		
		// Auto-scroll the credits while not being dragged, wrapping around at the top
		if (mActivePointerId == INVALID_POINTER_ID) 
		{
			creditDetails.position.y--;
			// Example: with a height of 300, y drops by one per update until it reaches -301, then
			// jumps to GAME_SCREEN_HEIGHT and comes round again.
			if(creditDetails.position.y < -creditDetails.height)
				creditDetails.position.y = GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT;
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{ 
		// Pass opaque alpha
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Selects texture unit 0 and sets the renderer's alpha uniform to 1 so every part below
		// draws fully opaque.
		GLES20.glUniform1f(renderer.iAlpha,1);
		
		// Drawn back to front: the credits over the background, the button on top.
		background	  .draw(renderer);
		creditDetails .draw(renderer);
		backButton	  .draw(renderer);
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
	      
	        switch (action & MotionEvent.ACTION_MASK) 
	        {
	        	case MotionEvent.ACTION_DOWN: 
	        	{
	        		pos = renderer.getScaledTouchLocation(ev.getX(), ev.getY());
		            final float y = pos.y;

		            // Remember where we started (for dragging)
		            lastTouchY = y;
		            // Save the ID of this pointer (for dragging)
		            mActivePointerId = ev.getPointerId(0);
		            
		            break;
	        	}
	        	case MotionEvent.ACTION_MOVE: 
	        	{
	        		if (mActivePointerId != INVALID_POINTER_ID) 
	        		{
	        			// A pointer's index can differ from its id once other fingers go down or
	        			// up, so it is looked up again on every move.
	        			final int pointerIndex = ev.findPointerIndex(mActivePointerId);
	        			pos         = renderer.getScaledTouchLocation(ev.getX(pointerIndex), ev.getY(pointerIndex));

		                final float y = pos.y;
		                // Example: a last Y of 200 and a current Y of 230 give dy 30, so credits
		                // at 100 move to 130.
		                final float dy =  y - lastTouchY; 
		               
		                // A drag that would push the credits past either edge wraps them to the
		                // opposite edge instead of moving them by dy, matching the wrap in update.
		                if(creditDetails.position.y + dy > GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT)
		                {
			            	creditDetails.position.y = -creditDetails.height;
			            } else if (creditDetails.position.y + dy < -creditDetails.height) 
			            {
				             creditDetails.position.y = GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT;	               
			            } else
			            	creditDetails.position.y +=dy;
			            
		                lastTouchY = y;
	        		}
	        		break;
	        	}
	        	case MotionEvent.ACTION_CANCEL:  
	        	{
	        		// A cancelled gesture only ends the drag, so auto-scrolling resumes on the
	        		// next update.
	        		mActivePointerId = INVALID_POINTER_ID;
	        		break;
	        	}
	        	case MotionEvent.ACTION_UP: 
	        	{
	        		 if (mActivePointerId != INVALID_POINTER_ID) 
		        	 {
	        			final int pointerIndex = ev.findPointerIndex(mActivePointerId);
	        			pos = renderer.getScaledTouchLocation(ev.getX(pointerIndex), ev.getY(pointerIndex));
	        			
	        			// The button is tested only on the lift of the active pointer, at the
	        			// point where that pointer lifted.
	        			backButton.onTouchEvent(ev.getAction(), pos);//this will set isTouched to true if hit
	        				        			
		                mActivePointerId = INVALID_POINTER_ID;
		         	}
	 
	        		break;
	        	}
	        	case MotionEvent.ACTION_POINTER_UP: 
	        	{
	                // The lifted pointer's index is packed into the action bits and is taken out
	                // with the index mask and shift.
	                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                final int pointerId = ev.getPointerId(pointerIndex);
	                if (pointerId == mActivePointerId) 
	                {
	                    // This was our active pointer going up. Choose a new
	                    // active pointer and adjust accordingly.
	                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                    pos = renderer.getScaledTouchLocation(ev.getX(newPointerIndex), ev.getY(newPointerIndex));
			           
		                lastTouchY = pos.y;
		                mActivePointerId = ev.getPointerId(newPointerIndex);
		                
	                }
	        		break;
	            }
	        }      
		}
	}

	public void destroy()
	{
		background.destroy();
		creditDetails.destroy();
	}
}
