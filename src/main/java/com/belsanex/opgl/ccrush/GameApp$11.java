package com.belsanex.opgl.ccrush;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners$SnsPostListener;

class GameApp$11 implements SocializeListeners$SnsPostListener {
	final GameApp app;

	GameApp$11( GameApp app ) {
		this.app = app;
	}

	public void onComplete( SHARE_MEDIA platform, int stCode, SocializeEntity entity ) {
		// Only status 200 counts; any other code shows no message and fires no event.
		if ( stCode == 200 ) {
			String str = "分享成功！";
			// The share prize pays out once: zeroing iSharePrizeNum stops later shares from paying
			// again.
			if ( app.iSharePrizeNum > 0 ) {
				app.iSharePrizeNum = 0;
				app.iPrizeCoin += GameApp.getValue( app.iSharePrizeCoin );
				app.addCoin( GameApp.getValue( app.iSharePrizeCoin ) );
				str = new StringBuilder( String.valueOf( str ) ).append( "金币+" ).append( GameApp.getValue( app.iSharePrizeCoin ) ).toString();
			}
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText( GameActivity.instance, str, 1 ).show();
			// Sent after every successful share, whether or not a prize was paid.
			app.pushEvent( 22, new int[]{app.iShareType} );
		}
	}

	public void onStart() {
	}
}
