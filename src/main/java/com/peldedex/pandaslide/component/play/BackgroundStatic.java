package com.peldedex.pandaslide.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.OpenGLUtils;
import com.peldedex.pandaslide.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * General background layer which holding static background image (Same for every level).
 * 
 */
public class BackgroundStatic {
    private static final String TAG = "BackgroundStatic";
    
    public float x = 0, y = 0;
    
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	

	public BackgroundStatic(GL2GameSurfaceRenderer renderer) {
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 512, 1024);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		//Vertices are interleaved as x, y, z, u, v (stride 5*4 bytes)
        
        //Pass position to OpenGL
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer); 
        
        //Pass texture coordinates to OpenGL
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
     
        //Create mvpMatrix for the image
        Matrix.setIdentityM(renderer.m_fIdentity, 0); 
        // Unlike the other components, x and y are not negated here, so this layer moves opposite
        // to the others for the same sign.
        Matrix.translateM(renderer.m_fIdentity, 0, x, y, 1);
		
		//Run transformation
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        //Pass texture to openGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.PLAY_SCREEN_BG]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        //Draw square
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	/**
	 * After destroy, draw fails because both buffers are null.
	 */
	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
	
}
