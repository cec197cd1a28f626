package com.belsanex.opgl.ccrush;

class GameApp$PanelNum {
	int count;			// count倍数
	int curNum;
	int nextNum;
	int desNum;
	int y;
	boolean lock;
	boolean start;

	/**
	 * Plain holder; the constructor ignores the app, and all fields start at 0 or false.
	 */
	public GameApp$PanelNum(GameApp app) {
	}
}
