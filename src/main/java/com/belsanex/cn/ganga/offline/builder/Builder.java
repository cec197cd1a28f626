/*
 * Returns a String built from the bytes held in SafeNameHolder.bytes.
 */
package com.belsanex.cn.ganga.offline.builder;

import com.belsanex.cn.ganga.offline.mm.data.SafeNameHolder;

public class Builder {
    public static String getSafeName() {
        return new String(SafeNameHolder.bytes);
    }
}
