/*
 * Stand-in for Google Play's Install Referrer library (com.android.installreferrer:installreferrer):
 * the listener the client reports its connection to.
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
