/*
 * Stand-in for the Google Play Billing Library 1.x PurchasesUpdatedListener: given the outcome of
 * a purchase sheet (the purchases made, or why there are none).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases);
}
