// Stand-in for the payment SDK's byte scrambling, which is not known: the first count bytes come
// back unchanged.
package com.belsanex.cn.ganga.offline.common;

import java.util.Arrays;
import java.util.Random;

public class ByteTransformer {
    public static byte[] transform(byte[] data, int count) {
        return Arrays.copyOf(data, count);
    }

    public static byte[] transformWithRandom(byte[] data, int count, Random rand) {
        return Arrays.copyOf(data, count);
    }
}
