/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core): the SDK's global
 * settings. There is no Facebook service here. Graph requests go to the address set with
 * setGraphApiUrl (the tests give a local server for it); with none set they fail as they would
 * without a network.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context sApplicationContext;
    private static volatile String sGraphApiUrl;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    /**
     * Gives null before sdkInitialize in this stub; the SDK throws instead.
     */
    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    /** Where Graph requests are sent, e.g. "http://127.0.0.1:8080/v8.1"; null: nowhere. */
    public static void setGraphApiUrl(String url) {
        sGraphApiUrl = url;
    }

    static String getGraphApiUrl() {
        return sGraphApiUrl;
    }
}
