/*
 * Checks two fixed rules. First, the renderer's view and projection matrices, together with
 * OpenGLUtils.createVertexBuffer, place a quad upright at its offsets with the texture filling it.
 * Second, the bundled level data has the shape the play screen's layout relies on.
 */
package com.peldedex.pandaslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import com.peldedex.pandaslide.data.BambooData;
import com.peldedex.pandaslide.data.BananaGroupData;
import com.peldedex.pandaslide.data.BranchData;
import com.peldedex.pandaslide.data.ItemsSetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	/** Where a vertex of a component at (x, y) lands on the 800x480 design screen, from its top-left. */
	private static float[] onScreen(GL2GameSurfaceRenderer renderer, float x, float y, float vx, float vy)
	{
		// Composes projection × view × a translation by (-x, -y, 1) and divides by w. It then maps
		// normalized coordinates to pixels: x goes from -1..1 to 0..800, and y is flipped from
		// 1..-1 to 0..480, so clip (0, 0) lands at (400, 240).
		float[] model = new float[16];
		float[] vp = new float[16];
		float[] clip = new float[4];
		Matrix.setIdentityM(model, 0);
		Matrix.translateM(model, 0, -x, -y, 1);
		Matrix.multiplyMM(vp, 0, renderer.m_fViewMatrix, 0, model, 0);
		Matrix.multiplyMM(vp, 0, renderer.m_fProjMatrix, 0, vp, 0);
		Matrix.multiplyMV(clip, 0, vp, 0, new float[] {vx, vy, 0, 1}, 0);
		return new float[] {(clip[0] / clip[3] + 1) * 400, (1 - clip[1] / clip[3]) * 240};
	}

	@Test
	public void aQuadIsDrawnUprightAtItsOffsetsWithTheImageFillingIt()
	{
		GL2GameSurfaceRenderer renderer = new GameHost().renderer;
		// the bamboo's quad: top 0, left -5, 64 high, 11 wide, for a bamboo at (100, 50)
		FloatBuffer quad = OpenGLUtils.createVertexBuffer(0, -5, 64, 11);
		for(int i = 0; i < 4; i++)
		{
			// Each vertex takes five floats. Position is read from offsets 0 and 1 and texture
			// coordinates from 3 and 4.
			float[] screen = onScreen(renderer, 100, 50, quad.get(i * 5), quad.get(i * 5 + 1));
			float u = quad.get(i * 5 + 3), v = quad.get(i * 5 + 4);
			// With left -5 and width 11 at x 100, u 0 gives 95 and u 1 gives 106. With height 64
			// at y 50, v 0 gives 50 and v 1 gives 114, so v grows downward and each texture corner
			// meets its quad corner.
			assertEquals(95 + 11 * u, screen[0], 0.01f);
			assertEquals(50 + 64 * v, screen[1], 0.01f);
		}
	}

	@Test
	public void theLevelDataHoldsSixteenSetsThatPlayScreenCanLayOut()
	{
		GameHost host = new GameHost();
		assertEquals(16, host.renderer.dataSource.itemSetDataList.size());
		// Banana group structure 3 must hold exactly five bananas.
		assertEquals(5, BananaGroupData.bananaGroupStructureList.get(3).bananaDataList.size());

		for(ItemsSetData set : host.renderer.dataSource.itemSetDataList)
		{
			// Every set starts with a bamboo at the origin, and its bamboos must come in
			// non-decreasing y. Each branch joint must be below its bamboo's size number, and each
			// banana group must index one of five structures.
			BambooData first = set.bambooDataList.get(0);
			assertEquals(0f, first.x, 0f);
			assertEquals(0f, first.y, 0f);
			float y = 0;
			for(BambooData bamboo : set.bambooDataList)
			{
				assertTrue(bamboo.y >= y);
				y = bamboo.y;
				for(BranchData branch : bamboo.branches)
					assertTrue(branch.jointNo < bamboo.sizeNo);
			}
			for(BananaGroupData group : set.bananaGroupDataList)
				assertTrue(group.structureIndex < 5);
		}
	}
}
