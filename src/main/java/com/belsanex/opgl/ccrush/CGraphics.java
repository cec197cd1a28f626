/*
 * Draws textured quads in screen pixels with one GLES 2.0 program, and acts as the glyph sink that
 * GLFont draws through. drawImage and drawString first place the item by anchor bits and set the
 * tint. They then call beginGlyphs, which activates the program, loads the premultiplied tint and
 * binds the texture to unit 0. drawQuad, or commitGlyph for each glyph, refills one shared vertex
 * buffer and draws immediately. The constructor needs a current GL context. color is only read
 * inside beginGlyphs, so it must be set before that call.
 */
package com.belsanex.opgl.ccrush;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.belsanex.app.android.glgamedemo.gles20.AttribLocation;
import com.belsanex.app.android.glgamedemo.gles20.GLFont;
import com.belsanex.app.android.glgamedemo.gles20.IFontDrawDevice;
import com.belsanex.app.android.glgamedemo.gles20.Shader;
import com.belsanex.app.android.glgamedemo.gles20.ShaderProgram;
import com.belsanex.app.android.glgamedemo.gles20.Texture2D;
import com.belsanex.app.android.glgamedemo.gles20.UniformLocation;
import com.belsanex.app.android.glgamedemo.gles20.g2d.G2DBitmap;
import com.belsanex.app.android.glgamedemo.gles20.g2d.Quad2DF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// 2D绘图：纹理四边形，颜色相乘
public class CGraphics implements IFontDrawDevice {
	/**
	 * Converts pixels to clip space and flips y so the origin is the top-left corner; with a width
	 * of 480, x 240 maps to 0 and y 0 maps to +1.
	 */
	static final String VERTEX = "attribute vec2 aPos; attribute vec2 aUV; uniform vec2 uScreen; varying vec2 vUV;"
			+ "void main() { gl_Position = vec4(aPos.x * 2.0 / uScreen.x - 1.0, 1.0 - aPos.y * 2.0 / uScreen.y, 0.0, 1.0); vUV = aUV; }";
	static final String FRAGMENT = "precision mediump float; uniform sampler2D uTex; uniform vec4 uColor; varying vec2 vUV;"
			+ "void main() { gl_FragColor = texture2D(uTex, vUV) * uColor; }";

	ShaderProgram program = new ShaderProgram();
	AttribLocation aPos = new AttribLocation(0);
	AttribLocation aUV = new AttribLocation(1);
	UniformLocation uColor;
	UniformLocation uScreen;
	GLFont font;
	/**
	 * Holds 16 floats: four vertices of x, y, u, v. It is direct and in native byte order, as GL
	 * client-side arrays require.
	 */
	FloatBuffer vertices = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	/**
	 * ARGB; the default is opaque white, which leaves texture colors untinted.
	 */
	int color = 0xFFFFFFFF;
	float colorMul = 1.0f;

	CGraphics(int width, int height) {
		program.attach(new Shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		program.attach(new Shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		// Attribute locations take effect only if they are bound before link, which fixes aPos at
		// 0 and aUV at 1.
		program.bindAttribLocation(aPos, "aPos");
		program.bindAttribLocation(aUV, "aUV");
		program.link();
		uColor = program.getUniformLocation("uColor");
		uScreen = program.getUniformLocation("uScreen");
		program.active();
		// A uniform keeps its value inside the program, so the screen size is uploaded only once
		// here.
		GLES20.glUniform2f(uScreen.getHandle(), width, height);
		GLES20.glEnable(GLES20.GL_BLEND);
		// ONE / ONE_MINUS_SRC_ALPHA expects premultiplied color, which matches the tint that
		// beginGlyphs builds.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		font = new GLFont(32, null);
	}

	void setColor(int argb) {
		color = argb;
	}

	void setColorMul(float mul) {
		colorMul = mul;
	}

	void setTextSize(float size) {
		font.setSize(size);
	}

	// anchor: 4 水平居中, 1 右对齐, 8 垂直居中, 2 底部对齐, 0 左上
	static float anchorX(float x, float w, int anchor) {
		// Bits 4 and 1 choose horizontal centre or right edge; for example, anchor 12 with x 240
		// and w 100 gives 190. Bit 4 takes priority over bit 1, and bit 8 takes priority over bit
		// 2.
		return (anchor & 4) != 0 ? x - w / 2 : (anchor & 1) != 0 ? x - w : x;
	}

	static float anchorY(float y, float h, int anchor) {
		return (anchor & 8) != 0 ? y - h / 2 : (anchor & 2) != 0 ? y - h : y;
	}

	void drawImage(G2DBitmap img, float x, float y, int anchor, float scale) {
		float w = img.getWidth() * scale;
		float h = img.getHeight() * scale;
		x = anchorX(x, w, anchor);
		y = anchorY(y, h, anchor);
		setColor(0xFFFFFFFF);
		// The tint is reset to white so the image is drawn as-is; later text calls set their own
		// color.
		beginGlyphs(img.getTexture());
		drawQuad(x, y, x + w, y + h, 0, 0, 1, 1);
	}

	void drawString(String str, float x, float y, int anchor, int textColor, int shadowColor) {
		float w = font.measure(str);
		x = anchorX(x, w, anchor);
		// Anchoring uses the font size as the box height, and adding the ascent turns the top edge
		// into the baseline that font.draw expects.
		y = anchorY(y, font.getSize(), anchor) + font.getAscent();
		setColor(shadowColor);
		// The shadow is drawn first, one pixel right and down, so the text itself lands on top.
		font.draw(this, str, 0, str.length(), x + 1, y + 1);
		setColor(textColor);
		font.draw(this, str, 0, str.length(), x, y);
	}

	public void beginGlyphs(Texture2D texture) {
		// The unsigned shift keeps alpha in 0..255; for 0x80FF0000 with colorMul 1, a is about
		// 0.502 and the uniform is (0.502, 0, 0, 0.502).
		float a = (color >>> 24) / 255f * colorMul;
		program.active();
		GLES20.glUniform4f(uColor.getHandle(), (color >> 16 & 0xFF) / 255f * a, (color >> 8 & 0xFF) / 255f * a,
				(color & 0xFF) / 255f * a, a);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId());
	}

	public void commitGlyph(Texture2D texture, Quad2DF quad, RectF uv) {
		float tw = texture.getWidth();
		float th = texture.getHeight();
		drawQuad(quad.leftTop.x, quad.leftTop.y, quad.rightBottom.x, quad.rightBottom.y, uv.left / tw, uv.top / th,
				uv.right / tw, uv.bottom / th);
	}

	/**
	 * Nothing is batched, because commitGlyph draws each glyph as it arrives.
	 */
	public void endGlyphs() {
	}

	void drawQuad(float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1) {
		vertices.position(0);
		// The vertices are ordered top-left, top-right, bottom-right, bottom-left, so a
		// four-vertex triangle fan covers the rectangle.
		vertices.put(new float[] { x0, y0, u0, v0, x1, y0, u1, v0, x1, y1, u1, v1, x0, y1, u0, v1 });
		vertices.position(0);
		// A stride of 16 bytes steps over one x, y, u, v vertex; position 0 points at x.
		GLES20.glVertexAttribPointer(aPos.getHandle(), 2, GLES20.GL_FLOAT, false, 16, vertices);
		GLES20.glEnableVertexAttribArray(aPos.getHandle());
		// Moving to float 2 makes the same buffer start at u for the UV attribute.
		vertices.position(2);
		GLES20.glVertexAttribPointer(aUV.getHandle(), 2, GLES20.GL_FLOAT, false, 16, vertices);
		GLES20.glEnableVertexAttribArray(aUV.getHandle());
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
	}
}
