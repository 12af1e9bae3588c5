/*
 * Draws one bamboo stalk described by a BambooData as a column of sizeNo stacked segments, each 64
 * units tall, reusing one textured quad for every segment, and then draws the Branch objects built
 * from the data's branch list. World positions are shifted by the shared PlayScreen.cameraOffset
 * at draw time, so scrolling changes only that offset and never this object's x and y. Segments
 * off the top or bottom of the screen are skipped, but branches are drawn without any such check.
 */
package com.peldedex.pandaslide.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;
import com.peldedex.pandaslide.data.BambooData;
import com.peldedex.pandaslide.data.TextureSource;
import com.peldedex.pandaslide.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class Bamboo {
	private static final String TAG = "Bamboo";

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
    
	public float x = 0, y = 0;
	/**
	 * Total stalk length in world units, sizeNo*64; draw loops on count rather than reading this.
	 */
	public float height;
	private int count = 0;
	
	public ArrayList<Branch> branches = new ArrayList<Branch>();
	
	public Bamboo(GL2GameSurfaceRenderer renderer, BambooData data) {
		x = data.x;
		y = data.y;
		height = data.sizeNo*64;
		count = data.sizeNo;
       
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, -5, 64, 11);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
        // A null branch list is allowed and leaves branches empty.
        if(data.branches != null){
	        for(int i = 0; i < data.branches.size(); i++) {
	        	Branch branch = new Branch(renderer, data.branches.get(i), data);
	        	branches.add(branch);
	        }
        }
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
		//Vertices are interleaved as x, y, z, u, v (stride 5*4 bytes)
     
        for(int i = 0; i < count; i++) {
        	// PlayScreen.cameraOffset is the shared scroll offset that is added to every world
        	// position.
        	float drawX = PlayScreen.cameraOffset.x + x;
        	float drawY = PlayScreen.cameraOffset.y + y + i*64;
        	//Skip segments outside the screen
        	if(drawY >= GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT || drawY <= - 64) {
        		continue;
        	}
	        //Pass position to OpenGL
	        vertexBuffer.position(0);
	        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer); 
	        
	        //Pass texture coordinates to OpenGL
	        vertexBuffer.position(3);
	        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
	        
	        //Create mvpMatrix for the image
	        Matrix.setIdentityM(renderer.m_fIdentity, 0); 
	        Matrix.translateM(renderer.m_fIdentity, 0, -drawX, -drawY, 1);
			
			//Run transformation
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
	        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	        
	        //Pass texture to openGL
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BAMBOO]);
	        GLES20.glUniform1i(renderer.iTexLoc, 0);
	        
	        //Draw square
	        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        }
        
        //Draw branches
		for(int i = 0; i < branches.size(); i++) {
			branches.get(i).draw(renderer);
		}
	}
	
	public void destroy() {
		// After this, draw would fail on the null buffers, so it must not be called again.
		vertexBuffer = null;
		drawListBuffer = null;
		for(int i = 0; i < branches.size(); i++) {
			branches.get(i).destroy();
		}
	}
	
}
