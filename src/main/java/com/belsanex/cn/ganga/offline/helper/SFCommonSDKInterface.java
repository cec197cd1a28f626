/*
 * Public static API for a game's Activity that forwards lifecycle, exit, payment and query calls
 * to SdkCoreManager. onInit is the only method here that also initializes SdkBridge, and it does
 * so before SdkCoreManager.init.
 */
package com.belsanex.cn.ganga.offline.helper;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.SdkCoreManager;
import com.belsanex.cn.ganga.offline.common.SdkBridge;

/**
 * 开放给外部的的接口
 */
public class SFCommonSDKInterface {

    /**
     * SDK 注销
     */
    public static void onDestroy(Activity activity) {
        SdkCoreManager.onDestroy(activity);
    }

    /**
     * 判断是否音乐打开状态。
     */
    public static boolean isMusicEnabled(final Activity activity) {
        return SdkCoreManager.isMusicEnabled(activity);
    }

    /**
     * 判断游戏是否已经购买。
     */
    public static boolean isPaid(final Activity activity, String orderId) {
        return SdkCoreManager.isPaid(activity, orderId);
    }

    public static void onExit(final Activity activity, SFGameExitListener gameExitListener) {
        // A null activity is logged and the exit request dropped, so the listener is never called
        // on this path and the caller must not wait on it.
        if (activity != null) {
            SdkCoreManager.exit(activity, gameExitListener);
        } else {
            Log.e("SDK", "onExit activity == NULL !!!");
        }
    }

    public static void onInit(final Activity activity) {
        SdkBridge.init(activity);
        // Runs after SdkBridge.init and passes false, where SFUnityAdapter.onInit passes true and
        // skips SdkBridge.init.
        SdkCoreManager.init(activity, false);
    }

    public static void onPause(final Activity activity) {
        SdkCoreManager.onPause(activity);
    }

    public static void onResume(final Activity activity) {
        SdkCoreManager.onResume(activity);
    }

    public static void pay(final Activity activity, String orderId, SFIPayResultListener payResultListener) {
        SdkCoreManager.pay(activity, orderId, payResultListener);
    }

    public static void recharge(final Activity activity, int rechargeType, String goodsId, String blessing, SFIPayResultListener payResultListener) {
        // Passes an empty string as the second argument, whereas SFUnityAdapter.recharge supplies
        // its URLs through PaymentManager.
        SdkCoreManager.recharge(activity, "", rechargeType, goodsId, blessing, payResultListener);
    }

    public static void setPaid(final Activity activity, String orderId) {
        SdkCoreManager.setPaid(activity, orderId);
    }

    /**
     * 查看更多游戏
     */
    public static void viewMoreGames(final Activity activity) {
        SdkCoreManager.viewMoreGames(activity);
    }
}
