/*
 * Places a template's bananas relative to a group origin, draws them, and removes them when they
 * scroll above a given y or overlap the panda, returning how many were touched.
 */
package com.peldedex.pandaslide.component.play;

import android.graphics.RectF;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.data.BananaData;
import com.peldedex.pandaslide.data.BananaGroupData;

import java.util.ArrayList;

public class BananaGroup {
	public float x = 0, y = 0;
	
	private ArrayList<Banana> bananas = new ArrayList<Banana>();
	
	public BananaGroup(GL2GameSurfaceRenderer renderer, BananaGroupData bgData) {
		x = bgData.x;
		y = bgData.y;
		
		ArrayList<BananaData> bDataSet = BananaGroupData.bananaGroupStructureList.get(bgData.structureIndex).bananaDataList;
		for(int i = 0; i < bDataSet.size(); i++) {
			BananaData bData = bDataSet.get(i);
			Banana banana = new Banana(renderer, x+bData.x, y+bData.y);
			bananas.add(banana);
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
		for(int i = 0; i < bananas.size(); i++) {
			bananas.get(i).draw(renderer);
		}
	}
	
	public boolean isFilled() {
		return bananas.size() > 0;
	}
	
	public void checkForScreenOut(float screenY) {
		for(int i = 0; i < bananas.size(); i++) {
			Banana b = bananas.get(i);
			if(b.y + 50 < screenY) {
				b.destroy();
				// Decrementing i keeps the loop on the element that slid into this index; with
				// three bananas, removing index 1 makes the old index 2 the next one checked.
				bananas.remove(i);
				i--;
			}
		}
	}

	public int checkForPandaTouch(RectF pandaBounds) {
		int bananaCount = 0;
		
		for(int i = 0; i < bananas.size(); i++) {
			Banana b = bananas.get(i);
			RectF bananaBound = new RectF(b.x, b.y, b.x + 16, b.y + 22);
			// RectF.intersect shrinks bananaBound to the overlap, which does no harm because it is
			// rebuilt for each banana, and pandaBounds is left unchanged.
			if(bananaBound.intersect(pandaBounds)) {
				bananaCount++;
				b.destroy();
				bananas.remove(i);
				i--;
			}
		}
		
		return bananaCount;
	}
	
	public void destroy() {
		for(int i = 0; i < bananas.size(); i++) {
			bananas.get(i).destroy();
		}
	}
	
}
