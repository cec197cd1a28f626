package com.belsanex.app.android.glgamedemo.gles20;

/**
 * Wraps a location returned by glGetUniformLocation, which may be -1 when the name is not found.
 */
public class UniformLocation extends GLHandle
{
	public UniformLocation(int location)
	{
		setHandle(location);
	}
}
