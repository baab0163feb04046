/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login). It signs nobody in
 * by itself: a login starts FacebookActivity for a result (request code 0xface; extras
 * "permissions", "default_audience", "login_behavior") and the sign-in service's answer is that
 * result, passed in through CallbackManager.onActivityResult: RESULT_CANCELED is a cancel; an
 * "error_message" extra an error; otherwise "access_token", "user_id", "expires_in" (seconds, a
 * long) and "granted_scopes" (comma-separated) make the new current AccessToken.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    /** Facebook keeps a sign-in's data access for 90 days. */
    private static final long DATA_ACCESS_MILLIS = TimeUnit.DAYS.toMillis(90);
    private static LoginManager sInstance;

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    /**
     * No check here; the SDK throws FacebookException when a publish permission is asked for read.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("default_audience", defaultAudience.name())
                .putExtra("login_behavior", loginBehavior.name());
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else if (data == null || data.getStringExtra("access_token") == null) {
                            callback.onError(new FacebookException(data != null && data.hasExtra("error_message")
                                    ? data.getStringExtra("error_message") : "no access token"));
                        } else {
                            String scopes = data.getStringExtra("granted_scopes");
                            List<String> granted = TextUtils.isEmpty(scopes)
                                    ? Collections.<String>emptyList() : Arrays.asList(scopes.split(","));
                            long now = System.currentTimeMillis();
                            AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                                    data.getStringExtra("user_id"), granted,
                                    new Date(now + TimeUnit.SECONDS.toMillis(data.getLongExtra("expires_in", 0))),
                                    new Date(now + DATA_ACCESS_MILLIS));
                            AccessToken.setCurrentAccessToken(token);
                            callback.onSuccess(new LoginResult(token));
                        }
                        return true;
                    }
                });
    }

    public void logOut() {
        // Clears only the token here; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
