/*
 * Lets a framebuffer make itself the render target and return an IFrameBuffer.
 */
package com.belsanex.app.android.glgamedemo.gles20;

public interface IFrameBuffer
{
	public IFrameBuffer bindTarget();
}
