package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

/**
 * 基础功能支持
 */
public interface SFBasicAdapter {
    /**
     * 初始化
     */
    void onInit(Context context);


    /**
     * 游戏恢复
     */
    void onResume(Context context);

    /**
     * 游戏暂停
     */
    void onPause(Context context);

    /**
     * 游戏退出
     */
    void onDestroy(Context context);

    /**
     * 退出游戏
     *
     * @param gameExitListener 退出结果回调
     */
    void onExit(Context context, SFGameExitListener gameExitListener);

    /*
     * 显示更多游戏
     */
    void viewMoreGames(Context context);

    /**
     * 用户界面显示。
     */
    void showUI(Context context);

    /**
     * 获取TAG
     * @return TAG
     */
    String getTag();

    /**
     * 判断音乐是否为打开状态。
     */
    boolean isMusicEnabled(Context context);
}
