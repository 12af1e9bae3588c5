/*
 * Draws one left or right branch sprite as a 128 by 128 quad attached to a bamboo joint, placed
 * from the branch's jointNo relative to the owning BambooData and shifted by
 * PlayScreen.cameraOffset when drawn. Its type picks both the placement offsets and which texture
 * slot is bound, and getBottomY gives a fixed point 75 units below its y.
 */
package com.peldedex.pandaslide.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;
import com.peldedex.pandaslide.data.BambooData;
import com.peldedex.pandaslide.data.BranchData;
import com.peldedex.pandaslide.data.TextureSource;
import com.peldedex.pandaslide.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Branch {
	private static final String TAG = "Branch";
	
	public static final int BRANCH_LEFT = 0;
	public static final int BRANCH_RIGHT = 1;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	public int type = BRANCH_LEFT;
	
	private float alpha = 1;
    
	public float x = 0, y = 0;
	
	private float angleInDegree = 0;
	
	public Branch(GL2GameSurfaceRenderer renderer, BranchData data, BambooData bambooData) {
		type = data.type;
		// Any type other than BRANCH_LEFT takes the right-hand offsets and texture. Example: a
		// bamboo at x 300, y 100 with jointNo 2 gives a left branch at 171, 143 and a right one at
		// 305, 144.
		if(type == BRANCH_LEFT) {
			x = bambooData.x-129;
			y = bambooData.y + data.jointNo*64 -85;
		}
		else {
			x = bambooData.x+5;
			y = bambooData.y + data.jointNo*64 -84;
		}
       
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 128);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	/**
	 * Derived only from y, so it moves with y but ignores the camera offset, which is applied only
	 * in draw.
	 */
	public float getBottomY() {
		return y + 75;
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
		//Vertices are interleaved as x, y, z, u, v (stride 5*4 bytes)
        
        //Pass position to OpenGL
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer); 
        
        //Pass texture coordinates to OpenGL
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
     
        //Create mvpMatrix for the image
        Matrix.setIdentityM(renderer.m_fIdentity, 0); 
        float drawX = PlayScreen.cameraOffset.x + x;
    	float drawY = PlayScreen.cameraOffset.y + y;
        Matrix.translateM(renderer.m_fIdentity, 0, -drawX, -drawY, 1);
        
        //Run transformation
  		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
  		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        //Pass texture to openGL
        if(type == BRANCH_LEFT){
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BRANCH_LEFT]);
        }
        else {
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BRANCH_RIGHT]);
        }
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        //Draw square
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	/**
	 * Frees nothing; the buffers stay set after the owning Bamboo calls this.
	 */
	public void destroy() {
	}
	
}
