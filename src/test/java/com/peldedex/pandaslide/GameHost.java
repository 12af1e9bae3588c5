package com.peldedex.pandaslide;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldedex.pandaslide.screen.PlayScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * Runs GameActivity as the host does and plays the GL thread's part on a 1920x1080 surface;
 * touches are given in design coordinates and sent to the activity in screen pixels.
 */
class GameHost
{
	final ActivityController<GameActivity> controller;
	final GameActivity activity;
	final GL2GameSurfaceRenderer renderer;

	GameHost()
	{
		// The background music resource gets a 100 ms duration with no preparation delay, so the
		// shadow player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.peldedex.pandaslide/" + R.raw.background),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		// setup() runs the activity through create, start and resume.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		renderer = activity.renderer;
		// No GL context exists here. These calls pass only while the renderer ignores its GL10 and
		// EGLConfig arguments.
		renderer.onSurfaceCreated(null, null);
		// The 800x480 design area scales by 1080 / 480 = 2.25 to 1800 px wide, leaving 60 px on
		// each side.
		renderer.onSurfaceChanged(null, 1920, 1080);
		frames(1);
	}

	void frames(int count)
	{
		for(int i = 0; i < count; i++)
			renderer.onDrawFrame(null);
	}

	void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Design (100, 240) becomes screen (60 + 225, 540) = (285, 540).
		MotionEvent event = MotionEvent.obtain(now, now, action, 60 + x * 2.25f, y * 2.25f, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap at a design point, then the frame that reads it. */
	void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Screens read their touch marks on this frame.
		frames(1);
	}

	/** Opens the play screen from the start screen, with or without the first-play help. */
	PlayScreen play(boolean playedBefore)
	{
		renderer.dataSource.setIsPlayedBefore(playedBefore);
		// (655, 245) is the start screen's play button.
		tap(655, 245);
		return get(renderer, "playScreen");
	}

	/** Runs frames until the game is over and its score screen is up, at most the given count. */
	void playUntilScoreScreen(int maxFrames)
	{
		// Stops as soon as the score screen is up. The caller asserts whether it was reached.
		for(int i = 0; i < maxFrames && !showing("MAIN_SCREEN_SCORE_INDEX", "POPUP_SCREEN_NOTHING_INDEX"); i++)
			frames(1);
	}

	void back()
	{
		// Both halves are sent because Activity calls onBackPressed on the key's release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** Whether the main screen and the popup are the ones named by the renderer's constants. */
	boolean showing(String mainScreen, String popupScreen)
	{
		// Compares against the values of the renderer's named constant fields.
		return (int) get(renderer, "mainScreenIndex") == (int) get(renderer, mainScreen)
				&& (int) get(renderer, "popupScreenIndex") == (int) get(renderer, popupScreen);
	}

	ShadowSoundPool sounds()
	{
		SoundPool pool = get(renderer.soundManager, "soundPool");
		return shadowOf(pool);
	}

	MediaPlayer backgroundPlayer()
	{
		return get(renderer.soundManager, "mediaPlayer");
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name)
	{
		try
		{
			// Only fields declared on the object's own class are found, not inherited ones. A
			// missing name fails the test.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value)
	{
		try
		{
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}
}
