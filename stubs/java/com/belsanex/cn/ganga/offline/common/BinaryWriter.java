// Stand-in for the payment SDK's writer: big-endian ints into a buffer that grows.
package com.belsanex.cn.ganga.offline.common;

import com.belsanex.cn.ganga.offline.basic.IPW;

import java.util.Arrays;

public class BinaryWriter implements IPW {
    private byte[] buffer;
    private final int start;
    private int pos;

    public BinaryWriter(byte[] buffer, int start, int length) {
        this.buffer = Arrays.copyOf(buffer, Math.max(buffer.length, start + length));
        this.start = start;
        this.pos = start;
    }

    public BinaryWriter(byte[] buffer, int start) {
        this(buffer, start, buffer.length - start);
    }

    public BinaryWriter(byte[] buffer) {
        this(buffer, 0);
    }

    public BinaryWriter() {
        this(new byte[16]);
    }

    public void writeI32(int value) {
        if (pos + 4 > buffer.length) {
            buffer = Arrays.copyOf(buffer, buffer.length * 2 + 4);
        }
        for (int shift = 24; shift >= 0; shift -= 8) {
            buffer[pos++] = (byte) (value >>> shift);
        }
    }

    public byte[] toByteArray() {
        return Arrays.copyOfRange(buffer, start, pos);
    }
}
