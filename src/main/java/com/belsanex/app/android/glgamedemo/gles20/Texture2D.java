/*
 * Wraps one GL_TEXTURE_2D object and records its size. generate creates the object, binds it and
 * sets sampling state, then one of the two create methods uploads level 0, either empty storage or
 * a Bitmap. The texture stays bound afterwards. CGraphics later divides glyph pixel rectangles by
 * getWidth and getHeight to get UV coordinates.
 */
package com.belsanex.app.android.glgamedemo.gles20;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * One GL_TEXTURE_2D with linear filtering and clamped edges; 0 marks no texture.
 */
public class Texture2D
{
	private int	mTextureId;

	private int	mWidth;

	private int	mHeight;

	/**
	 * Binding must come before glTexParameteri, because the parameters apply to whichever texture
	 * is bound.
	 */
	private void generate(int width, int height)
	{
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		mTextureId = ids[0];
		mWidth = width;
		mHeight = height;
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
		// A non-mipmap minifying filter keeps a single-level texture complete; with the default
		// mipmap filter it would sample as black.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// GLES 2.0 requires clamp-to-edge wrapping for non-power-of-two sizes, so bitmaps of any
		// size can be used.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	/**
	 * An empty RGBA texture, filled later with glTexSubImage2D.
	 */
	public void create(int width, int height)
	{
		generate(width, height);
		// Passing null allocates width × height RGBA storage without initialising its contents.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
	}

	public void create(Bitmap bitmap)
	{
		generate(bitmap.getWidth(), bitmap.getHeight());
		// GLUtils picks the internal format and type from the bitmap itself.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	public boolean isValid()
	{
		return mTextureId != 0;
	}

	public int getTextureId()
	{
		return mTextureId;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}
}
