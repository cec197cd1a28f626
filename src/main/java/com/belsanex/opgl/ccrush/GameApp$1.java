package com.belsanex.opgl.ccrush;

/**
 * Reads the static GameActivity.instance when run, not when created.
 */
class GameApp$1 implements Runnable {
	
	GameApp$1(GameApp app) {
	}

	public void run() {
		GameActivity.instance.showUserInfo();
	}
}
