/*
 * Loads an asset image through the static GLContext.gContext, decodes it with BitmapFactory and
 * uploads it to its own Texture2D in the constructor. Callers then use getTexture, or the
 * texture's size, when drawing.
 */
package com.belsanex.app.android.glgamedemo.gles20.g2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belsanex.app.android.glgamedemo.gles20.GLContext;
import com.belsanex.app.android.glgamedemo.gles20.Texture2D;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image from the assets, uploaded once into a texture; needs the GL context current.
 */
public class G2DBitmap
{
	private Texture2D	mTexture	= new Texture2D();

	public G2DBitmap(String asset)
	{
		try
		{
			InputStream in = GLContext.gContext.getAssets().open(asset);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// The stream is closed as soon as decoding finishes, before the GL upload.
			in.close();
			mTexture.create(bitmap);
			// The Bitmap is recycled right after the upload because GL holds its own copy of the
			// pixels.
			bitmap.recycle();
		}
		catch (IOException e)
		{
			// A missing or unreadable asset becomes an unchecked exception, so the constructor
			// never returns a half-built image.
			throw new RuntimeException("no asset " + asset, e);
		}
	}

	public int getWidth()
	{
		return mTexture.getWidth();
	}

	public int getHeight()
	{
		return mTexture.getHeight();
	}

	public Texture2D getTexture()
	{
		return mTexture;
	}
}
