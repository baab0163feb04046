/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login): how the sign-in is
 * shown.
 */
package com.facebook.login;

public enum LoginBehavior {
    /**
     * Only NATIVE_WITH_FALLBACK here; the SDK's enum has more, such as WEB_ONLY.
     */
    NATIVE_WITH_FALLBACK
}
