package com.peldedex.pandaslide.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;
import com.peldedex.pandaslide.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * General block class which holding assets for the background.
 * 
 */
public class BackgroundDynamicBlock {
	private static final String TAG = "BackgroundDynamicBlock";
	
	public static final int TYPE_LEVEL_1 = 1;
	public static final int TYPE_LEVEL_2 = 2;
	public static final int TYPE_LEVEL_3 = 3;
	
    private static final float[][] TEXTURE_DIMENSIONS = { //    WIDTH x HEIGHT
    	{256, 128}, {256, 128}, {256, 128}, 
    	{256, 64}, {256, 64}, {256, 64},
    	{128, 64}, {128, 64}, {128, 64}
    };
    /**
     * This is indexed in parallel with TEXTURE_DIMENSIONS, giving each entry's slot in
     * playScreenTextures.
     */
    private static final int[] TEXTURE_IDS = new int[] {
    	TextureSource.CLOUD_1_1, TextureSource.CLOUD_1_2, TextureSource.CLOUD_1_3,
    	TextureSource.CLOUD_2_1, TextureSource.CLOUD_2_2, TextureSource.CLOUD_2_3,
    	TextureSource.CLOUD_3_1, TextureSource.CLOUD_3_2, TextureSource.CLOUD_3_3
    };
	
	private float alpha = 1;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
    
	public float x = 0, y = 0;
	public float width = 0, height = 0;
	private int textureIndex = 0;

	
	/**
	 * For an unknown level textureIndex stays 0, so the block uses the first level 1 texture.
	 */
	public BackgroundDynamicBlock(GL2GameSurfaceRenderer renderer, int level, float x, float y) {
		this.x = x;
		this.y = y;
		
		//Choose one of three textures of the level
		int textureOffset = (int)(Math.random()*3);
		switch(level) {
			case TYPE_LEVEL_1:
				textureIndex = textureOffset;
				break;
				
			case TYPE_LEVEL_2:
				textureIndex = 3 + textureOffset;
				break;
				
			case TYPE_LEVEL_3:
				textureIndex = 6 + textureOffset;
				break;
				
		}
		float[] size = TEXTURE_DIMENSIONS[textureIndex];
		width = size[0];
		height = size[1];
       
		// Height is passed before width, which matches the other callers, e.g. (0, 0, 512, 1024)
		// for the 1024 by 512 static image.
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, height, width);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
		//Vertices are interleaved as x, y, z, u, v (stride 5*4 bytes)
        
        //Pass position to OpenGL
        vertexBuffer.position(0);
        // The stride of 20 is five floats of four bytes. The position is rewound so the attribute
        // reads start at x.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer); 
        
        //Pass texture coordinates to OpenGL
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
     
        //Create mvpMatrix for the image
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // Positions are negated, as in the other components, so the view and projection matrices
        // must use the same flipped axes.
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);
		
		//Run transformation
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        //Pass texture to openGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TEXTURE_IDS[textureIndex]]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        //Draw square
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	/**
	 * Only the vertex buffer is dropped. A draw call after destroy would fail on the null buffer.
	 */
	public void destroy() {
		vertexBuffer = null;
	}
	
}
