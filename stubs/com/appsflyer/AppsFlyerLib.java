/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk). There is no AppsFlyer server
 * here: the events tracked are kept, in order (the real SDK sends them), as
 * "name {key=value, ...}" with the values in key order. An event needs the dev key given to init
 * or startTracking; without one it is refused.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;
    private String customerUserId;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void startTracking(Application application, String devKey) {
        if (!TextUtils.isEmpty(devKey)) {
            this.devKey = devKey;
        }
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackEvent(context, eventName, eventValues, null);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues,
                           AppsFlyerTrackingRequestListener listener) {
        if (TextUtils.isEmpty(devKey)) {
            if (listener != null) {
                listener.onTrackingRequestFailure("AppsFlyer dev key is missing");
            }
            return;
        }
        EVENTS.add(eventName + " " + (eventValues != null ? new TreeMap<>(eventValues) : "{}"));
        if (listener != null) {
            listener.onTrackingRequestSuccess();
        }
    }
}
