/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core): the activity results
 * of the SDK's screens are handed to it, and it passes each to the login or dialog that asked.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
