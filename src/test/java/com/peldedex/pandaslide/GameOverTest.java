package com.peldedex.pandaslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import com.peldedex.pandaslide.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest
{
	@Test
	public void theScoreScreenFollowsAFallAndTheInterstitialComesFirstOnceLoadedAndDue()
	{
		GameHost host = new GameHost();
		PlayScreen play = host.play(true);

		// no interstitial loaded yet: one is asked for and the score screen comes at once
		host.playUntilScoreScreen(300);
		assertTrue(host.showing("MAIN_SCREEN_SCORE_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
		int score = GameHost.get(host.renderer, "score");
		// For example, a distance of 12 and 3 coins give 12 * 5 + 3 * 10 = 90.
		assertEquals(play.coveredDistance * 5 + play.coinCount * 10, score);
		assertTrue(play.coinCount > 0);
		assertTrue(host.sounds().wasResourcePlayed(R.raw.game_over));
		assertTrue(host.activity.isInterstitialAdLoaded());
		// the finished run's score display is released with it
		Bitmap distance = GameHost.get(GameHost.get(play, "scoreDisplay"), "distanceTextureBitmap");
		assertTrue(distance.isRecycled());

		// loaded, but not 40 s since the last one (the clock starts at launch)
		host.tap(116, 306);
		PlayScreen again = GameHost.get(host.renderer, "playScreen");
		assertNotSame(play, again);
		assertEquals(0, again.coveredDistance);
		host.playUntilScoreScreen(300);
		assertTrue(host.showing("MAIN_SCREEN_SCORE_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));

		// loaded and due: the ad shows first and the score screen follows its close
		host.tap(116, 306);
		// Set after the new run starts. 41 s ago clears the 40 s gap between full-screen ads.
		GameHost.set(host.renderer, "lastTimeOfFullScreenAd", System.currentTimeMillis() - 41000);
		host.playUntilScoreScreen(300);
		// While the ad shows, the main screen stays on play.
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertFalse(host.activity.isInterstitialAdLoaded());

		ad.dismiss();
		// Idling the main looper runs the posted close callback.
		shadowOf(Looper.getMainLooper()).idle();
		host.frames(1);
		assertTrue(host.showing("MAIN_SCREEN_SCORE_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));

		// Back from the score screen returns to the start screen.
		host.back();
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
	}
}
