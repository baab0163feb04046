/*
 * Stand-in for the Google Play Billing Library 1.x BillingClientStateListener: told when the
 * connection to the (stand-in) Play service is set up or lost.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode);

    void onBillingServiceDisconnected();
}
