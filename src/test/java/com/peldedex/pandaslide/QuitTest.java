/*
 * Walks the back-key paths from the start screen. Back opens the quit popup, one button closes it,
 * and a second back also closes it. After a play and a quit from pause, the other button finishes
 * the activity. Saved preferences are then checked.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuitTest
{
	@Test
	public void backAsksBeforeQuittingAndYesSavesAndFinishes()
	{
		GameHost host = new GameHost();

		host.back();
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_QUIT_INDEX"));
		host.tap(582, 240);
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));

		// The first back opens the popup and the second dismisses it, so back toggles it.
		host.back();
		host.back();
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));

		// a first play sets the played-before flag; quit from pause leads back to the start screen
		host.tap(655, 245);
		host.back();
		host.tap(765, 43);
		host.tap(271, 287);
		assertTrue(host.showing("MAIN_SCREEN_START_INDEX", "POPUP_SCREEN_NOTHING_INDEX"));

		host.back();
		// This button confirms quitting rather than closing the popup.
		host.tap(217, 240);
		assertTrue(host.activity.isFinishing());
		// Once finishing, no background player is left.
		assertNull(host.backgroundPlayer());
		SharedPreferences prefs = host.activity.getSharedPreferences(host.activity.getString(R.string.savedPref), Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("isPlayedBefore", false));
		// A nonzero modifiedTime shows the quit wrote a timestamped save.
		assertFalse(prefs.getLong("modifiedTime", 0) == 0);
	}
}
