/*
 * Plays short runs with a live renderer to check the panda's moves: sliding down the first bamboo
 * collects bananas until a branch on its side knocks it off, a tap turns it, a sideways swipe
 * jumps to the next bamboo, and sliding past the end or jumping where no bamboo stands makes it
 * fall.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.peldedex.pandaslide.component.play.Bamboo;
import com.peldedex.pandaslide.component.play.Panda;
import com.peldedex.pandaslide.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	/**
	 * Steps frames while the panda keeps the given status, at most maxFrames, so a status that
	 * never changes ends the loop instead of hanging the test.
	 */
	private static void runUntilStatusIsNot(GameHost host, Panda panda, int status, int maxFrames)
	{
		for(int i = 0; i < maxFrames && panda.getStatus() == status; i++)
			host.frames(1);
	}

	@Test
	public void thePandaSlidesEatsBananasAndABranchOnItsSideKnocksItOff()
	{
		GameHost host = new GameHost();
		PlayScreen play = host.play(true);
		Panda panda = GameHost.get(play, "panda");
		Bamboo first = panda.bamboo;

		runUntilStatusIsNot(host, panda, Panda.STATUS_ON_BAMBOO, 100);
		// Three bananas are collected before the branch ends the slide.
		assertEquals(3, play.coinCount);
		assertTrue(host.sounds().wasResourcePlayed(R.raw.matka_got));
		assertTrue(play.coveredDistance >= 1);
		assertEquals(Panda.STATUS_FALLING, panda.getStatus());
		assertTrue(panda.y < first.y + first.height);
		// The knocked-off panda moves sideways at -5 units per frame.
		assertEquals(-5f, panda.vx, 0f);
	}

	@Test
	public void aTapTurnsThePandaAndASwipeJumpsOntoTheNextBamboo()
	{
		GameHost host = new GameHost();
		PlayScreen play = host.play(true);
		Panda panda = GameHost.get(play, "panda");
		Bamboo first = panda.bamboo;

		// With sounds off, the first tap turns the panda right without the flip sound; the next
		// two taps turn it left and back to right, now with the sound.
		host.renderer.dataSource.setIsSoundsOn(false);
		host.tap(400, 240);
		assertEquals(Panda.FACE_SIDE_RIGHT, panda.faceSide);
		assertFalse(host.sounds().wasResourcePlayed(R.raw.side_flip));

		host.renderer.dataSource.setIsSoundsOn(true);
		host.tap(400, 240);
		host.tap(400, 240);
		assertEquals(Panda.FACE_SIDE_RIGHT, panda.faceSide);
		assertTrue(host.sounds().wasResourcePlayed(R.raw.side_flip));

		while(panda.y < first.y + 400)
			host.frames(1);
		// A 60-unit drag to the right, read on the next frame, starts a jump toward the next
		// bamboo, which stands 250 units to the right.
		host.touch(MotionEvent.ACTION_DOWN, 300, 240);
		host.touch(MotionEvent.ACTION_MOVE, 360, 240);
		host.touch(MotionEvent.ACTION_UP, 360, 240);
		host.frames(1);
		assertEquals(Panda.STATUS_JUMPING, panda.getStatus());
		assertTrue(host.sounds().wasResourcePlayed(R.raw.panda_jump));

		// At most 60 frames are allowed for the jump to end on the next bamboo.
		runUntilStatusIsNot(host, panda, Panda.STATUS_JUMPING, 60);
		assertEquals(Panda.STATUS_ON_BAMBOO, panda.getStatus());
		assertNotSame(first, panda.bamboo);
		assertEquals(first.x + 250, panda.bamboo.x, 0.001f);
	}

	@Test
	public void slidingPastTheEndOrJumpingIntoNothingMakesThePandaFall()
	{
		GameHost host = new GameHost();
		PlayScreen play = host.play(true);
		Panda panda = GameHost.get(play, "panda");
		Bamboo first = panda.bamboo;

		// After one tap turns the panda, it slides on until it passes the bamboo's lower end and
		// falls.
		host.tap(400, 240);
		runUntilStatusIsNot(host, panda, Panda.STATUS_ON_BAMBOO, 150);
		assertEquals(Panda.STATUS_FALLING, panda.getStatus());
		assertTrue(panda.y > first.y + first.height);

		// A new host gives a fresh game for the second case.
		host = new GameHost();
		play = host.play(true);
		panda = GameHost.get(play, "panda");
		// A 60-unit drag to the left, read by the frame before the finger lifts, starts a jump
		// where no bamboo stands, so the panda ends falling more than 700 units from its bamboo.
		host.touch(MotionEvent.ACTION_DOWN, 400, 240);
		host.touch(MotionEvent.ACTION_MOVE, 340, 240);
		host.frames(1);
		runUntilStatusIsNot(host, panda, Panda.STATUS_JUMPING, 60);
		assertEquals(Panda.STATUS_FALLING, panda.getStatus());
		assertTrue(Math.abs(panda.x - panda.bamboo.x) > 700);
	}
}
