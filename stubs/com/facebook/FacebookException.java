/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core): an SDK error.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
