package com.melrevo.net.webproxy.node;

import com.melrevo.net.webproxy.buff.IoBuffer;

/**
 * 代理帧：len(含16字节头) | seq | option | cmdId | data，整数为大端
 */
public class NodeMessage {
    /**
     * Four big-endian ints: len, seq, option, cmdId.
     */
    public static final int HEADER_LEN = 16;
    private int len;
    private int seq;
    private int option;
    private int cmdId;
    private byte[] data;

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Keeps len in step with the payload; 10 data bytes give len 26.
     */
    public void setData(byte[] data) {
        this.data = data;
        this.len = HEADER_LEN + (data == null ? 0 : data.length);
    }

    /**
     * Leaves len at the value read from the frame header.
     */
    public void setDataOnDecoder(byte[] data) {
        this.data = data;
    }

    /**
     * The length written is taken from data, not from the len field; a null or empty payload
     * yields a bare 16-byte header.
     */
    public void writeBuffer(IoBuffer buffer) {
        int dataLen = data == null ? 0 : data.length;
        buffer.putInt(HEADER_LEN + dataLen);
        buffer.putInt(seq);
        buffer.putInt(option);
        buffer.putInt(cmdId);
        if (dataLen > 0) {
            buffer.put(data);
        }
    }

    @Override
    public String toString() {
        return "NodeMessage{len=" + len + ", seq=" + seq + ", option=" + option + ", cmdId=" + cmdId
                + ", dataLen=" + (data == null ? 0 : data.length) + "}";
    }
}
