/*
 * Gathers short-named static helpers over the SDK's common package. They wrap SdkBridge for
 * context, payment checks and prompts, and BinaryReader and BinaryWriter behind the IPR and IPW
 * types. They also wrap ConfigRegistry lookups, ByteTransformer and RequestSender. Callers such as
 * SFBasicAdapterBase reach these internals only through this class. up shows the usual pairing: it
 * writes a message with iw and hands its bytes to call.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.core.ConfigEntry;
import com.belsanex.cn.ganga.offline.core.SdkCoreManager;
import com.belsanex.cn.ganga.offline.common.BinaryReader;
import com.belsanex.cn.ganga.offline.common.BinaryWriter;
import com.belsanex.cn.ganga.offline.common.ByteTransformer;
import com.belsanex.cn.ganga.offline.common.ConfigRegistry;
import com.belsanex.cn.ganga.offline.common.RequestSender;
import com.belsanex.cn.ganga.offline.common.ResourceStrings;
import com.belsanex.cn.ganga.offline.common.SdkBridge;

import java.util.Random;

/**
 * 提供SDK工具调用接口
 */
public class SFUtilsInterface {


    public static byte[] call(Context context, byte[] data) {
        return SdkBridge.call(context, data);
    }

    public static boolean iap(Context context, String paymentType, int amount, int flag) {
        return SdkBridge.checkPayment(context, paymentType, amount, flag);
    }

    /**
     * Each ir overload wraps a BinaryReader over an existing reader at an offset or over a byte
     * range. Each iw overload wraps a BinaryWriter with no buffer or over a given buffer range.
     * Callers see only the IPR and IPW types.
     */
    public static IPR ir(IPR inner, int offset) {
        return new BinaryReader(inner, offset);
    }

    public static IPR ir(byte[] buffer) {
        return new BinaryReader(buffer);
    }

    public static IPR ir(byte[] buffer, int start) {
        return new BinaryReader(buffer, start);
    }

    public static IPR ir(byte[] buffer, int start, int length) {
        return new BinaryReader(buffer, start, length);
    }

    public static IPW iw() {
        return new BinaryWriter();
    }

    public static IPW iw(byte[] buffer) {
        return new BinaryWriter(buffer);
    }

    public static IPW iw(byte[] buffer, int start) {
        return new BinaryWriter(buffer, start);
    }

    public static IPW iw(byte[] buffer, int start, int length) {
        return new BinaryWriter(buffer, start, length);
    }

    /**
     * Scans the ConfigRegistry entries in order and returns the value of the first entry whose key
     * matches ignoring case; with no entries or no match it returns the fixed default built on the
     * next line.
     */
    public static String gc(String key) {
        ConfigRegistry registry = ConfigRegistry.get();
        String result = new String(new byte[]{83, 78, 79, 87, 70, 73, 83, 72});
        // A null entries list falls through to the default instead of throwing.
        if (registry.entries != null) {
            for (ConfigEntry entry : registry.entries) {
                if (entry.key.equalsIgnoreCase(key)) return entry.value;
            }
        }
        return result;
    }

    /**
     * Uses the same case-insensitive first-match scan as gc but returns the entry's intValue, and
     * returns 1 when nothing matches, so a missing key reads as 1, not 0.
     */
    public static int gv(String key) {
        ConfigRegistry registry = ConfigRegistry.get();
        if (registry.entries != null) {
            for (ConfigEntry entry : registry.entries) {
                if (entry.key.equalsIgnoreCase(key)) return entry.intValue;
            }
        }
        return 1;
    }

    public static Context getCtx() {
        return SdkBridge.getContext();
    }

    public static long gi() {
        return SdkBridge.getSdkLong();
    }

    public static String ba() {
        return new String(ResourceStrings.tableA);
    }

    public static String cc() {
        return new String(ResourceStrings.tableE);
    }

    public static int m() {
        return ResourceStrings.versionCode;
    }

    public static long pl(String value) {
        return SdkCoreManager.hashString(value);
    }

    public static boolean iU() {
        return SdkBridge.isInitialized();
    }

    public static boolean ip() {
        return SdkBridge.isPaymentReady();
    }

    /**
     * 显示提示用户界面
     */
    public static void psu(Context context, boolean randomizeLogo) {
        SdkBridge.showPrompt(context, randomizeLogo);
    }

    public static void s(Context context, int position, int padH, int padV) {
        SdkBridge.showLogo(context, position, padH, padV);

    }

    /**
     * Creates the shared RequestSender on first use and sends the message with the given timeout;
     * any Throwable, including one from that lazy creation, is swallowed, so callers get no signal
     * of failure.
     */
    public static void a(byte[] message, int timeout) {
        try {
            if (RequestSender.instance == null) RequestSender.instance = new RequestSender();
            RequestSender.instance.send(message, timeout);
        } catch (Throwable ex) {
        }
    }

    public static byte[] d(byte[] data, int count) {
        return ByteTransformer.transform(data, count);
    }

    public static byte[] e(byte[] data, int count, Random rand) {
        return ByteTransformer.transformWithRandom(data, count, rand);
    }

    public static void sp(boolean isPlaying) {
        SdkBridge.setPlaying(isPlaying);
    }

    /**
     * Builds a message holding the single 32-bit value 1 and passes its bytes to call, ignoring
     * the reply and any Throwable.
     */
    public static void up(Context context) {
        try {
            IPW writer = iw();
            writer.writeI32(1);
            call(context, writer.toByteArray());
        } catch (Throwable ignored) {
        }
    }
}
