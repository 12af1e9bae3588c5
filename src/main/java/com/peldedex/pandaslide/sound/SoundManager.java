package com.peldedex.pandaslide.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.GameActivity;
import com.peldedex.pandaslide.R;

/**
 * Short effects go through a SoundPool limited to 5 streams, and the looping background track goes
 * through a single MediaPlayer.
 */
public class SoundManager
{
	// region.. static integer constants ..
	
	public static final int SOUND_GROUP_COMMON = 1;
    public static final int SOUND_GROUP_OTHER = 2;
    public static final int SOUND_GROUP_PLAY = 3;
    
    // endregion
	
	private static final String TAG = "SoundManager";	
	
	// region.. private properties ..
	
	private GL2GameSurfaceRenderer renderer;
	
	/**
	 * A value of -1 means no background track is active, which lets the same resource be started
	 * again after a stop.
	 */
	private volatile int curBackgroundSoundID = -1;
	
	// SoundPool for small sounds
	private SoundPool soundPool;	
	// MediaPlayer for background (longer sounds)
	private MediaPlayer mediaPlayer;
	
	// endregion
	
	// region.. public properties ..
	
	// background
	public int backgroundSound;
	
	// play
	public int jumpSoundID;
	public int sideFlipSoundID;
	public int gameOverSoundID;
	public int coinGotSoundID;
	
	// endregion
    
	public SoundManager(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

		backgroundSound = R.raw.background; 
	}
	
	// region.. public method ..
  
    public void loadAndPlayBackgroundSound(final int backgroundSoundID)
    {
    	// The request is ignored if music is off or if the same track is already current, so
    	// repeated calls do not restart playback.
    	if(renderer.dataSource.getIsMusicOn() && curBackgroundSoundID != backgroundSoundID)
    	{
    		stopBackgroundSound();
    		
    		// The id is recorded before the player is created on the UI thread, so a second call
    		// made before that runs is also skipped.
    		curBackgroundSoundID = backgroundSoundID;
    		
    		((GameActivity) renderer.context).runOnUiThread(new Runnable() 
    		{
	    		@Override
			    public void run() 
				{
	    			// Skipped when a later stop has reset the id, or when a request made again
	    			// before this one ran has already made the player.
	    			if(curBackgroundSoundID != backgroundSoundID || mediaPlayer != null) return;
	    			mediaPlayer = MediaPlayer.create(renderer.context, backgroundSoundID);
	    			
	    			// MediaPlayer.create returns null on failure; in that case the id stays set
	    			// and later calls for the same track do nothing until stopBackgroundSound
	    			// runs.
	    			if(mediaPlayer != null) startLooping();
				}
    		});
    	}
    }    
    
    public void stopBackgroundSound()
    {
    	if(mediaPlayer != null)
		{
    		Log.d(TAG, "stopping sound");
    		
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
    	
    	// Reset even with no player yet, so a creation still pending on the UI thread is dropped.
    	curBackgroundSoundID = -1;
    }
   
	public void loadSounds(int groupToLoad)
    {
        switch (groupToLoad)
        {
	        case SOUND_GROUP_COMMON:
	            break;
	        
	        case SOUND_GROUP_OTHER:
	            break;
	            
	        case SOUND_GROUP_PLAY:
	            jumpSoundID = soundPool.load(renderer.context, R.raw.panda_jump, 1);
	            sideFlipSoundID = soundPool.load(renderer.context, R.raw.side_flip, 1);
	            gameOverSoundID = soundPool.load(renderer.context, R.raw.game_over, 1);
	            coinGotSoundID = soundPool.load(renderer.context, R.raw.matka_got, 1);
	            break;
        }
    }
	
	public void unloadSounds(int groupToUnload)
    {
        switch (groupToUnload)
        {
	        case SOUND_GROUP_COMMON:
	            break;
	
	        case SOUND_GROUP_OTHER:
	            break;
	            
	        case SOUND_GROUP_PLAY:
	        	// These ids are valid only after loadSounds(SOUND_GROUP_PLAY) has been called.
	        	soundPool.unload(jumpSoundID);
	        	soundPool.unload(sideFlipSoundID);
	        	soundPool.unload(gameOverSoundID);
	        	soundPool.unload(coinGotSoundID);
	            break;
        }
    }
    
    public void playSound(int soundIDToPlay, boolean loop, float volume)
    {
    	// cap it by 1
    	if(volume > 1f) volume = 1f;

    	// Only volumes above 1 are capped; negative values pass through unchanged.
    	if(renderer.dataSource.getIsSoundsOn())
	    {
    		// -1 loops the sound endlessly, 0 plays it once
	    	if(loop)
	    	{
	    		// Here the sound loops with -1 until its stream is stopped.
	    		soundPool.play(soundIDToPlay, volume, volume, 0, -1, 1.0f);
	    	}
	    	else
	    	{
	    		soundPool.play(soundIDToPlay, volume, volume, 0, 0, 1.0f);
	    	}
	    }
    }
    
    // endregion
    
    // region.. private methods ..
    
    private void startLooping()
    {
    	// create() hands back a player that is already prepared, so it is started at once.
    	mediaPlayer.setLooping(true);
    	mediaPlayer.start();
    }
    
    // endregion
}
