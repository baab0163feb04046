/*
 * Provides two cached identifiers. gccUid builds a client ID once, stores it under key "id" in the
 * "gcc_uid" preferences, and reuses the stored value on later launches; a static field caches it
 * in memory. androidId reads the system android_id setting and caches the result.
 */
package com.lannoria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class CUidTools {

    private static String gccUid = null;

    /**
     * gen gcc_u_id
     */
    public static String gccUid(Context context) {
        if (TextUtils.isEmpty(gccUid)) {
            String id = getStringByKey(context, "id");
            if (TextUtils.isEmpty(id)) {
                StringBuilder stringBuilder = new StringBuilder();
                // The ID has the form <current millis>-<first 18 hex chars of a random UUID>; the
                // UUID's dashes are removed first, leaving 32 hex chars to cut from.
                stringBuilder.append(System.currentTimeMillis())
                        .append("-")
                        .append(UUID.randomUUID().toString().replace("-", "").substring(0, 18));
                gccUid = stringBuilder.toString();
                //save to shared preferences
                saveSP(context,"id",gccUid);
            } else {
                gccUid = id;
            }
        }
        return gccUid;
    }

    /**
     *  save
     */
    private static void saveSP(Context context,String key, String value) {
        // Empty keys or values are not written.
        if (!TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(value)
        ) {

            SharedPreferences.Editor editor = context.getSharedPreferences("gcc_uid", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit writes synchronously, so the ID is stored before gccUid returns.
            editor.commit();
        }

    }

    private static String getStringByKey(Context context,String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences mPrefs = context.getSharedPreferences("gcc_uid", 0);
            if (mPrefs != null) {
                // Returns "" rather than null when nothing is stored; gccUid treats both the same
                // through isEmpty.
                return mPrefs.getString(key, "");
            }
        }
        return null;
    }


    private static String aId = null;

    /**
     * android_id
     */
    public static String androidId(Context context) {
        // A null result or an exception leaves aId null, so the next call looks the value up
        // again.
        if (aId == null) {
            try {
                if (aId == null) {
                    aId = Settings.System.getString(context.getContentResolver(), "android_id");
                }
            } catch (Exception e) {

            }
        }
        return aId;
    }

}
