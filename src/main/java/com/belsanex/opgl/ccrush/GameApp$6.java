package com.belsanex.opgl.ccrush;

class GameApp$6 implements Runnable {
	private final String msg;
	private final String title;
	private final int tag;

	/**
	 * The app argument is unused; message, title and tag are captured for the dialog.
	 */
	GameApp$6(  GameApp app, String msg, String title, int tag) {
		this.msg = msg;
		this.title = title;
		this.tag = tag;
	}

	public void run() {
		GameActivity.instance.showUserAgreeDialog( this.msg, this.title, this.tag );
	}
}
