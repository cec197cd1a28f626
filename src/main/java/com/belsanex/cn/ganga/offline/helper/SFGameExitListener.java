package com.belsanex.cn.ganga.offline.helper;

/**
 * 游戏退出回调
 */
public interface SFGameExitListener {
    /**
     * @param isOK true 则退出游戏，否则继续游戏
     */
    void onGameExit(boolean isOK);
}
