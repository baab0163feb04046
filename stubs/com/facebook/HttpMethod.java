/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core): the HTTP method of a
 * Graph request.
 */
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET here; the SDK's enum also has POST and DELETE.
     */
    GET
}
