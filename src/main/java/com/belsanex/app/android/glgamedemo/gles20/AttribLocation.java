/*
 * Wraps a GLES20 attribute location number as a GLHandle.
 */
package com.belsanex.app.android.glgamedemo.gles20;

public class AttribLocation extends GLHandle
{
	public AttribLocation(int location)
	{
		setHandle(location);
	}
}
