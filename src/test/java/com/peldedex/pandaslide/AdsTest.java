/*
 * Checks where the ad banner shows as the game moves between screens: hidden on the start screen,
 * at the top over popups, at the bottom right on the credits, and hidden during play until the
 * pause tap opens its popup.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	/**
	 * Gravity is compared only while the banner is visible.
	 */
	private static void assertBanner(GameHost host, int visibility, int gravity)
	{
		assertEquals(visibility, host.activity.adView.getVisibility());
		if(visibility == View.VISIBLE)
			assertEquals(gravity, ((FrameLayout.LayoutParams) host.activity.adView.getLayoutParams()).gravity);
	}

	@Test
	public void theBannerShowsOnTheCreditsAndOverPopupsAndHidesElsewhere()
	{
		GameHost host = new GameHost();
		// The gravity every popup in this test gives the banner.
		int top = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		assertBanner(host, View.GONE, 0);

		host.tap(191, 363);
		assertBanner(host, View.VISIBLE, top);
		host.tap(396, 348);
		assertBanner(host, View.VISIBLE, Gravity.END | Gravity.BOTTOM);
		host.back();
		assertBanner(host, View.GONE, 0);

		// The back key on the start screen opens a popup, which shows the banner at the top.
		host.back();
		assertBanner(host, View.VISIBLE, top);
		host.back();
		assertBanner(host, View.GONE, 0);

		host.play(true);
		assertBanner(host, View.GONE, 0);
		host.tap(765, 43);
		assertBanner(host, View.VISIBLE, top);
		host.tap(539, 261);
		assertBanner(host, View.GONE, 0);
	}
}
