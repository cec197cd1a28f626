/*
 * Base holder for one integer GL name or location.
 */
package com.belsanex.app.android.glgamedemo.gles20;

public class GLHandle
{
	protected int	mHandle;

	public int getHandle()
	{
		return mHandle;
	}

	public void setHandle(int handle)
	{
		mHandle = handle;
	}
}
