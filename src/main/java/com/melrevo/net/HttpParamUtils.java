/*
 * Helpers for request parameters: a header map carrying the current time in milliseconds, an MD5
 * signature over parameters sorted by key, and a parser turning an a=b&c=d body string into a map.
 */
package com.melrevo.net;

import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HttpParamUtils {

    /**
     * 请求头参数，包含当前时间戳time
     */
    public static Map<String, Object> getHeadersParam() {
        Map<String, Object> headersParam = new HashMap<>();

        headersParam.put("time", System.currentTimeMillis());

        return headersParam;
    }



    /**
     * 根据全部参数生成签名，以zgSign为key加到Map里
     * @param params：请求参数
     */
    public static Map<String, Object> appendAllSign(Map<String, Object> params) {
        // Changes and returns the caller's map; the sign is computed before zgSign is put, so a
        // zgSign already present would be part of the signed input.
        if (params == null) {
            return null;
        }

        params.put("zgSign", generateCommonSign(params));

        return params;
    }

    /**
     * 按key排序拼接key和value，取MD5作为签名
     *
     * @return sign
     */
    public static String generateCommonSign(Map<String, Object> params) {
        // The TreeMap copy sorts keys in natural String order, so insertion order does not change
        // the sign: {b=2, a=1} is hashed as "a1b2", and a null value contributes only its key.
        Map<String, Object> treeMap = new TreeMap<>(params);
        StringBuilder strBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
            strBuilder.append(entry.getKey());
            String value = CommonUtils.isNull(entry.getValue()) ? "" : entry.getValue().toString();
            strBuilder.append(value);
        }
        // Clears only the copy; the caller's map is untouched.
        treeMap.clear();

        return BaseUtils.md5Bytes(strBuilder.toString().getBytes());
    }

    // 请求体字符串转为Map对象
    public static Map<String, Object> getRequestBodyMap(String body) {
        // Example: "a=1&b=2" gives {a=1, b=2}. Pieces whose split on '=' does not give exactly two
        // parts, such as "c", "e=" or "d=1=2", are skipped; if none qualifies, including an empty
        // body, the result is null rather than an empty map. A null body throws
        // NullPointerException.
        Map<String, Object> map = null;
        StringBuilder builder = new StringBuilder();
        char[] chars = body.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != '&') {
                builder.append(chars[i]);
            }
            // Closes a pair at each '&' or at the last character, which was already appended above
            // when it is not '&'.
            if (chars[i] == '&' || i == chars.length - 1) {
                String string = builder.toString();
                String[] subString = string.split("=");
                if (subString.length == 2) {
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    map.put(subString[0], subString[1]);
                }
                builder = new StringBuilder();
            }
        }
        return map;
    }
}
