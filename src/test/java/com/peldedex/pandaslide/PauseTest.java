/*
 * Checks the paused popup: it freezes the panda, resume lets the slide go on, the back key also
 * pauses, the help popup closes back into a running game, and quitting returns to the start screen
 * and drops the play screen.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldedex.pandaslide.component.play.Panda;
import com.peldedex.pandaslide.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest
{
	@Test
	public void thePausedPopupResumesHelpsOrQuits()
	{
		GameHost host = new GameHost();
		PlayScreen play = host.play(true);
		Panda panda = GameHost.get(play, "panda");

		host.tap(765, 43);
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_PAUSED_INDEX"));
		float y = panda.y;
		host.frames(5);
		// Five frames under the popup leave the panda's height exactly as it was.
		assertEquals(y, panda.y, 0f);

		host.tap(539, 261);
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
		host.frames(1);
		// One frame after resume the panda has already slid further down.
		assertTrue(panda.y > y);

		host.back();
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_PAUSED_INDEX"));
		host.tap(403, 258);
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_HELP_INDEX"));
		host.tap(569, 355);
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
		// Closing help opened from the paused popup leaves no popup and the play screen enabled.
		assertTrue(play.enabled);

		host.tap(765, 43);
		// Pause again, then the popup's quit button.
		host.tap(271, 287);
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
		assertNull(GameHost.get(host.renderer, "playScreen"));
	}
}
