/*
 * Stand-in for Google Play's Install Referrer library (com.android.installreferrer:installreferrer):
 * the referrer details. The stand-in client never connects, so none are ever made.
 */
package com.android.installreferrer.api;

public class ReferrerDetails {

    private ReferrerDetails() {
    }

    public String getInstallReferrer() {
        return null;
    }
}
