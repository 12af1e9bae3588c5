/*
 * Checks the credits: they scroll up one unit per frame, follow a vertical drag, wrap between
 * -height and the 480-unit design height, and both a tap near the lower left and the back key
 * return to the start screen.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.peldedex.pandaslide.component.screen.CreditDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest
{
	private static CreditDetails openCredits(GameHost host)
	{
		// The same two taps AdsTest uses to reach the credits; the details component is then read
		// by reflection.
		host.tap(191, 363);
		host.tap(396, 348);
		return GameHost.get(GameHost.get(host.renderer, "creditScreen"), "creditDetails");
	}

	@Test
	public void creditsScrollFollowADragAndBackReturnsToStart()
	{
		GameHost host = new GameHost();
		CreditDetails details = openCredits(host);

		float start = details.position.y;
		host.frames(10);
		assertEquals(start - 10, details.position.y, 0.001f);

		host.touch(MotionEvent.ACTION_DOWN, 400, 300);
		host.touch(MotionEvent.ACTION_MOVE, 400, 260);
		host.frames(5);
		// Ten frames moved it ten units and the drag 40 more; the five frames while the finger is
		// down add nothing.
		assertEquals(start - 10 - 40, details.position.y, 0.001f);
		host.touch(MotionEvent.ACTION_UP, 400, 260);

		host.tap(44, 433);
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
	}

	@Test
	public void creditsWrapAtBothEndsAndTheBackKeyLeaves()
	{
		GameHost host = new GameHost();
		CreditDetails details = openCredits(host);

		details.position.y = -details.height;
		host.frames(1);
		// Scrolling past the top puts the credits back at the bottom of the design area.
		assertEquals(480, details.position.y, 0.001f);

		host.touch(MotionEvent.ACTION_DOWN, 400, 100);
		host.touch(MotionEvent.ACTION_MOVE, 400, 200);
		// A 100-unit downward drag from 480 passes the bottom and wraps straight to -height, with
		// no frame in between.
		assertEquals(-details.height, details.position.y, 0.001f);
		host.touch(MotionEvent.ACTION_UP, 400, 200);

		host.back();
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
	}
}
