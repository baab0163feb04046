/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login): a sign-in's result.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    /**
     * The SDK's result also holds the recently granted and denied permissions.
     */
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginResult{userId=" + accessToken.getUserId() + ", permissions=" + accessToken.getPermissions() + "}";
    }
}
