/*
 * Scales a UI element's size through a pop-in and pop-out curve driven by elapsed time. init
 * starts the growth, update runs each frame, goOut reverses it, and isOut reports when shrinking
 * is done.
 */
package com.belsanex.opgl.ccrush;

public class UIAnimation {

	static final byte ANI_IN = 0;
	static final byte ANI_OUT = 1;
	static final byte ANI_STOP = 2;
	static final byte ANI_OUT_ZERO = 3;

	float animTime;
	float maxTime;
	float srcWidth;
	float srcHeight;
	float animWidth;
	float animHeight;
	int state;

	float getScale() {
		return animTime / maxTime;
	}

	boolean isStop() {
		return state == ANI_STOP;
	}

	// 开始退出动画
	void goOut() {
		// animTime may pass maxTime by up to one frame, so it is clamped here. That keeps the
		// shrink index at most 15.
		if (animTime > maxTime) {
			animTime = maxTime;
		}
		state = ANI_OUT;
	}

	// 初始化
	void init(int w, int h, float ms) {
		srcWidth = w;
		srcHeight = h;
		animWidth = 0;
		animHeight = 0;
		animTime = 0;
		maxTime = GameApp.getTime(ms);
		state = ANI_IN;
	}

	// 退出动画是否结束
	boolean isOut(float elapsedTime) {
		if (state == ANI_OUT) {
			return update(elapsedTime);
		} else {
			// update still runs here so growth keeps moving, but only a finished shrink returns
			// true.
			update(elapsedTime);
			return false;
		}
	}

	// 更新动画
	boolean update(float elapsedTime) {
		// Values above 1.0 make the element overshoot full size, which gives a bounce.
		float farme[] = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.02f, 1.04f,
				0.99f, 0.98f, 1.0f, 1.02f, 1.04f, 1.02f, 1.01f, 1.0f };
		if (state == ANI_IN) {
			if (animTime < maxTime) {
				// The index is animTime over a sixteenth of maxTime. With maxTime 1.6 and animTime
				// 0.55 it is 5, giving scale 1.0.
				animWidth = srcWidth
						* farme[(int) (animTime / (maxTime / farme.length))];
				animHeight = srcHeight
						* farme[(int) (animTime / (maxTime / farme.length))];
				animTime += elapsedTime;
			} else {
				// The element snaps to full size and returns true once. After that, calls change
				// nothing and return false.
				animWidth = srcWidth;
				animHeight = srcHeight;
				animTime = maxTime;
				state = ANI_STOP;
				return true;
			}
		} else if (state == ANI_OUT) {
			if (animTime > 0) {
				// This walks the table backwards with (int)(animTime*16/maxTime) - 1, never going
				// below 0.
				animWidth = srcWidth
						* farme[Math.max(0,
								(int) (animTime * farme.length / maxTime) - 1)];
				animHeight = srcHeight
						* farme[Math.max(0,
								(int) (animTime * farme.length / maxTime) - 1)];
				animTime -= elapsedTime;
			} else {
				animWidth = 0;
				animHeight = 0;
				state = ANI_OUT_ZERO;
				return true;
			}
		}
		return false;
	}
}
