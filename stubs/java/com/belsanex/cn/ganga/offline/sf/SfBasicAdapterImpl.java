// Stand-in for the sf channel's basic adapter: the base class's exit dialog, music on, and a toast
// in place of the more-games page.
package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapterBase;
import com.util.MessageUtil;

public class SfBasicAdapterImpl extends SFBasicAdapterBase {
    public void viewMoreGames(Context context) {
        MessageUtil.show(context, "更多游戏");
    }

    public boolean isMusicEnabled(Context context) {
        return true;
    }
}
