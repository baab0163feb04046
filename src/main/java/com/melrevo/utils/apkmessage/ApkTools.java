package com.melrevo.utils.apkmessage;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取 APK Signing Block（v2 签名块）：所有字段为小端
 */
public class ApkTools {
    /**
     * ZIP end-of-central-directory signature. The record is at least 22 bytes, so EOCD_MIN_SIZE is
     * also the smallest file accepted.
     */
    private static final int EOCD_MAGIC = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * 找到签名块，返回（块内键值对区，块在文件中的偏移）
     */
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
            throws IOException, SignatureNotFoundException {
        long cdOffset = findCentralDirOffset(channel);
        // The block needs its 24-byte footer plus its leading 8-byte size before the central
        // directory, hence 32.
        if (cdOffset < 32) {
            throw new SignatureNotFoundException("central directory offset too small: " + cdOffset);
        }
        // The footer is the 8-byte size, then the two 8-byte magic halves. It ends exactly where
        // the central directory starts.
        ByteBuffer footer = read(channel, cdOffset - 24, 24);
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
            throw new SignatureNotFoundException("no APK Signing Block before the central directory");
        }
        // The size counts everything after the leading size field, so the start is 8 bytes further
        // back. Example: cdOffset 4096 and blockSize 1000 give blockStart 3088 and a 1008-byte
        // read.
        long blockStart = cdOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0) {
            throw new SignatureNotFoundException("bad APK Signing Block size: " + blockSize);
        }
        ByteBuffer block = read(channel, blockStart, (int) (blockSize + 8));
        // The leading size and the trailing size must agree.
        if (block.getLong(0) != blockSize) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        // This drops the leading size and the 24-byte footer: 1000 - 24 = 976 bytes of pairs from
        // offset 8. slice() resets the byte order to big-endian, so the next line sets it again.
        ByteBuffer pairs = ByteBuffer.wrap(block.array(), 8, (int) blockSize - 24).slice();
        pairs.order(ByteOrder.LITTLE_ENDIAN);
        return new Pair<ByteBuffer, Long>(pairs, blockStart);
    }

    /**
     * 解析键值对：uint64 长度、uint32 id、长度-4 字节的值
     */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer pairs) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<Integer, ByteBuffer>();
        // A duplicate leaves the caller's position untouched. pairs must have an accessible
        // backing array, and the values share it.
        ByteBuffer buf = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // Fewer than 8 trailing bytes end the loop without an error.
        while (buf.remaining() >= 8) {
            long len = buf.getLong();
            // The length covers the 4-byte id plus the value, so it must be at least 4 and must
            // not run past the data.
            if (len < 4 || len > buf.remaining()) {
                throw new SignatureNotFoundException("bad id-value pair length: " + len);
            }
            int id = buf.getInt();
            int valueLen = (int) len - 4;
            ByteBuffer value = ByteBuffer.wrap(buf.array(), buf.arrayOffset() + buf.position(), valueLen).slice();
            // A repeated id replaces the earlier value but keeps its first place in iteration
            // order.
            idValues.put(id, value);
            buf.position(buf.position() + valueLen);
        }
        return idValues;
    }

    private static long findCentralDirOffset(FileChannel channel) throws IOException, SignatureNotFoundException {
        long size = channel.size();
        if (size < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("file too small");
        }
        // The EOCD comment can be up to 0xffff bytes long, so the record lies within the last 22 +
        // 65535 bytes.
        int tail = (int) Math.min(size, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer end = read(channel, size - tail, tail);
        // Scanning backwards returns the signature nearest the end of the file.
        for (int i = tail - EOCD_MIN_SIZE; i >= 0; i--) {
            if (end.getInt(i) == EOCD_MAGIC) {
                // Offset 16 holds the central directory start as an unsigned 32-bit value.
                return end.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new SignatureNotFoundException("no end of central directory");
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(position);
        // read may return fewer bytes than asked, so it loops until the buffer is full or end of
        // file.
        while (buf.hasRemaining() && channel.read(buf) >= 0) {
        }
        buf.flip();
        return buf;
    }

    /**
     * 二元组
     */
    public static class Pair<A, B> {
        private final A first;
        private final B second;

        public Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        public A getFirst() {
            return first;
        }

        public B getSecond() {
            return second;
        }
    }
}
