/*
 * Supplies identifiers for reporting. The advertising ID is fetched through AdvertisingIdClient on
 * a background thread into the static GAID. Until that fetch finishes, gAdvertisingID returns an
 * empty string and starts another fetch on each call. getAfUid reads the savedProperties string
 * from the "appsflyer-data" preferences and returns it Base64-encoded, or null when it is absent
 * or encoding fails.
 */
package com.lannoria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdvertisingIdTools {


    /**
     * Written by the worker thread; it stays null if the fetch throws, so later gAdvertisingID
     * calls keep retrying.
     */
    public static String GAID = null;

    /**
     * Fetches the google advertising ID on a background thread.
     */
    public static void initGaid(final Context context) {
        // Each call creates its own executor, so repeated calls made before GAID is set can run
        // several fetches at once.
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GAID =  AdvertisingIdClient.getGoogleAdId(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String gAdvertisingID(Context context) {
        if (GAID==null){
            AdvertisingIdTools.initGaid(context);
            return "";
        }else{
            return GAID;
        }
    }

    /**
     * appsFlyerUid
     */
    public static String getAfUid(Context context) {
        String uid = null;
        SharedPreferences mPrefs = context.getApplicationContext().getSharedPreferences("appsflyer-data", 0);
        if (mPrefs != null) {
            uid = mPrefs.getString("savedProperties", null);
            if (!TextUtils.isEmpty(uid)) {
                try {
                    // NO_WRAP keeps the Base64 output on one line; for example, "abc" becomes
                    // "YWJj".
                    uid = Base64.encodeToString(uid.getBytes("utf-8"), Base64.NO_WRAP);
                    Log.e("cowboy","-->"+uid);
                    return uid;
                } catch (Exception e) {
                    return null;
                }

            }
            return null;
        }
        return null;
    }


}
