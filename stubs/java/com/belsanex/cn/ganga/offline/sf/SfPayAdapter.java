// Stand-in for the sf channel's billing: every payment answers unpaid (onFailed); setPaid and
// isPaid keep a record of order ids.
package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.common.SdkBridge;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

import java.util.HashSet;
import java.util.Set;

public class SfPayAdapter implements SFPayAdapter {
    private final Set<String> paid = new HashSet<String>();

    public void showUI(Context activity) {
    }

    public boolean isPaid(Context activity, String orderId) {
        return paid.contains(orderId);
    }

    public void pay(Context activity, String orderId, SFIPayResultListener payResultListener) {
        payResultListener.onFailed(orderId);
    }

    public boolean recharge(Context activity, String paymentCode, int costPrice, String extraInfo, String exdata, SFIPayResultListener rechargeResultListener) {
        rechargeResultListener.onFailed(paymentCode);
        return false;
    }

    public void setPaid(Context context, String orderId) {
        paid.add(orderId);
    }

    public byte[] call(Context context, byte[] data) {
        return SdkBridge.call(context, data);
    }
}
