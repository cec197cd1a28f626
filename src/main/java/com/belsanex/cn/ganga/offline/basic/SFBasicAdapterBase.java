/*
 * Supplies a default SFBasicAdapter whose lifecycle hooks do nothing and whose exit path has two
 * steps. onExit stores the listener and asks SFUtilsInterface.psu to show a prompt. showUI builds
 * the confirm dialog, which reports the user's choice back through that stored listener.
 * Subclasses may override the hooks and change mExitTitle and mExitMessage before showUI runs.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

/**
 * 基础功能基类。
 */
public abstract class SFBasicAdapterBase implements SFBasicAdapter {

    private static final String TAG = "ZYBasicAdapterBase";

    /**
     * Set by showExitConfirm and read later by the dialog callbacks in showUI, so the dialog
     * reports to whichever listener the latest exit request supplied; before any exit request it
     * is null and the callbacks skip it.
     */
    protected SFGameExitListener gameExitListener;

    protected String mExitTitle = "游戏退出";
    protected String mExitMessage = "亲，你确定退出游戏吗？";
    protected String mConfigFileName;

    /**
     * Private and never assigned in this class, so both getters below return false.
     */
    private boolean isSupportCommuntiy;
    private boolean isSupportSmsPay;

    @Override
    public String getTag() {
        return TAG;
    }

    protected boolean isSupportCommuntiy() {
        return isSupportCommuntiy;
    }

    protected boolean isSupportSmsPay() {
        return isSupportSmsPay;
    }

    public void onInit(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }

    /**
     * The default exit only delegates to showExitConfirm, so overriding either method changes exit
     * behavior.
     */
    public void onExit(Context context, SFGameExitListener gameExitListener) {
        showExitConfirm(context, gameExitListener);
    }

    /**
     * 显示退出游戏确认界面
     */
    protected void showExitConfirm(Context context, SFGameExitListener gameExitListener) {
        this.gameExitListener = gameExitListener;

        // The true flag is passed as psu's randomizeLogo argument.
        SFUtilsInterface.psu(context, true);
    }

    /**
     * 确定退出游戏
     *
     * @param gameExitListener 退出回调
     */
    protected void onGameConfirmExit(SFGameExitListener gameExitListener) {

        // The null check lets callers pass no listener without the confirm or cancel path
        // throwing.
        if (gameExitListener != null) {
            gameExitListener.onGameExit(true);
        }
    }

    /**
     * 取消退出游戏
     *
     * @param gameExitListener 退出回调
     */
    protected void onGameCancleExit(SFGameExitListener gameExitListener) {
        if (gameExitListener != null) {
            gameExitListener.onGameExit(false);
        }
    }

    public void showUI(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(mExitTitle);
        builder.setMessage(mExitMessage);

        // Confirm reports true to the listener before System.exit(0) ends the process, so the
        // callback must finish its work synchronously; anything it posts for later will not run.
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onGameConfirmExit(gameExitListener);
                System.exit(0); // 关闭应用程序进程
            }
        });

        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onGameCancleExit(gameExitListener);
            }
        });

        // A back-key cancel is treated like the 返回 button and reports false to the listener.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                onGameCancleExit(gameExitListener);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show, so touches outside the dialog do not close it, leaving the two buttons
        // and the back key as the ways out.
        dialog.setCanceledOnTouchOutside(false);
    }
}
