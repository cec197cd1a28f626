/*
 * Compiles one GLES 2.0 shader object from source in the constructor and checks GL_COMPILE_STATUS;
 * on failure the handle is reset, so isValid tells a caller such as ShaderProgram.attach whether
 * getShader can be used. Every step is a GLES20 call, so it needs a current GL context.
 */
package com.belsanex.app.android.glgamedemo.gles20;

import android.opengl.GLES20;
import android.util.Log;

/**
 * One compiled shader; 0 marks no shader, and a failed compile is logged and deleted.
 */
public class Shader
{
	private final static String TAG = "GLES20_Shader";

	private int	mShader;

	public Shader(int type, String source)
	{
		mShader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(mShader, source);
		GLES20.glCompileShader(mShader);

		int[] status = new int[1];
		GLES20.glGetShaderiv(mShader, GLES20.GL_COMPILE_STATUS, status, 0);
		// The info log is read before glDeleteShader because deleting the object also discards its
		// log.
		if (status[0] != GLES20.GL_TRUE)
		{
			Log.e(TAG, "GL CSS ERR: " + GLES20.glGetShaderInfoLog(mShader));
			GLES20.glDeleteShader(mShader);
			mShader = 0;
		}
	}

	public boolean isValid()
	{
		return mShader != 0;
	}

	public int getShader()
	{
		return mShader;
	}
}
