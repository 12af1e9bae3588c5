/*
 * Writes saved preferences with a chosen age before the game starts, then checks what the data
 * source reads back. A one-hour-old save is kept. A 49-hour-old one is ignored, and the defaults
 * of sound on, music on and not played before come back.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldedex.pandaslide.data.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedStatusTest
{
	private static final long HOUR = 60 * 60 * 1000;

	/**
	 * Stores sound off, music off and played-before, stamped age milliseconds in the past; commit
	 * writes at once, so the GameHost built next sees it.
	 */
	private static void save(long age)
	{
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE).edit()
				.putBoolean("isSoundOn", false)
				.putBoolean("isMusicOn", false)
				.putBoolean("isPlayedBefore", true)
				.putLong("modifiedTime", System.currentTimeMillis() - age)
				.commit();
	}

	@Test
	public void aRecentSaveIsReadBack()
	{
		save(HOUR);
		GameHost host = new GameHost();
		DataSource data = host.renderer.dataSource;

		assertFalse(data.getIsSoundsOn());
		assertFalse(data.getIsMusicOn());
		assertTrue(data.getIsPlayedBefore());
		// With music saved off, no background player is created.
		assertNull(host.backgroundPlayer());
	}

	@Test
	public void aSaveOlderThanTwoDaysFallsBackToTheDefaults()
	{
		// 49 hours is one hour past the two days named in the test.
		save(49 * HOUR);
		DataSource data = new GameHost().renderer.dataSource;

		assertTrue(data.getIsSoundsOn());
		assertTrue(data.getIsMusicOn());
		assertFalse(data.getIsPlayedBefore());
	}
}
