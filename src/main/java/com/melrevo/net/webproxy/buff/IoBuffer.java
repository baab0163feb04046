package com.melrevo.net.webproxy.buff;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 大端字节缓冲，开启自动扩展后写满时容量翻倍
 */
public class IoBuffer {
    private ByteBuffer mBuffer;
    private boolean mAutoExpand;

    private IoBuffer(int capacity) {
        mBuffer = ByteBuffer.allocate(capacity);
    }

    public static IoBuffer allocate(int capacity) {
        return new IoBuffer(capacity);
    }

    public IoBuffer setAutoExpand(boolean autoExpand) {
        mAutoExpand = autoExpand;
        return this;
    }

    public IoBuffer putInt(int value) {
        // Without auto-expand a full buffer makes ByteBuffer throw BufferOverflowException.
        ensure(4);
        mBuffer.putInt(value);
        return this;
    }

    public IoBuffer put(byte[] src) {
        ensure(src.length);
        mBuffer.put(src);
        return this;
    }

    public IoBuffer get(byte[] dst) {
        mBuffer.get(dst);
        return this;
    }

    public IoBuffer flip() {
        ((Buffer) mBuffer).flip();
        return this;
    }

    public int limit() {
        return mBuffer.limit();
    }

    private void ensure(int needed) {
        if (!mAutoExpand || mBuffer.remaining() >= needed) {
            return;
        }
        // The floor of 1 keeps a zero capacity from doubling to zero forever.
        int capacity = Math.max(1, mBuffer.capacity());
        // Doubles until the bytes already written plus the new ones fit; capacity 8, position 6,
        // needed 4 gives 16.
        while (capacity - mBuffer.position() < needed) {
            capacity *= 2;
        }
        ByteBuffer bigger = ByteBuffer.allocate(capacity);
        ((Buffer) mBuffer).flip();
        bigger.put(mBuffer);
        mBuffer = bigger;
    }
}
