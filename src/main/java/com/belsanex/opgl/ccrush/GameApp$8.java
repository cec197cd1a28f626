package com.belsanex.opgl.ccrush;

/**
 * Opens the exchange screen, the same call as GameApp$10.
 */
class GameApp$8 implements Runnable {

	GameApp$8(GameApp app) {
	}

	public void run() {
		GameActivity.instance.showExchange();
	}
}
