/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core): the result listener
 * of the login and the dialogs.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
