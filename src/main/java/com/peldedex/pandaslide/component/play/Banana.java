/*
 * Draws a single collectible at a world position, translated by the shared PlayScreen.cameraOffset
 * and textured with the HONEY slot of the play screen textures.
 */
package com.peldedex.pandaslide.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;
import com.peldedex.pandaslide.data.TextureSource;
import com.peldedex.pandaslide.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Banana {
	private static final String TAG = "Banana";
	
	/**
	 * Both buffers are static, so every instance shares them; each constructor rebuilds them and
	 * overwrites the pair made by the previous banana, and draw uses the most recent pair.
	 */
	private static FloatBuffer vertexBuffer;
	private static ShortBuffer drawListBuffer;
    
	public float x = 0, y = 0;
	
	public Banana(GL2GameSurfaceRenderer renderer, float newx, float newy) {
		x = newx;
		y = newy;
		vertexBuffer = OpenGLUtils.createVertexBuffer(-4, -8, 28, 24);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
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
        // The world position plus camera offset is negated before translating, the same convention
        // Bamboo and Branch use, so all play components line up under the renderer's view and
        // projection.
        Matrix.translateM(renderer.m_fIdentity, 0, -(x + PlayScreen.cameraOffset.x), -(y + PlayScreen.cameraOffset.y), 1);
		
		//Run transformation
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        //Pass texture to openGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.HONEY]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        //Draw square
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	/**
	 * Holds nothing of its own to free, since the buffers are shared; removal from its group is
	 * what ends a banana.
	 */
	public void destroy() {
	}
	
}
