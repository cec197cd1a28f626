package com.belsanex.opgl.ccrush;

/**
 * Opens the exchange screen, the same call as GameApp$8.
 */
class GameApp$10 implements Runnable {
	GameApp$10(GameApp app) {
	}

	public void run() {
		GameActivity.instance.showExchange();
	}
}
