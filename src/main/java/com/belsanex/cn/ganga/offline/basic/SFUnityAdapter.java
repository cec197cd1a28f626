/*
 * Static entry points that take an Activity and forward each call to SdkCoreManager, or to the
 * PaymentManager singleton for pay and recharge, so a caller that can reach only static methods
 * can drive the SDK.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.core.PaymentManager;
import com.belsanex.cn.ganga.offline.core.SdkCoreManager;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

public class SFUnityAdapter {
    public static boolean isMusicEnabled(final Activity activity) {
        return SdkCoreManager.isMusicEnabled(activity);
    }

    public static boolean isPaid(final Activity activity, String orderId) {
        return SdkCoreManager.isPaid(activity, orderId);
    }

    public static void onDestroy(final Activity activity) {
        SdkCoreManager.onDestroy(activity);
    }

    /**
     * onExit does the same as onDestroy here: it tears down SDK state without showing any
     * confirmation, whereas onExitWithUI asks first.
     */
    public static void onExit(final Activity activity) {
        SdkCoreManager.onDestroy(activity);
    }

    public static void onExitWithUI(final Activity activity) {
        // The listener runs after the user answers: only a confirmed exit tears down the SDK and
        // ends the process, while a cancel leaves the game running untouched.
        SdkCoreManager.exit(activity,new SFGameExitListener() {

            @Override
            public void onGameExit(boolean confirm) {
                if (confirm) {
                    SdkCoreManager.onDestroy(activity);
                    System.exit(0);
                }
            }
        });
    }

    public static void onInit(final Activity activity) {
        // Passes true, unlike SFCommonSDKInterface.onInit, which passes false and also calls
        // SdkBridge.init first.
        SdkCoreManager.init(activity, true);
    }

    public static void onPause(final Activity activity) {
        SdkCoreManager.onPause(activity);
    }

    public static void onResume(final Activity activity) {
        SdkCoreManager.onResume(activity);
    }

    public static void pay(final Activity activity, String orderId, String product, String rechargeUrl) {
        PaymentManager.getInstance().pay(activity, orderId, product, rechargeUrl);
    }

    public static void recharge(final Activity activity, int rechargeType, String goodsId, String url, String rechargeUrl, String blessing) {
        PaymentManager.getInstance().recharge(activity, rechargeType, goodsId, url, rechargeUrl, blessing);
    }

    public static void setPaid(final Activity activity, String orderId) {
        SdkCoreManager.setPaid(activity, orderId);
    }

    public static void viewMoreGames(final Activity activity) {
        SdkCoreManager.viewMoreGames(activity);
    }
}
