/*
 * Keeps one growing string of request records in shared preferences under the key http_collect:
 * buildReqInfo formats one record with '#' between fields, append joins records with '$', get
 * reads the whole string and remove deletes the key. A reader therefore splits on '$' first and
 * then on '#'.
 */
package com.melrevo.net;

import android.text.TextUtils;

import com.melrevo.utils.BasePrefsUtils;

public class HttpCollectSP {
    private static final String HTTP_COLLECT = "http_collect";

    public static String get() {
        BasePrefsUtils mPrefsUtils = BasePrefsUtils.getInstance();
        // A missing key yields null rather than any default.
        if (mPrefsUtils.contains(HTTP_COLLECT)) {
            return mPrefsUtils.getString(HTTP_COLLECT, null);
        }

        return null;
    }

    public static void remove() {
        BasePrefsUtils mPrefsUtils = BasePrefsUtils.getInstance();
        if (mPrefsUtils.contains(HTTP_COLLECT)) {
            mPrefsUtils.remove(HTTP_COLLECT);
        }
    }

    public static void append(String reqInfo) {
        BasePrefsUtils mPrefsUtils = BasePrefsUtils.getInstance();
        String infos = mPrefsUtils.getString(HTTP_COLLECT, null);
        // A missing or empty stored value starts fresh, so there is no leading '$'; stored "a"
        // plus append "b" gives "a$b".
        if (TextUtils.isEmpty(infos)) {
            infos = reqInfo;
        } else {
            infos = infos + "$" + reqInfo;
        }

        mPrefsUtils.saveString(HTTP_COLLECT, infos);
    }

    /**
     * 以"#"拼接请求信息和当前时间戳
     */
    public static String buildReqInfo(String type, String ipAndPort, String errCode, String packageLen) {
        // Example: ("1", "host:80", "0", "512") gives "1#host:80#<current millis>#0#512"; a null
        // argument appears as the text "null".
        StringBuilder builder = new StringBuilder();
        builder.append(type);
        builder.append("#");
        builder.append(ipAndPort);
        builder.append("#");
        builder.append(System.currentTimeMillis());
        builder.append("#");
        builder.append(errCode);
        builder.append("#");
        builder.append(packageLen);

        return builder.toString();
    }
}
