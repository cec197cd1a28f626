// Stand-in for the payment SDK's core, which is not available here: it builds the sf channel's
// adapters and hands each call on to them.
package com.belsanex.cn.ganga.offline.core;

import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelper;

public class SdkCoreManager {
    public static SFIAdapterFactory factory;
    public static SFBasicAdapter basicAdapter;
    public static SFILogoAdapter logoAdapter;
    public static SFPayAdapter payAdapter;

    public static void init(Context context, boolean unity) {
        factory = new SFChannelAdapterAHelper();
        basicAdapter = factory.createBasicAdapter(context, "");
        logoAdapter = factory.createLogoAdapter(context, "");
        payAdapter = factory.createPayAdapter(context, "");
        basicAdapter.onInit(context);
    }

    public static void onPause(Context context) {
        basicAdapter.onPause(context);
    }

    public static void onResume(Context context) {
        basicAdapter.onResume(context);
    }

    public static void onDestroy(Context context) {
        basicAdapter.onDestroy(context);
    }

    public static void exit(Context context, SFGameExitListener listener) {
        basicAdapter.onExit(context, listener);
    }

    public static boolean isMusicEnabled(Context context) {
        return basicAdapter.isMusicEnabled(context);
    }

    public static void viewMoreGames(Context context) {
        basicAdapter.viewMoreGames(context);
    }

    public static void pay(Context context, String orderId, SFIPayResultListener listener) {
        payAdapter.pay(context, orderId, listener);
    }

    public static boolean isPaid(Context context, String orderId) {
        return payAdapter.isPaid(context, orderId);
    }

    public static void setPaid(Context context, String orderId) {
        payAdapter.setPaid(context, orderId);
    }

    public static boolean recharge(Context context, String paymentCode, int costPrice, String extraInfo, String exdata, SFIPayResultListener listener) {
        return payAdapter.recharge(context, paymentCode, costPrice, extraInfo, exdata, listener);
    }

    public static long hashString(String value) {
        long hash = 0;
        for (int i = 0; i < value.length(); i++) {
            hash = 31 * hash + value.charAt(i);
        }
        return hash;
    }

    public static long parseId(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
