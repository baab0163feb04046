package com.melrevo.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 基础工具：数字解析、MD5、流与文件读取
 */
public class BaseUtils {

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Trims first; null or non-integer text gives 0, so " 42 " gives 42 and "4.2" gives 0.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String md5Bytes(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking after the shift undoes sign extension of negative bytes; output is 32
                // uppercase hex characters.
                sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String md5Str(String value) {
        try {
            // A null value throws inside the try and yields "".
            return md5Bytes(value.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 读出流的全部内容（UTF-8）并关闭流
     */
    public static String convertStreamToString(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            return new String(readAll(is), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Matches only the first bare opening tag, with no attributes; "<a>x</a>" with tag "a" gives
     * "x".
     */
    public static String parseXmlByTag(String xml, String tag) {
        if (xml == null) {
            return null;
        }
        int start = xml.indexOf("<" + tag + ">");
        int end = xml.indexOf("</" + tag + ">");
        if (start < 0 || end < start) {
            return null;
        }
        // Skips the tag name plus the two characters '<' and '>'.
        return xml.substring(start + tag.length() + 2, end).trim();
    }

    public static JSONObject parseHttpParams(String params) {
        return JSONUtils.parseHttpParams(params);
    }

    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Null on any read failure; the stream is closed by readAll.
     */
    public static byte[] fileToBytes(File file) {
        try {
            return readAll(new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always closes the stream, even when reading fails.
     */
    private static byte[] readAll(InputStream is) throws Exception {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            is.close();
        }
    }
}
