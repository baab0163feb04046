/*
 * Stand-in for Google Play services (com.google.android.gms:play-services-base): the availability
 * check. The Google services that this app calls (Firebase, Play Core) are stand-ins built into it,
 * so they are always there: the check answers SUCCESS and there is nothing to make available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here; the real check can report missing or outdated services.
        return ConnectionResult.SUCCESS;
    }

    public void makeGooglePlayServicesAvailable(Activity activity) {
    }
}
