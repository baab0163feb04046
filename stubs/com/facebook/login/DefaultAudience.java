/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login): who may see what the
 * app posts, asked for at sign-in.
 */
package com.facebook.login;

public enum DefaultAudience {
    /**
     * Only FRIENDS here; the SDK also has NONE, ONLY_ME and EVERYONE.
     */
    FRIENDS
}
