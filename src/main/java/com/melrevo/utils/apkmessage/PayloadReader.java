/*
 * Reads one entry from an APK's signing block by id and returns it as UTF-8 text. getAllIdValue
 * opens the file read-only and gets an id-to-buffer map via ApkTools, get picks the entry,
 * getBytes copies it out, and getString decodes it. Any failure along the way yields null.
 */
package com.melrevo.utils.apkmessage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public class PayloadReader {

	private PayloadReader() {
	}



	public static String getString(File apk, int id) {
		byte[] payload = get(apk, id);
		if (payload == null) {
			return null;
		}
		try {
			return new String(payload, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] get(File apk, int id) {
		Map<Integer, ByteBuffer> allIdValue = getAllIdValue(apk);
		if (allIdValue == null) {
			return null;
		}
		ByteBuffer idValue = allIdValue.get(id);
		if (idValue == null) {
			return null;
		}
		return getBytes(idValue);
	}

	private static byte[] getBytes(ByteBuffer buffer) {
		// Copies only the bytes from position to limit, shifted by arrayOffset, so the buffer must
		// be array-backed. For example, offset 8, position 0 and limit 5 copy backing indices 8 to
		// 12.
		byte[] bb = buffer.array();
		int pos = buffer.arrayOffset();
		bb = Arrays.copyOfRange(bb, pos + buffer.position(), pos + buffer.limit());
		return bb;
	}

	// 读取失败或没有签名块时返回null
	private static Map<Integer, ByteBuffer> getAllIdValue(File apk) {
		RandomAccessFile f = null;
		FileChannel channel = null;
		Map<Integer, ByteBuffer> allIdValues = null;
		try {
			f = new RandomAccessFile(apk, "r");
			channel = f.getChannel();
			ByteBuffer apkSigningBlock = ApkTools.findApkSigningBlock(channel).getFirst();
			allIdValues = ApkTools.findIdValues(apkSigningBlock);
		} catch (IOException e) {
			allIdValues = null;
		} catch (SignatureNotFoundException e) {
			allIdValues = null;
		} finally {
			// The channel and the file are both closed, with close errors ignored, whether or not
			// the lookup succeeded.
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
				}
			}
			if (f != null) {
				try {
					f.close();
				} catch (IOException e) {
				}
			}
		}
		return allIdValues;
	}

}
