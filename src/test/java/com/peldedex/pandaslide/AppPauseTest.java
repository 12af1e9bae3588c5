/*
 * Checks that leaving the activity during a run releases the background player and puts the run
 * under the paused popup, and that coming back starts the music again.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPauseTest
{
	@Test
	public void leavingStopsTheMusicAndPausesTheRunAndComingBackRestartsTheMusic()
	{
		GameHost host = new GameHost();
		host.play(true);
		host.frames(5);

		// The activity's onPause passes this on to the renderer through onSurfacePaused.
		host.controller.pause();
		assertNull(host.backgroundPlayer());
		host.frames(1);
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_PAUSED_INDEX"));

		host.controller.resume();
		assertTrue(host.backgroundPlayer().isPlaying());
	}
}
