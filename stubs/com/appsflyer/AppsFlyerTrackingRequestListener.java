/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk): told whether an event was taken.
 */
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {
    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String error);
}
