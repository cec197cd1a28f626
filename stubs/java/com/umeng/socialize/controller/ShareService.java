// Stand-in for the share platform, a sign-in service that can't be had here: every post succeeds
// (status 200), answered on the main looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareService {
	public static void postShare(Context context, final SHARE_MEDIA media, final SocializeListeners.SnsPostListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(media, 200, new SocializeEntity());
			}
		});
	}
}
