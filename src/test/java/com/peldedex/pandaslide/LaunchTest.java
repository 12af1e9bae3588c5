/*
 * Checks the state right after launch: the start screen with no popup, the banner hidden, the
 * music playing, and touches mapped into design coordinates.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launchShowsTheStartScreenWithMusicAndMapsTouchesToTheDesignArea()
	{
		GameHost host = new GameHost();
		host.frames(3);

		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
		assertNotNull(GameHost.get(host.renderer, "startScreen"));
		assertEquals(View.GONE, host.activity.adView.getVisibility());
		assertTrue(host.backgroundPlayer().isPlaying());

		// On a 1920x1080 surface the scale is 1080 / 480 = 2.25 and the 800-unit width takes 1800
		// pixels, leaving a 60-pixel margin, so (285, 540) gives ((285 - 60) / 2.25, 540 / 2.25) =
		// (100, 240).
		PointF point = host.renderer.getScaledTouchLocation(285, 540);
		assertEquals(100f, point.x, 0.001f);
		assertEquals(240f, point.y, 0.001f);
	}
}
