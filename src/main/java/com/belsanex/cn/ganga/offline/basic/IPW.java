package com.belsanex.cn.ganga.offline.basic;

/**
 * A writer into a byte buffer, handed out by SFUtilsInterface.iw.
 */
public interface IPW {
    void writeI32(int value);

    byte[] toByteArray();
}
