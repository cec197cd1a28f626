// Stand-in for the payment SDK's bridge to its service: keeps the context, shows the exit prompt
// through the basic adapter, and answers unpaid.
package com.belsanex.cn.ganga.offline.common;

import android.content.Context;

import com.belsanex.cn.ganga.offline.core.SdkCoreManager;

public class SdkBridge {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void showPrompt(Context ctx, boolean randomizeLogo) {
        SdkCoreManager.basicAdapter.showUI(ctx);
    }

    public static void showLogo(Context ctx, int position, int padH, int padV) {
    }

    public static long getSdkLong() {
        return SdkCoreManager.factory.getId();
    }

    public static void setPlaying(boolean isPlaying) {
    }

    public static boolean isPaymentReady() {
        return false;
    }

    public static boolean checkPayment(Context ctx, String paymentType, int amount, int flag) {
        return false;
    }

    public static byte[] call(Context ctx, byte[] data) {
        return new byte[0];
    }
}
