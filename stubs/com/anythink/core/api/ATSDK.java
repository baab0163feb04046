/*
 * Stand-in for the AnyThink/TopOn SDK's entry point (com.anythink.core.api.ATSDK), all on this device:
 * init accepts a non-empty app id and key, the EU check reads the device's country, and the GDPR level
 * is kept in the app's preferences and set by the user on the consent screen.
 */
package com.anythink.core.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.activity.AnyThinkGdprAuthActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ATSDK {
    public static final int PERSONALIZED = 0;
    public static final int NONPERSONALIZED = 1;
    public static final int UNKNOWN = 2;

    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES",
            "SE", "IS", "LI", "NO");
    private static boolean sNetworkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        sNetworkLogDebug = debug;
    }

    public static void init(Context context, String appId, String appKey, ATSDKInitListener listener) {
        if (sNetworkLogDebug) {
            Log.d("anythink", "init " + appId);
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            listener.onFail("appId or appKey is empty");
        } else {
            listener.onSuccess();
        }
    }

    public static void checkIsEuTraffic(Context context, NetTrafficeCallback callback) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        callback.onResultCallback(EU.contains(country.toUpperCase(Locale.ROOT)));
    }

    public static int getGDPRDataLevel(Context context) {
        return context.getSharedPreferences("anythink_sdk", Context.MODE_PRIVATE).getInt("gdpr_level", UNKNOWN);
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
        context.getSharedPreferences("anythink_sdk", Context.MODE_PRIVATE).edit().putInt("gdpr_level", level).apply();
    }

    /** Opens the consent screen, where the user's answer sets the level. */
    public static void showGdprAuth(Context context) {
        context.startActivity(new Intent(context, AnyThinkGdprAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
