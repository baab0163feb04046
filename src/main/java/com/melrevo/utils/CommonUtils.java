package com.melrevo.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数工具
 */
public class CommonUtils {

    public static String base64Encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // No line breaks, so the result can go straight into a parameter.
            return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * null、空串与 "null" 都算空
     */
    public static boolean isNull(Object value) {
        return value == null || "".equals(value.toString()) || "null".equals(value.toString());
    }

    /**
     * 拼成 k1=v1&k2=v2（值按 UTF-8 编码），不带前导 "?"
     */
    public static String mergeMap2UrlParam(Map<String, Object> map) {
        // Null or empty map gives "".
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Pair order follows the map's iteration order.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            try {
                // Keys are not encoded; values are, with spaces as '+'. If encoding fails the raw
                // value is kept.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    public static Map<String, String> convertObjMap2StrMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Null values become the string "null".
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return result;
    }
}
