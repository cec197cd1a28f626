/*
 * Receives glyphs from GLFont: beginGlyphs with the cache texture, one commitGlyph per glyph, then
 * endGlyphs.
 */
package com.belsanex.app.android.glgamedemo.gles20;

import android.graphics.RectF;

import com.belsanex.app.android.glgamedemo.gles20.g2d.Quad2DF;

public interface IFontDrawDevice
{
	public void beginGlyphs(Texture2D texture);

	public void commitGlyph(Texture2D texture, Quad2DF quad, RectF uv);

	public void endGlyphs();
}
