package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

/**
 *
 * 支付功能支持
 */
public interface SFPayAdapter {

    /**
     * 显示支付界面。
     *
     * @param activity 上下文
     */
    void showUI(Context activity);


    /**
     * Answers for one orderId. setPaid takes the same orderId to mark it paid.
     */
    boolean isPaid(Context activity, String orderId);

    /**
     * 支付游戏
     *
     * @param activity 上下文
     * @param orderId 订单的ID。
     * @param payResultListener 支付结果回调
     */
    void pay(Context activity, String orderId, SFIPayResultListener payResultListener);

    /**
     * 话费充值
     */
    boolean recharge(Context activity, String paymentCode, int costPrice, String extraInfo, String exdata, SFIPayResultListener rechargeResultListener);

    void setPaid(Context context, String orderId);

    /**
     * Raw bytes in, raw bytes out, in the same shape as SFUtilsInterface.call.
     */
    byte[] call(Context context, byte[] data);

}
