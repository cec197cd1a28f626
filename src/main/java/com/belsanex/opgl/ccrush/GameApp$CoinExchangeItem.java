package com.belsanex.opgl.ccrush;

class GameApp$CoinExchangeItem {
	int iLife;
	int iCoin;
	int id;

	/**
	 * Plain holder; the constructor ignores the app, so the fields start at 0.
	 */
	public GameApp$CoinExchangeItem(GameApp app) {
	}
}
