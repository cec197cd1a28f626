/*
 * Wraps a GLES20 program object whose id stays -1 until one is created. attach, getAttribLocation
 * and getUniformLocation create the program lazily. bindAttribLocation, detach, link and dispose
 * act only on a program that exists. Attribute bindings take effect at the next link, and link
 * logs the status and info log when linking fails.
 */
package com.belsanex.app.android.glgamedemo.gles20;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderProgram
{
	private final static String TAG = "GLES20_ShaderProgram";
	
	private int	mShaderProgram	= -1;

	public void active()
	{
		GLES20.glUseProgram(mShaderProgram);
	}

	public void attach(Shader shader)
	{
		if (shader.isValid())
		{
			createProgram();
			GLES20.glAttachShader(mShaderProgram, shader.getShader());
		}
	}

	public void bindAttribLocation(AttribLocation loc, String name)
	{
		if (isValid())
		{
			GLES20.glBindAttribLocation(mShaderProgram, loc.getHandle(), name);
		}
	}

	public void createProgram()
	{
		if (!isValid()) mShaderProgram = GLES20.glCreateProgram();
	}

	public void detach(Shader shader)
	{
		if (isValid())
		{
			if (shader.isValid())
			{
				GLES20.glDetachShader(mShaderProgram, shader.getShader());
			}
		}
	}

	public void dispose()
	{
		if (isValid())
		{
			GLES20.glDeleteProgram(mShaderProgram);
			// Resetting to -1 lets a later attach or lookup create a new program.
			mShaderProgram = -1;
		}
	}

	public AttribLocation getAttribLocation(String name)
	{
		createProgram();

		int loc = GLES20.glGetAttribLocation(mShaderProgram, name);

		return new AttribLocation(loc);
	}

	public UniformLocation getUniformLocation(String name)
	{
		createProgram();

		int loc = GLES20.glGetUniformLocation(mShaderProgram, name);

		return new UniformLocation(loc);
	}

	public boolean isValid()
	{
		return mShaderProgram != -1;
	}

	public boolean link()
	{
		boolean suc = false;
		if (isValid())
		{
			GLES20.glLinkProgram(mShaderProgram);

			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(mShaderProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
			
			if( linkStatus[0] != GLES20.GL_TRUE ) 
			{
				Log.e( TAG , "GL LSS " + linkStatus[0] );
				Log.e( TAG , "GL CSS ERR: " + GLES20.glGetProgramInfoLog(mShaderProgram));
			}
			
			// True only when GL_LINK_STATUS is GL_TRUE; also false when no program exists.
			suc = linkStatus[0] == GLES20.GL_TRUE;
		}
		return suc;
	}

}
