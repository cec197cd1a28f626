/*
 * Draws text with GLES20 from a 512x512 glyph-cache texture split into square cells. ensure
 * rasterizes missing characters in batches of up to 32 on a shared bitmap, premultiplies alpha and
 * uploads each glyph into a free cell; when no cell is free, it evicts the least recently used
 * one. draw and measure call ensure first, then read each character's cell and width. draw passes
 * one quad and texture rectangle per glyph to an IFontDrawDevice between beginGlyphs and
 * endGlyphs. fillCache logs an error when it runs on a thread other than the constructing one.
 */
package com.belsanex.app.android.glgamedemo.gles20;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.belsanex.app.android.glgamedemo.gles20.g2d.Quad2DF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class GLFont
{
	/**
	 * The shared bitmap and pixel buffers are sized from this, so a cell is never wider or taller
	 * than 48 pixels.
	 */
	public static final int					MAX_FONT_SIZE				= 48;

	private static final int				CACHE_TEX_SIZE				= 512;

	/**
	 * Largest number of new glyphs that fillCache rasterizes in one pass; also the length of the
	 * mEnsure arrays.
	 */
	private static final int				MAX_BATCH_SIZE				= 32;

	/**
	 * Static scratch bitmap, 32*48 by 48 pixels, shared by all fonts and replaced by each
	 * constructor.
	 */
	public static Bitmap					sBitmap;

	public static Canvas					sCanvas;

	/**
	 * Direct buffer handed to glTexSubImage2D; it holds 48*48*4 ints, while one cell needs at most
	 * 48*48.
	 */
	public static IntBuffer					sGlyphPixelsBuffer;

	public static int[]						sGlyphPixels;

	public Texture2D						mTexture					= new Texture2D();

	public int								mCellSize;

	public int								mCellsPerLine;

	public int								mCells;

	/**
	 * Rounded-up pixel width of the glyph in each cell, indexed by cell number.
	 */
	public float[]							mWidths;

	/**
	 * Map value in mCharKeys; equals and hashCode use only the character, not tx or ty.
	 */
	public static class CharKey
	{
		public char	ch;
		
		float tx;
		float ty;

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			CharKey charKey = (CharKey) o;

			if( ch != charKey.ch )
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return 31 + ch;
		}
	}

	/**
	 * Doubly linked list of occupied cells, most recently used at the head; allocate evicts from
	 * the tail.
	 */
	public static class FontLRUList
	{
		FontLRUNode	mHead;

		FontLRUNode	mTail;

		int			mSize;

		/**
		 * Moves an occupied cell to the head; a node already at the head is left as is.
		 */
		public void touch(FontLRUNode node)
		{
			if (node == mHead) return;
			remove(node);
			insertHead(node);
		}

		public void insertHead(FontLRUNode node)
		{
			mSize++;
			node.mPrev = null;
			node.mNext = mHead;
			if (mHead == null)
			{
				mHead = mTail = node;
			}
			else
			{
				mHead.mPrev = node;
				mHead = node;
			}
		}

		/**
		 * The node must be in the list; removeTail handles the tail case, including the count.
		 */
		public void remove(FontLRUNode node)
		{
			if (node == mTail)
			{
				removeTail();
			}
			else
			{
				mSize--;
				if (node == mHead)
				{
					mHead = mHead.mNext;
					mHead.mPrev = null;
				}
				else
				{
					node.mPrev.mNext = node.mNext;
					node.mNext.mPrev = node.mPrev;
					node.mPrev = null;
				}
				node.mNext = null;
			}
		}

		public FontLRUNode removeTail()
		{
			FontLRUNode node = mTail;
			if (node != null)
			{
				mSize--;
				if (mHead == mTail)
				{
					mTail = mHead = null;
				}
				else
				{
					mTail = mTail.mPrev;
					mTail.mNext = null;
				}
				node.mPrev = null;
			}
			return node;
		}
	}

	public static class FontLRUNode
	{
		char			mGlyph;
		FontLRUNode	mPrev;
		FontLRUNode	mNext;
	}

	public FontLRUList						mLRU						= new FontLRUList();

	/**
	 * One reusable node per cell number; node i records which character occupies cell i.
	 */
	public FontLRUNode[]					mNodes;

	/**
	 * Cell number for each of the 65536 char values; 0 means uncached, which is why cell 0 is
	 * never handed out.
	 */
	public short[]							mCharMap;

	/**
	 * Stack of free cell numbers, with the top at mNFreeCells-1.
	 */
	public short[]							mFreeCells;

	public int								mNFreeCells;

	public Paint							mPaint;

	public float							mSize;

	public float							mAscent;

	public float 							mDescent;

	public int								mCacheTexSize;

	/**
	 * Pending batch for fillCache: cell number, character and measured width per entry, with
	 * mEnsureSize entries filled.
	 */
	public short[]							mEnsureIndices;

	public char[]							mEnsureGlyphs;

	public float[]							mEnsureWidths;

	public int								mEnsureSize;

	public Quad2DF							mGlyphQuad					= new Quad2DF();

	public RectF							mGlyphUV					= new RectF();

	public float							mScale						= 1.0f;

	public Paint							mClearPaint;

	HashSet<Character> mUsedChars = new HashSet<Character>();
	
	Map<Character, CharKey> mCharKeys = new HashMap<Character, CharKey>();
		
	public Thread					mCreatedThread				= Thread.currentThread();

	/**
	 * @param fontSize
	 *        字体大小 如 24，最大 MAX_FONT_SIZE
	 */
	public GLFont(float fontSize, String name)
	{
		if( fontSize == 0 )
		{
			fontSize = 16;
		}
		
		if( fontSize > MAX_FONT_SIZE )
		{
			throw new IllegalArgumentException("MAX_FONT_SIZE is ONLY " + MAX_FONT_SIZE );
		}

		mCacheTexSize = CACHE_TEX_SIZE;

		mSize = fontSize;

		// Example: size 24 gives 24-pixel cells, 512/24 = 21 cells per line and 21*21-1 = 440
		// usable cells.
		mCellSize = (int) Math.ceil(fontSize);

		// 每行可以容纳多少个字符
		mCellsPerLine = mCacheTexSize / mCellSize;

		// 可用的格子总数，0号格子不用
		mCells = mCellsPerLine * mCellsPerLine - 1;

		// Length mCells+1, so cell numbers 1..mCells index directly.
		mWidths = new float[mCells + 1];

		mNodes = new FontLRUNode[mCells + 1];
		for (int i = 0; i < mNodes.length; i++)
		{
			mNodes[i] = new FontLRUNode();
		}

		mCharMap = new short[65536];

		mFreeCells = new short[mCells];
		for( int i = 0 ; i < mCells ; ++i )
		{
			// Filled in reverse so the first pop returns cell 1; with 3 cells the stack is
			// [3,2,1].
			mFreeCells[mCells - i - 1] = (short) (i + 1);
		}

		mNFreeCells = mCells;

		mEnsureIndices = new short[MAX_BATCH_SIZE];

		mEnsureGlyphs = new char[MAX_BATCH_SIZE];

		mEnsureWidths = new float[MAX_BATCH_SIZE];

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		mPaint.setColor(Color.WHITE);

		Paint.FontMetrics fm = new Paint.FontMetrics();
		// Lowers the text size one unit at a time until |ascent|+|descent| fits in fontSize, so a
		// rendered line fits the cell height; fm keeps the metrics of the last size tried.
		float maxHeight = fontSize;
		while (true)
		{
			if (maxHeight <= 0) break;
			
			mPaint.setTextSize(maxHeight);
			mPaint.getFontMetrics(fm);
			if (Math.abs(fm.descent) + Math.abs(fm.ascent) <= fontSize) break;
			maxHeight -= 1;
		}
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);

		mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mClearPaint.setAntiAlias(true);
		mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mClearPaint.setStyle(Paint.Style.FILL);
		mClearPaint.setColor(Color.TRANSPARENT);


		// Wide enough to hold a full batch of maximum-size glyphs side by side.
		sBitmap = Bitmap.createBitmap(MAX_BATCH_SIZE * MAX_FONT_SIZE, MAX_FONT_SIZE, Bitmap.Config.ARGB_8888);

		sCanvas = new Canvas(sBitmap);

		sGlyphPixelsBuffer = ByteBuffer.allocateDirect(MAX_FONT_SIZE * MAX_FONT_SIZE * 4 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();

		sGlyphPixels = new int[MAX_FONT_SIZE * MAX_FONT_SIZE];

		// Ascent is negative above the baseline, so mAscent comes out positive.
		mAscent = -fm.ascent;
		
		mDescent = -fm.descent;

		if (!mTexture.isValid())
		{
			mTexture.create(mCacheTexSize, mCacheTexSize);
		}
	}

	/**
	 * Returns the scaled advance; a character with no cell (glyph 0) draws nothing and advances 0.
	 */
	private float drawChar(IFontDrawDevice device, char ch, float x, float y)
	{
		float advance = 0;

		short glyph = mCharMap[ch];

		if (glyph > 0)
		{
			// Example: with 21 cells per line and 24-pixel cells, cell 23 is column 2, row 1, so
			// tx=48 and ty=24.
			float tx = (float) (glyph % mCellsPerLine) * mCellSize;
			float ty = (float) (glyph / mCellsPerLine) * mCellSize;
			float cw = mWidths[glyph];

			// Moves y from the baseline up to the cell top.
			y = y - mAscent * mScale;

			mGlyphQuad.leftTop.set(x, y);
			mGlyphQuad.rightTop.set(x + cw * mScale, y);
			mGlyphQuad.rightBottom.set(x + cw * mScale, y + mCellSize * mScale);
			mGlyphQuad.leftBottom.set(x, y + mCellSize * mScale);

			// UV values are texture pixels, not 0..1 values, and cover the glyph width rather than
			// the whole cell.
			mGlyphUV.set(tx, ty, tx + cw, ty + mCellSize);

			// Keeps the character's entry holding its current cell origin, and replaces it when
			// the character has moved to another cell.
			CharKey key = mCharKeys.get(ch);
			if( key != null )
			{
				if( key.tx != tx || key.ty != ty )
				{
					key = new CharKey();
					key.ch = ch;
					key.tx = tx;
					key.ty = ty;
					mCharKeys.put( ch , key );
				}
			}
			else
			{
				key = new CharKey();
				key.ch = ch;
				key.tx = tx;
				key.ty = ty;
				mCharKeys.put( ch , key );
			}
			
			device.commitGlyph(mTexture, mGlyphQuad, mGlyphUV);
			advance = cw * mScale;
		}
		return advance;
	}
	
	/**
	 * ensure runs before beginGlyphs so missing glyphs are uploaded first. If the text has more
	 * distinct characters than there are cells, earlier ones can be evicted during the same ensure
	 * and are skipped here.
	 */
	public void draw(IFontDrawDevice device, CharSequence text, int start, int count, float x, float y)
	{
		ensure(text, start, count);
		device.beginGlyphs(mTexture);

		for (int i = start; i < start + count; ++i)
		{
			char ch = text.charAt(i);
			x += drawChar(device, ch, x, y);
		}

		device.endGlyphs();
	}

	public void draw(IFontDrawDevice device, char[] chars, int start, int count, float x, float y)
	{
		ensure(chars, start, count);
		device.beginGlyphs(mTexture);

		for (int i = start; i < start + count; ++i)
		{
			char ch = chars[i];
			x += drawChar(device, ch, x, y);
		}

		device.endGlyphs();
	}

	/**
	 * Draws the whole cache texture as one 512x512 quad at the origin, showing every cell.
	 */
	public void drawCache( IFontDrawDevice device )
	{
		device.beginGlyphs(mTexture);

		mGlyphQuad.leftTop.set(0, 0);
		mGlyphQuad.rightTop.set( mCacheTexSize , 0);
		mGlyphQuad.rightBottom.set( mCacheTexSize, mCacheTexSize );
		mGlyphQuad.leftBottom.set(0, mCacheTexSize);

		mGlyphUV.set(0, 0, mCacheTexSize, mCacheTexSize);		

		device.commitGlyph(mTexture, mGlyphQuad, mGlyphUV);

		device.endGlyphs();		
	}
	
	/**
	 * Pops a free cell. When none is free, it evicts the LRU tail, clears that character's mapping
	 * and pushes the freed cell so it is popped at once.
	 */
	public short allocate()
	{
		if (mNFreeCells == 0)
		{
			FontLRUNode lru = mLRU.removeTail();
			lru.mPrev = lru.mNext = null;
			short glyph = mCharMap[lru.mGlyph];
			mCharMap[lru.mGlyph] = 0;
			mFreeCells[mNFreeCells] = glyph;
			mNFreeCells++;
		}
		return mFreeCells[--mNFreeCells];
	}

	/**
	 * The first pass touches already cached characters so that evictions in the second pass take
	 * cells this text does not need. The second pass gives each missing character a cell and
	 * queues it, flushing through fillCache whenever 32 are pending. A repeated missing character
	 * gets only one cell, because mCharMap is set before its next occurrence.
	 */
	public void ensure(CharSequence text, int start, int count)
	{
		mEnsureSize = 0;
		
		for (int i = start; i < start + count; ++i)
		{
			char ch = text.charAt(i);
			short glyph = mCharMap[ch];

			if (glyph > 0)
			{
				mLRU.touch(mNodes[glyph]);
			}
			mUsedChars.add( ch );
		}

		for (int i = start; i < start + count; ++i)
		{
			char ch = text.charAt(i);
			short glyph = mCharMap[ch];

			if (glyph <= 0)
			{
				glyph = allocate();
				mCharMap[ch] = glyph;
				
				mEnsureGlyphs[mEnsureSize] = ch;
				mEnsureIndices[mEnsureSize] = glyph;
				++mEnsureSize;

				if (mEnsureSize >= MAX_BATCH_SIZE )
				{
					fillCache();
					mEnsureSize = 0;
				}

				// The new cell goes to the head, so it is the last one evicted.
				mNodes[glyph].mGlyph = ch;
				mLRU.insertHead(mNodes[glyph]);
			}
		}

		if (mEnsureSize > 0)
		{
			fillCache();
			mEnsureSize = 0;
		}
	}

	public void ensure(CharSequence text)
	{
		ensure(text, 0, text.length());
	}

	/**
	 * Same two passes as the CharSequence version, over a char array.
	 */
	public void ensure(char[] chars, int start, int count)
	{
		mEnsureSize = 0;

		for (int i = start; i < start + count; ++i)
		{
			char ch = chars[i];
			short glyph = mCharMap[ch];

			if (glyph > 0)
			{
				mLRU.touch(mNodes[glyph]);
			}
			mUsedChars.add(ch);
		}

		for (int i = start; i < start + count; ++i)
		{
			char ch = chars[i];
			short glyph = mCharMap[ch];
			if (glyph <= 0)
			{
				glyph = allocate();
				mCharMap[ch] = glyph;

				mEnsureGlyphs[mEnsureSize] = ch;
				mEnsureIndices[mEnsureSize] = glyph;
				++mEnsureSize;

				if (mEnsureSize >= MAX_BATCH_SIZE)
				{
					fillCache();
					mEnsureSize = 0;
				}

				mNodes[glyph].mGlyph = ch;
				mLRU.insertHead(mNodes[glyph]);
			}
		}

		if (mEnsureSize > 0)
		{
			fillCache();
			mEnsureSize = 0;
		}
	}

	/**
	 * FILL mEnsureIndices and mEnsureGlyphs first
	 */
	public void fillCache()
	{
		if( mEnsureSize == 0 ) return;
		
		if( mCreatedThread != Thread.currentThread() )
		{
			Log.e( "GLFont" , "NOT SAME THREAD" );
		}
		
		// SRC mode with a transparent colour replaces leftover pixels from earlier batches instead
		// of blending over them.
		sCanvas.drawRect(0, 0, mCellSize * mEnsureSize, mCellSize, mClearPaint);
		// Using mAscent as the baseline puts the tops of the glyphs at y 0.
		sCanvas.drawText(mEnsureGlyphs, 0, mEnsureSize, 0, mAscent, mPaint);

		mPaint.getTextWidths(mEnsureGlyphs, 0, mEnsureSize, mEnsureWidths);

		int sx = 0, lw = 0, lh = mCellSize;
		float fx = 0;
		// The cache texture must be bound before glTexSubImage2D can write into it.
		GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture.getTextureId() );
		
		for (int i = 0; i < mEnsureSize; ++i)
		{
			// The copy width is the advance rounded up; an advance of 11.3 copies 12 columns.
			float w = (float) Math.ceil(mEnsureWidths[i]);
			short glyph = mEnsureIndices[i];

			int dx = ((int) (glyph % mCellsPerLine)) * mCellSize;
			int dy = ((int) (glyph / mCellsPerLine)) * mCellSize;

			lw = (int) w;

			// Reads lw by lh pixels starting at the glyph's source x into an array with row stride
			// lw.
			sBitmap.getPixels(sGlyphPixels, 0, lw, sx, 0, lw, lh);

			// 预乘 alpha
			for (int p = lh * lw - 1; p >= 0; --p)
			{
				int c = sGlyphPixels[p];
				int a = c >> 24 & 0xFF;
				int b = (c & 0xFF) * a / 255;
				int g = (c >> 8 & 0xFF) * a / 255;
				int r = (c >> 16 & 0xFF) * a / 255;
				sGlyphPixels[p] = a << 24 | (b & 0xFF) << 0 | (g & 0xFF) << 8 | (r & 0xFF) << 16;
			}

			sGlyphPixelsBuffer.position(0);
			sGlyphPixelsBuffer.put(sGlyphPixels);
			sGlyphPixelsBuffer.position(0);

			mWidths[glyph] = w;

			// Throws when the slice would spill past the texture edge.
			if( dx + lw > mCacheTexSize || dy + lh > mCacheTexSize )
			{
				throw new RuntimeException( "BAD WIDTH") ;
			}
			
			GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, dx, dy, lw, lh, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, sGlyphPixelsBuffer);

			GLES20.glFlush();

			// Glyphs were drawn side by side at their fractional advances, so the source x follows
			// their sum, not the rounded-up copy widths.
			fx += mEnsureWidths[i];
			sx = (int) fx;
		}
	}
	
	/**
	 * Calls ensure first, so measuring can rasterize glyphs and evict cells; the result adds up
	 * the scaled cell widths, which are rounded-up advances.
	 */
	public float measure(CharSequence text)
	{
		return measure(text, 0, text.length());
	}

	public float measure(CharSequence text, int start, int count)
	{
		// Null text or a count of 0 returns 0 without touching the cache.
		if (text == null || count == 0) return 0;
		ensure(text, start, count);
		float w = 0;
		for (int i = start; i < start + count; ++i)
		{
			char ch = text.charAt(i);
			short glyph = mCharMap[ch];
			if (glyph > 0)
			{
				w += mWidths[glyph] * mScale;
			}
		}
		return w;
	}

	public float measure(char[] chars, int start, int count)
	{
		if (chars == null || count == 0) return 0;
		ensure(chars, start, count);
		float w = 0;
		for (int i = start; i < start + count; ++i)
		{
			char ch = chars[i];
			short glyph = mCharMap[ch];
			if (glyph > 0)
			{
				w += mWidths[glyph] * mScale;
			}
		}
		return w;
	}

	public float getAscent()
	{
		return mAscent * mScale;
	}

	public float getDescent()
	{
		return mDescent * mScale;
	}

	/**
	 * @return scaled font size
	 */
	public float getSize()
	{
		return mSize * mScale;
	}

	public void setScale(float scale)
	{
		mScale = scale;
	}

	/**
	 * Scale is relative to the construction size: a font built at 24 and set to 36 gets scale 1.5,
	 * and getSize returns 36. Glyphs stay rasterized at 24 and are stretched when drawn.
	 */
	public void setSize(float fontSize)
	{
		mScale = fontSize / mSize;
	}
}
