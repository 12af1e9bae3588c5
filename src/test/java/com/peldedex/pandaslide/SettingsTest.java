/*
 * Opens the settings popup from the start screen. Each toggle must reach shared preferences at
 * once, and the music toggle stops and restarts the background player. One button starts a browser
 * view intent, and others close the popup or open the credit screen. A second test checks that
 * back closes settings and that play still starts.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Test
	public void togglesAreSavedAtOnceAndTheButtonsLeadOn()
	{
		GameHost host = new GameHost();
		// These are the same preferences the game writes, so reads here see its saves.
		SharedPreferences prefs = host.activity.getSharedPreferences(host.activity.getString(R.string.savedPref), Context.MODE_PRIVATE);

		host.tap(191, 363);
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_SETTINGS_INDEX"));

		host.tap(492, 196);
		assertFalse(host.renderer.dataSource.getIsSoundsOn());
		// The default of true means a false result proves the toggle wrote the value.
		assertFalse(prefs.getBoolean("isSoundOn", true));

		host.tap(492, 236);
		assertFalse(host.renderer.dataSource.getIsMusicOn());
		assertFalse(prefs.getBoolean("isMusicOn", true));
		assertNull(host.backgroundPlayer());

		host.tap(492, 236);
		// The default here is false, so true proves music was written back on.
		assertTrue(prefs.getBoolean("isMusicOn", false));
		assertTrue(host.backgroundPlayer().isPlaying());

		host.tap(396, 295);
		// Robolectric records started activities instead of launching them, and this returns the
		// one the button started.
		Intent browser = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://studio.example/privacy.html", browser.getDataString());

		host.tap(597, 132);
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));

		// Reopens settings, since the close button dismissed it.
		host.tap(191, 363);
		host.tap(396, 348);
		assertTrue(host.showing("MAIN_SCREEN_CREDIT_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
	}

	@Test
	public void backClosesTheSettingsPopup()
	{
		GameHost host = new GameHost();
		host.tap(191, 363);

		host.back();
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));
		// Start still works after back, and help appears because this is a first play.
		host.tap(655, 245);
		assertTrue(host.showing("MAIN_SCREEN_PLAY_INDEX", "POPUP_SCREEN_HELP_INDEX"));
	}
}
