/*
 * Keeps one preference string of collected HTTP request records. buildReqInfo builds each record
 * from fields joined by "#", append adds records separated by "$", get returns the whole string or
 * null, and remove deletes it.
 */
package com.lannoria.platform.task;

import android.text.TextUtils;

import com.melrevo.utils.BasePrefsUtils;

public class HttpCollectSP {

    private static final String HTTP_COLLECT = "http_collect";

    public static String get() {
        BasePrefsUtils prefsUtils = BasePrefsUtils.getInstance();
        if (prefsUtils.contains(HTTP_COLLECT)) {
            return prefsUtils.getString(HTTP_COLLECT, null);
        }

        return null;
    }

    public static void remove() {
        BasePrefsUtils prefsUtils = BasePrefsUtils.getInstance();
        if (prefsUtils.contains(HTTP_COLLECT)) {
            prefsUtils.remove(HTTP_COLLECT);
        }
    }

    public static void append(String reqInfo) {
        BasePrefsUtils prefsUtils = BasePrefsUtils.getInstance();
        String sumInfo = prefsUtils.getString(HTTP_COLLECT, null);
        String newSum = reqInfo;
        if (!TextUtils.isEmpty(sumInfo)) {
            // Existing "a" plus new "b" is saved as "a$b". An absent or empty value starts over
            // with just the new record.
            newSum = sumInfo + "$" + reqInfo;
        }
        prefsUtils.saveString(HTTP_COLLECT, newSum);
    }

    public static String buildReqInfo(String method, String type, String code, String data) {
        // The fields are method, type, current milliseconds, code and data, in that order.
        return method + "#" + type + "#" + System.currentTimeMillis() + "#" + code + "#" + data;
    }

}
