// Stand-in for the share platform's post listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public interface SocializeListeners$SnsPostListener {
	void onStart();

	void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
}
