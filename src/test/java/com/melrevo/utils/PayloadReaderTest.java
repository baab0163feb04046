package com.melrevo.utils;

import com.melrevo.utils.apkmessage.PayloadReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PayloadReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Entries, then an APK Signing Block with one id-value pair, an empty central directory and its end record. */
    private File apkWith(int id, String value) throws Exception {
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        int pairs = 8 + 4 + v.length;
        // The size field leaves out the leading 8-byte size but counts the pairs, the trailing
        // size and the 16-byte magic. For a 16-byte value: 28 + 8 + 16 = 52.
        long size = pairs + 8 + 16;
        ByteBuffer b = ByteBuffer.allocate(10 + 8 + (int) size + 22).order(ByteOrder.LITTLE_ENDIAN);
        // Filler bytes, so the block doesn't start at offset 0.
        b.put(new byte[10]);
        b.putLong(size).putLong(4 + v.length).putInt(id).put(v).putLong(size);
        b.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        int cd = b.position();
        // End of central directory record. The counts and size are zero, and its offset points
        // straight after the block, where the reader expects the magic.
        b.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(cd).putShort((short) 0);
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    @Test
    public void readsTheIdFromTheSigningBlock() throws Exception {
        File apk = apkWith(0x71777777, "{\"channel\":\"gp\"}");
        assertEquals("{\"channel\":\"gp\"}", PayloadReader.getString(apk, 0x71777777));
        assertNull(PayloadReader.getString(apk, 0x12345678));
        // An empty file has no end record, so it gives null.
        assertNull(PayloadReader.getString(tmp.newFile(), 0x71777777));
    }
}
