/*
 * A rectangular button that draws its enabled or disabled background, darkens itself while
 * highlighted, and centres an optional title. It hit-tests points against its rectangle. isClick
 * reports a click only if bHighLight was set before the call.
 */
package com.belsanex.opgl.ccrush;

import com.belsanex.app.android.glgamedemo.gles20.g2d.G2DBitmap;

public class UIButton {

	int x;
	int y;
	int w;
	int h;
	int textColor;
	G2DBitmap highLightImage = null;
	G2DBitmap noEnbleImage = null;
	G2DBitmap normalImage = null;

	String strTitle = null;
	G2DBitmap imgTitle = null;
	G2DBitmap imgNoEnbleTitle = null;

	boolean bHighLight;
	boolean bEnble;

	// 构造函数
	UIButton() {
		bEnble = true;
	}

	UIButton(int x, int y, int w, int h) {
		setRect(x, y, w, h, 0);
	}

	UIButton(G2DBitmap bg) {
		setBackGroundImage(bg);
		bEnble = true;
		w = bg.getWidth();
		h = bg.getHeight();
	}

	void setTextColor(int color) {
		textColor = color;
	}

	void setTitle(String title) {
		strTitle = title;
	}

	void setNoEnbleImage(G2DBitmap img) {
		noEnbleImage = img;
	}

	void setHighImage(G2DBitmap img) {
		highLightImage = img;
	}

	/**
	 * Points all three images at one bitmap, so every state looks the same until a setter replaces
	 * one.
	 */
	void setBackGroundImage(G2DBitmap img) {
		noEnbleImage = img;
		highLightImage = img;
		normalImage = img;
	}

	// 绘制
	void draw(CGraphics g) {
		try {
			G2DBitmap bt = null;
			if (bEnble) {
				bt = normalImage;
			} else {
				bt = noEnbleImage;
			}
			// A highlighted button draws at a 0.7 colour multiplier. The multiplier is set back to
			// 1.0 below so later drawing isn't dimmed.
			g.setColorMul(bHighLight ? 0.7f : 1.0f);

			if (bt != null) {
				GameApp.drawImage(bt, x, y, 0,
						GameApp.SCALE_UI);
			}

			if (strTitle != null) {
				g.setTextSize(GameApp.TEXT_SIZE_BIG);
				g.setColor(textColor);
				// The title is centred on the rectangle and raised by 6 UI-scaled units. The text
				// size then goes back to small.
				g.drawString(
						strTitle,
						x + (w >> 1),
						y + (h >> 1) - 6.0f * GameApp.SCALE_UI,
						12,
						textColor, 0x33000000);
				g.setTextSize(GameApp.TEXT_SIZE_SMALL);
			}

			g.setColorMul(1.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean isClick(int px, int py) {
		// The highlight is cleared whether or not the point hits, so each highlight yields at most
		// one click.
		if (bHighLight) {
			bHighLight = false;
			if (GameApp.isInRect(px, py, x, y, w, h)) {
				return true;
			}
		}
		return false;
	}

	boolean isPressed(int px, int py) {
		if (GameApp.isInRect(px, py, x, y, w, h)) {
			return true;
		}
		return false;
	}

	void setPostion(int px, int py) {
		x = px;
		y = py;
	}

	void setRect(int rectx, int recty, int rectw, int recth) {
		x = rectx;
		y = recty;
		w = rectw;
		h = recth;
	}

	// anchor: 4 水平居中, 1 右对齐, 8 垂直居中, 2 底部对齐
	void setRect(int rectx, int recty, int rectw, int recth, int anchor) {
		// Centring takes priority over right or bottom alignment. setRect(100, 50, 40, 20, 12)
		// gives x 80, y 40, and anchor 3 gives x 60, y 30. An odd width of 41 shifts by 20.
		if ((anchor & 4) != 0) {
			rectx -= (rectw >> 1);
		} else if ((1 & anchor) != 0) {
			rectx -= rectw;
		}

		if ((anchor & 8) != 0) {
			recty -= (recth >> 1);
		} else if ((2 & anchor) != 0) {
			recty -= recth;
		}
		x = rectx;
		y = recty;

		w = rectw;
		h = recth;
	}

}
