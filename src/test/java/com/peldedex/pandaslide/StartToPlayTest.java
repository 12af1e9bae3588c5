/*
 * On a first play the help popup opens over a paused game. Twenty frames advance the help
 * animation but leave the panda still. Closing help unpauses the game, so one frame raises the
 * panda's y. After quitting from pause, a new start shows no help, because the first play set the
 * played-before flag.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldedex.pandaslide.component.play.Panda;
import com.peldedex.pandaslide.component.screen.HelpAnimation;
import com.peldedex.pandaslide.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartToPlayTest
{
	@Test
	public void theFirstPlayOpensTheHelpOverAPausedGameAndALaterOneDoesNot()
	{
		GameHost host = new GameHost();
		host.tap(655, 245);
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_HELP_INDEX"));
		PlayScreen play = GameHost.get(host.renderer, "playScreen");
		Panda panda = GameHost.get(play, "panda");
		HelpAnimation animation = GameHost.get(GameHost.get(host.renderer, "helpPopup"), "helpAnimation");

		float y = panda.y;
		host.frames(20);
		assertTrue(play.isGamePaused);
		assertEquals(y, panda.y, 0f);
		// After twenty frames the help animation stands at frame 1.
		assertEquals(1, (int) GameHost.get(animation, "frameIndex"));

		host.tap(569, 355);
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
		assertFalse(play.isGamePaused);
		host.frames(1);
		assertTrue(panda.y > y);

		// Pauses, quits to the start screen, and starts again.
		host.tap(765, 43);
		host.tap(271, 287);
		host.tap(655, 245);
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
	}
}
