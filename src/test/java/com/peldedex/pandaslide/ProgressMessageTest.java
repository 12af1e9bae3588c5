/*
 * Drives a game to its score screen. Then it checks that a failed sign-in, an activity result, a
 * progress popup and a message popup each leave the score screen able to take touches once they
 * are done. The score screen's enabled flag is cleared by hand before each step, so each assertion
 * shows that this step alone set it back.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.peldedex.pandaslide.component.screen.ProgressAnimation;
import com.peldedex.pandaslide.screen.ScoreScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressMessageTest
{
	@Test
	public void progressThenAMessageOverTheScoreScreenAndItsOkLetsTheScoreScreenTakeTouches()
	{
		GameHost host = new GameHost();
		host.play(true);
		host.playUntilScoreScreen(300);
		ScoreScreen score = GameHost.get(host.renderer, "scoreScreen");

		// With the flag cleared first, only the call below can make the next assertion pass.
		score.enabled = false;
		host.renderer.onSignInFailed();
		assertTrue(score.enabled);
		score.enabled = false;
		host.activity.onActivityResult(1, 0, null);
		assertTrue(score.enabled);

		score.enabled = false;
		// The renderer's angle is read across two frames and must differ, which shows the progress
		// spinner turns while it is up.
		host.renderer.showProgress();
		host.frames(1);
		assertTrue(host.showing("MAIN_SCREEN_SCORE_INDEX", "POPUP_SCREEN_PROGRESS_INDEX"));
		ProgressAnimation progress = GameHost.get(GameHost.get(host.renderer, "progressPopup"), "prAni");
		float angle = GameHost.get(progress, "angleInDegree");
		host.frames(1);
		assertNotEquals(angle, (float) GameHost.get(progress, "angleInDegree"), 0f);
		// A tap while progress is up must neither close it nor reach the score screen.
		host.tap(684, 306);
		assertTrue(host.showing("MAIN_SCREEN_SCORE_INDEX", "POPUP_SCREEN_PROGRESS_INDEX"));

		host.renderer.showMessage("Your score is saved.");
		host.frames(1);
		assertTrue(host.showing("MAIN_SCREEN_SCORE_INDEX", "POPUP_SCREEN_MESSAGE_INDEX"));
		// The message's OK button clears the popup and re-enables the score screen.
		host.tap(549, 335);
		assertTrue(host.showing("MAIN_SCREEN_SCORE_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
		assertTrue(score.enabled);

		// The same point that did nothing under the progress popup now reaches the score screen
		// and leads to the start screen.
		host.tap(684, 306);
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
	}
}
