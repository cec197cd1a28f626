// Stand-in for the payment SDK's request sender: the SDK's server can't be had, so nothing is sent.
package com.belsanex.cn.ganga.offline.common;

public class RequestSender {
    public static RequestSender instance;

    public void send(byte[] message, int timeout) {
    }
}
