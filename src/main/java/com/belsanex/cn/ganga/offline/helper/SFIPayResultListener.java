/*
 * Abstract callbacks for the three payment outcomes. Each receives the order id.
 */
package com.belsanex.cn.ganga.offline.helper;

/**
 * 支付结果回调
 */
public abstract class SFIPayResultListener {
    public abstract void onSuccess(String orderId);

    public abstract void onFailed(String orderId);

    public abstract void onCanceled(String orderId);
}
