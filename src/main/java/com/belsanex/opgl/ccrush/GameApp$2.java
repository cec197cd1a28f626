package com.belsanex.opgl.ccrush;

/**
 * Opens the exchange-code screen through the static activity instance.
 */
class GameApp$2 implements Runnable {

	GameApp$2(GameApp app) {
	}

	public void run() {
		GameActivity.instance.showExchangeCode();
	}
}
