// Stand-in for the payment SDK's reader: keeps the buffer and the slice it may read.
package com.belsanex.cn.ganga.offline.common;

import com.belsanex.cn.ganga.offline.basic.IPR;

public class BinaryReader implements IPR {
    byte[] buffer;
    int start;
    int length;

    public BinaryReader(byte[] buffer, int start, int length) {
        this.buffer = buffer;
        this.start = start;
        this.length = length;
    }

    public BinaryReader(byte[] buffer, int start) {
        this(buffer, start, buffer.length - start);
    }

    public BinaryReader(byte[] buffer) {
        this(buffer, 0);
    }

    public BinaryReader(IPR inner, int offset) {
        this(((BinaryReader) inner).buffer, ((BinaryReader) inner).start + offset, ((BinaryReader) inner).length - offset);
    }
}
