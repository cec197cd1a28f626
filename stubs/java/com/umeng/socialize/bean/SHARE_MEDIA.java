// Stand-in for the share platform's list of targets: only the one the game uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN
}
