/*
 * Holds the single process-wide SDK state and forwards each account, payment and real-name call to
 * one LannoRiaSDKImp, which it creates eagerly. initApp records the Application context and sets
 * the init flag. Until that flag is set, login, switchAccount, checkRealName and pay report an
 * error to their callback instead of delegating, and needCheckRealName returns false. init stores
 * the Activity and passes its JSON config on, and login copies injected key/values into the
 * implementation's extra data before delegating.
 */
package com.lannoria.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lannoria.platform.pay.ZGPayObject;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.sdk.common.LannoRiaConfig;
import com.lannoria.sdk.common.LannoRiaSDKImp;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide singleton facade over LannoRiaSDKImp. initApp must run first, or login,
 * switchAccount, pay and checkRealName fail with NOT_INIT.
 */
@Keep
public class LannoRiaSDK {
    private static final String TAG = "LannoRiaSDK";

    public static final String VERSION = "1.02.010";
    public static final int VERSION_CODE = 102010;

    /**
     * Created with the facade, so getConfig, getExtData and getGameType delegate to it even before
     * initApp.
     */
    private LannoRiaSDKImp mImplement = new LannoRiaSDKImp();
    private boolean mHasInitApp;
    private boolean mHasPermission;
    private boolean mHaslogin;

    private Context mContext;
    private String mHost;
    private Activity mActivity;

    private static LannoRiaSDK sInstance;

    private LannoRiaSDK() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the object then lives
     * for the rest of the process.
     */
    public synchronized static LannoRiaSDK getInstance() {
        if (sInstance == null) {
            sInstance = new LannoRiaSDK();
        }
        return sInstance;
    }

    /**
     * The flag is set before the implementation runs, and the callback fires synchronously with a
     * fixed success message; nothing here reports an error.
     */
    public void initApp(Application application, IZenCallback callback) {
        mContext = application;
        mHasInitApp = true;
        mImplement.initApp(application);
        callback.onSuccess("365you initApp finished");
    }

    /**
     * Does not check the init flag, so it can run before initApp; the Activity kept here is what
     * getActivity returns.
     */
    public void init(Activity activity, IZenCallback callback, JSONObject jsonObject) {
        mImplement.initConfig(activity, jsonObject);
        mActivity = activity;
        callback.onSuccess("365you init finished");
    }

    public void login(Activity activity, IZenCallback callback, JSONObject injectLoginInfo, boolean hasPermission) {
        if (!mHasInitApp) {
            callback.onError(LannoRiaErrorCode.NOT_INIT, "not init");
            return;
        }
        // Keys gameId and gameVersion match in any letter case and are stored under their
        // canonical spelling. gameId goes in as an int via optInt, so {"GAMEID":"42"} adds
        // gameId=42, and a non-numeric value becomes 0; all other keys are stored as strings.
        if (injectLoginInfo != null) {
            Iterator<String> iterator = injectLoginInfo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equalsIgnoreCase("gameId")) {
                    int value = injectLoginInfo.optInt(key);
                    mImplement.addExtKV("gameId", value);
                } else if (key.equalsIgnoreCase("gameVersion")) {
                    String value = injectLoginInfo.optString(key);
                    mImplement.addExtKV("gameVersion", value);
                } else {
                    mImplement.addExtKV(key, injectLoginInfo.optString(key));
                }
            }
        }
        // Recorded before delegating so getHasPermission reflects the latest login request.
        mHasPermission = hasPermission;
        mImplement.login(activity, callback, hasPermission);
    }

    public void switchAccount(Activity activity, IZenCallback callback) {
        if (!mHasInitApp) {
            callback.onError(LannoRiaErrorCode.NOT_INIT, "not init");
            return;
        }
        mImplement.switchAccount(activity, callback);
    }

    public void logout(Activity activity, IZenCallback callback) {
        ZGLog.i(TAG, "logout no need");
        // Logout is never delegated; callers always get NO_SUPPORT.
        callback.onError(LannoRiaErrorCode.NO_SUPPORT, "logout no need");
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public String getHost() {
        // A null host is replaced once by an empty string, so callers never receive null.
        if (mHost == null) {
            mHost = "";
        }
        return mHost;
    }

    public void setHasLogin(boolean hasLogin) {
        mHaslogin = hasLogin;
    }

    public boolean getHasLogin() {
        return mHaslogin;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public boolean getHasPermission() {
        return mHasPermission;
    }

    public void pay(Activity activity, ZGPayInfo payInfo, IPluginCallback callback, ZGPayObject zgPayObject) {
        if (!mHasInitApp) {
            // Payments report through the plugin callback with a platform error code, unlike the
            // other guards, which use LannoRiaErrorCode.
            callback.onFinished(ZGErrorCode.PAY_ERROR, "not init");
            return;
        }
        mImplement.pay(activity, payInfo, callback, zgPayObject);
    }

    public void checkRealName(Activity activity, IZenCallback callback) {
        if (!mHasInitApp) {
            callback.onError(LannoRiaErrorCode.NOT_INIT, "not init");
            return;
        }
        mImplement.checkRealName(activity, callback);
    }

    public boolean needCheckRealName() {
        if (!mHasInitApp) {
            return false;
        }
        return mImplement.needCheckRealName();
    }

    public LannoRiaConfig getConfig() {
        return mImplement.getConfig();
    }

    public Context getContext() {
        return mContext;
    }

    public Map<String, Object> getExtData() {
        return mImplement.getExtData();
    }

    public String getGameType() {
        return mImplement.getGameType();
    }

    public boolean isMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // True only for exactly 11 digits: "12345678901" passes, while a 10-digit string or one
        // containing "+" fails.
        return mobile.length() == 11 && TextUtils.isDigitsOnly(mobile);
    }
}
