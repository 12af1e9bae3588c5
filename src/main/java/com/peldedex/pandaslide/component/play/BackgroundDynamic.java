package com.peldedex.pandaslide.component.play;

import android.graphics.PointF;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;

import java.util.ArrayList;

/**
 * General background layer which holding blocks as sub component. 
 * 
 */
public class BackgroundDynamic {
    private static final String TAG = "BackgroundDynamic";
    
	private BackgroundDynamicBlock lastDownBlock, lastUpBlock;
	
	public static final int TYPE_LEVEL_1 = 1;
	public static final int TYPE_LEVEL_2 = 2;
	public static final int TYPE_LEVEL_3 = 3;
	
	public float x = 0, y = 0;
	private float movePercent = 0;
	private int type = TYPE_LEVEL_1;
	private ArrayList<BackgroundDynamicBlock> blockList = new ArrayList<BackgroundDynamicBlock>();
	private float minimumGap = 50, randomRange = 100;

	/**
	 * An unknown level leaves movePercent at 0, so the layer never moves, and keeps the default
	 * gap 50 and range 100.
	 */
	public BackgroundDynamic(GL2GameSurfaceRenderer renderer, int level) {
		type = level;
		switch(type) {
			case TYPE_LEVEL_1:
				movePercent = 0.7f;
				minimumGap = 200;
				randomRange = 200;
				break;
				
			case TYPE_LEVEL_2:
				movePercent = 0.5f;
				minimumGap = 150;
				randomRange = 150;
				break;
				
			case TYPE_LEVEL_3:
				movePercent = 0.3f;
				minimumGap = 100;
				randomRange = 100;
				break;
				
		}
		
		//Create blocks
		float rowY = 0;
		while(rowY < GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT) {
			float rowFilledX = 0;
			while(rowFilledX < GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH) {
				// Each block starts between 0 and randomRange past the previous block's right edge
				// plus minimumGap, e.g. level 1 gives a horizontal pitch of 200 to 400 plus the
				// block width.
				float posX = rowFilledX + (float)Math.random()*randomRange;
				float posY = rowY + (float)Math.random()*randomRange;
				BackgroundDynamicBlock block = new BackgroundDynamicBlock(renderer, level, posX, posY);
				blockList.add(block);
				rowFilledX = block.x + block.width + minimumGap;
				
				//Keep track of these blocks - We'll need them again for out of screen detection
				selectLastBlocks(block);
			}
			// The next row starts below the lowest bottom edge seen so far, so rows never overlap
			// vertically.
			rowY = lastDownBlock.y + lastDownBlock.height + minimumGap;
		}
	}
	
	
	/**
	 * Blocks move by amount times movePercent, e.g. amount.y of -10 on level 2 moves them by -5.
	 */
	public void move(GL2GameSurfaceRenderer renderer, PointF amount) {
		//Move existing blocks
		for(int i = 0; i < blockList.size(); i++) {
			BackgroundDynamicBlock block = blockList.get(i);
			block.x += amount.x*movePercent;
			block.y += amount.y*movePercent;
		}
		
		//Moving up means we need to create new blocks on the bottom
		if(amount.y < 0) {
			//Check if we need new capping on down
			float newCappingDown = lastDownBlock.y + lastDownBlock.height + minimumGap;
			// A new row is added only when the lowest block ends more than minimumGap above the
			// 480 bottom edge. At most one row is added per call.
			if(newCappingDown < GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT) {
				//We need new row to fill the gap
				float rowFilledX = 0;
				while(rowFilledX < GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH) {
					float posX = rowFilledX + (float)Math.random()*randomRange;
					float posY = newCappingDown + (float)Math.random()*randomRange;
					BackgroundDynamicBlock block = new BackgroundDynamicBlock(renderer, type, posX, posY);
					blockList.add(block);
					rowFilledX = block.x + block.width + minimumGap;
					selectLastBlocks(block);
				}
			}
			
			//Check if last up has gone out of screen
			if(lastUpBlock.y + lastUpBlock.height < 0) {
				//Remove this last up block
				lastUpBlock.destroy();
				blockList.remove(lastUpBlock);
				lastUpBlock = null;
				
				//Find last up block again
				for(int i = 0; i < blockList.size(); i++) {
					BackgroundDynamicBlock block = blockList.get(i);
					if(lastUpBlock == null) {
						lastUpBlock = block;
						continue;
					}
					if(lastUpBlock.y > block.y) {
						lastUpBlock = block;
					}
				}
			}
		}
	}
	
	/**
	 * Keeps lastUpBlock as the block with the smallest y and lastDownBlock as the block with the
	 * largest bottom edge. Both must be set before move runs.
	 */
	private void selectLastBlocks(BackgroundDynamicBlock newBlock) {
		//Select last up
		if(lastUpBlock == null || lastUpBlock.y > newBlock.y) {
			lastUpBlock = newBlock;
		}
		
		//Select last down
		if(lastDownBlock == null || (lastDownBlock.y + lastDownBlock.height) < (newBlock.y+newBlock.height)) {
			lastDownBlock = newBlock;
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		for(int i = 0; i < blockList.size(); i++) {
			BackgroundDynamicBlock block = blockList.get(i);
			// Only horizontal visibility is tested; blocks above or below the screen are still
			// drawn.
			if(block.x + block.width > 0 && block.x < GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH) {
				block.draw(renderer);
			}
		}
	}
	
	public void destroy() {
		for(int i = 0; i < blockList.size(); i++) {
			blockList.get(i).destroy();
		}
	}
	
}
