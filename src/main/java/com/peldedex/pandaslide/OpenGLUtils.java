package com.peldedex.pandaslide;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader, texture and quad helpers shared by the renderer and every component.
 */
public class OpenGLUtils
{
	private static final String TAG = "OpenGLUtils";

	/**
	 * Two triangles over the four vertices of createVertexBuffer.
	 */
	private static final short[] DRAW_ORDER = { 0, 1, 2, 0, 2, 3 };

	/**
	 * Compiles both shaders and links them; returns the program id, 0 when either step fails.
	 */
	public static int LoadProgram(String vertexSource, String fragmentSource)
	{
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		// glCreateShader and glCreateProgram never return 0 for a valid object, so 0 serves as the
		// failure value.
		if(vertexShader == 0 || fragmentShader == 0)
			return 0;

		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);

		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if(status[0] == 0)
		{
			Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	private static int loadShader(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);

		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if(status[0] == 0)
		{
			Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/**
	 * Uploads the bitmap into a new texture and returns its id; the bitmap is recycled afterwards
	 * when recycle is true.
	 */
	public static int LoadTexture(Bitmap bitmap, boolean recycle)
	{
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		// The parameters below apply to the bound texture, so the bind must come first.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// In GLES 2, non-power-of-two bitmaps need CLAMP_TO_EDGE and a min filter without mipmaps,
		// which is what LINEAR is.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		// Format and size come from the bitmap. Only level 0 is filled.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

		if(recycle)
			bitmap.recycle();

		// The new texture is still bound when this returns.
		return textures[0];
	}

	/**
	 * A quad of height x width whose top-left corner lies top below and left right of the
	 * component's position, as x, y, z, u, v per vertex. The view mirrors x and y (a component at
	 * (x, y) draws vertex (vx, vy) at screen (x - vx, y - vy)), so the offsets are negated here and
	 * the image comes out upright.
	 */
	public static FloatBuffer createVertexBuffer(float top, float left, float height, float width)
	{
		// For top 10, left 20, height 30, width 40, x runs from -20 to -60 and y from -10 to -40.
		// v is 0 on the top row, which matches the bitmap's first row.
		float[] vertices = {
				-left,			-top,			0f,	0f, 0f,	// top left
				-left,			-(top + height),	0f,	0f, 1f,	// bottom left
				-(left + width),	-(top + height),	0f,	1f, 1f,	// bottom right
				-(left + width),	-top,			0f,	1f, 0f	// top right
		};

		// Four bytes per float: 20 floats take 80 bytes. Direct, native-order storage lets GL read
		// it in place.
		FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(vertices);
		// Reset, so GL reads from the first vertex.
		buffer.position(0);
		return buffer;
	}

	public static ShortBuffer createDrawListBuffer()
	{
		// Two bytes per short: 6 indices take 12 bytes.
		ShortBuffer buffer = ByteBuffer.allocateDirect(DRAW_ORDER.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(DRAW_ORDER);
		buffer.position(0);
		return buffer;
	}
}
