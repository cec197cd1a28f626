package com.belsanex.opgl.ccrush;

/**
 * Hides the exchange view through the static activity instance when run.
 */
class GameApp$7 implements Runnable {

	GameApp$7(GameApp app) {
	}

	public void run() {
		GameActivity.instance.hideExchangeView();
	}
}
