package com.belsanex.opgl.ccrush;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

class GameApp$3 implements SFGameExitListener {
	final GameApp app;

	GameApp$3( GameApp app ) {
		this.app = app;
	}

	/**
	 * 游戏退出弹框
	 * 
	 * @param isOK
	 *            true 则退出游戏，否则继续游戏
	 */
	@Override
	public void onGameExit( boolean isOK ) {
		// Only a confirmed exit reaches app.exitGame(); anything else leaves state untouched.
		if ( isOK ) {
			app.exitGame();
		}
	}
}
