/*
 * Stand-in for the Google Play Billing Library 1.x ConsumeResponseListener: the outcome of
 * consuming a purchase, by its token.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken);
}
