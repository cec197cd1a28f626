package com.belsanex.opgl.ccrush;

class GameApp$9 implements Runnable {
	final GameApp app;

	GameApp$9(GameApp app) {
		this.app = app;
	}

	/**
	 * Wraps runHttp() so it can be handed to another thread or handler.
	 */
	public void run() {
		app.runHttp();
	}
}
