/*
 * Adapts the platform plugin interface to the LannoRiaSDK singleton, translating each IZenCallback
 * result into an IPluginCallback code. initApp sets the host and initialises the SDK; init builds
 * a JSON config from base info, app extras and the init parameters; login merges game identifiers,
 * checks storage permissions and starts the SDK login. A successful login is not reported
 * directly: it goes through getReferrerUrl, which queries the Play install referrer, adds it to
 * the result when available and only then calls the stored login callback. Every Context passed to
 * init, login, switchAccount, pay and the real-name dialog is cast to Activity.
 */
package com.lannoria.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.lannoria.common.utils.PermissionUtils;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.model.ZGSDKBaseInfo;
import com.lannoria.platform.pay.ZGPayObject;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkAdapter;
import com.lannoria.zgsdk.IApplication;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that bridges the platform plugin calls (init, login, pay, switch account, real name)
 * onto LannoRiaSDK, and appends the install referrer to a successful login result.
 */
public class ThirdPartySdk extends ThirdSdkAdapter implements IApplication {
    private static String LOG_TAG = "365you";
    private static final String WX_ZG = "WX_ZG";
    private static final String WX_H5_ZG = "WX_H5_ZG";
    private static final String ALI_ZG = "ALI_ZG";
    /**
     * Set by init from isSupportAccountSwitch and read by getSupportAccountSwitch; true until init
     * says otherwise.
     */
    private boolean mSupportAccountSwitch = true;
    private static ThirdPartySdk sInstance;

    /**
     * The callback and context of the latest login are kept in fields because goToLogin and the
     * referrer listener run later and need them; a second login replaces them.
     */
    private IPluginCallback loginCallback;
    private Context mContext;
    private JSONObject msdkLoginInfo;
    /**
     * Static, so reconnection attempts are counted across all logins in the process; the shown
     * code only increments it.
     */
    private static int getReferrerUrlCount = 0;
    SharedPreferences sp;
    InstallReferrerClient referrerClient;

    /**
     * mType 1000 is later sent as payType in the init config.
     */
    public ThirdPartySdk(String singleALiases) {
        super(singleALiases);
        mType = 1000;
        mInitOnline = true;
    }

    /**
     * Lazily creates one shared adapter; the aliases argument is used only on the first call.
     */
    public synchronized static ThirdPartySdk getInstance(String singleALiases) {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk(singleALiases);
        }
        return sInstance;
    }

    @Override
    public void initApp(Application application) {
        ZGLog.e("devtag", "initApp");
        // The host from base config is stored before initialising; the result callbacks are empty
        // because LannoRiaSDK.initApp only reports success.
        LannoRiaSDK.getInstance().setHost(ZGBaseConfigHelper.getInstance().getBaseInfo().getHost());
        LannoRiaSDK.getInstance().initApp(application, new IZenCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(LannoRiaErrorCode error, Object o) {
            }

            @Override
            public void onCancel(String s) {
            }
        });
    }

    @Override
    public void init(Context context, final IPluginCallback callback, JSONObject initInfo) {
        ZGLog.e("devtag", "init");
        // Starts from the base-info JSON and adds game-centre, channel, pay support, pay type,
        // real-name and account-switch fields.
        JSONObject jsonObject = ZGBaseConfigHelper.getInstance().getJSONBaseInfo();
        final String idVerify = initInfo.optString("idVerify");
        final String isSupportAccountSwitch = initInfo.optString("isSupportAccountSwitch");
        try {
            if (ZGSDKForLannoRia.getAppExtInfo() != null && ZGSDKForLannoRia.getAppExtInfo().get("fromGameCenter") != null) {
                jsonObject.put("fromGameCenter", ((Boolean) ZGSDKForLannoRia.getAppExtInfo().get("fromGameCenter")).booleanValue());
            }
            jsonObject.putOpt("channel", ZGSDKForLannoRia.getAppExtInfo().get("channel"));
            jsonObject.put("supportType", ZGBaseConfigHelper.getInstance().getSDKConfig().getPayTypeSupport());
            jsonObject.put("payType", mType);
            // Only the strings "1", "0" and "2" become integer idVerify values; any other value,
            // including empty, leaves the key unset.
            if (!TextUtils.isEmpty(idVerify) && idVerify.equals("1")) {
                jsonObject.put("idVerify", 1);
            } else if (!TextUtils.isEmpty(idVerify) && idVerify.equals("0")) {
                jsonObject.put("idVerify", 0);
            } else if (!TextUtils.isEmpty(idVerify) && idVerify.equals("2")) {
                jsonObject.put("idVerify", 2);
            }

            // Only "0" disables switching; empty or any other value sends 1 and keeps it enabled.
            if (!TextUtils.isEmpty(isSupportAccountSwitch) && isSupportAccountSwitch.equals("0")) {
                jsonObject.put("isSupportAccountSwitch", 0);
                mSupportAccountSwitch = false;
            } else {
                jsonObject.put("isSupportAccountSwitch", 1);
                mSupportAccountSwitch = true;
            }

            // game_type comes from the special config, falling back to the LOG_TAG value when that
            // text is empty.
            if (!TextUtils.isEmpty(String.valueOf(ZGSDKForLannoRia.getSpecialConfig().get("game_type")))) {
                jsonObject.put("game_type", String.valueOf(ZGSDKForLannoRia.getSpecialConfig().get("game_type")));
            } else {
                jsonObject.put("game_type", LOG_TAG);
            }

        } catch (JSONException e) {
            // A JSON failure is only logged; init still goes ahead with whatever fields were added
            // before it.
            e.printStackTrace();
        }


        // The context must be an Activity. The plugin callback is signalled on success, error and
        // cancel.
        LannoRiaSDK.getInstance().init((Activity) context, new IZenCallback() {
            @Override
            public void onSuccess(Object ret) {
                ZGLog.e("devtag", "初始化：onSuccess:" + ret.toString());
                callback.onFinished(ZGErrorCode.SUCCEED, "");
            }

            @Override
            public void onError(LannoRiaErrorCode error, Object o) {
                callback.onFinished(ZGErrorCode.ERROR, String.valueOf(o));
            }

            @Override
            public void onCancel(String message) {
                callback.onFinished(ZGErrorCode.CANCEL, message);
            }
        }, jsonObject);

    }

    @Override
    public void login(Context context, final IPluginCallback callback, JSONObject injectTokenInfo) {
        loginCallback = callback;
        mContext = context;
        // The game id and version are merged in here so that LannoRiaSDK.login receives them
        // alongside any injected token fields.
        if (injectTokenInfo == null)
            injectTokenInfo = new JSONObject();
        try {
            // putOpt skips null values, so a missing gameId or gameVersion leaves the key out
            // rather than storing null.
            injectTokenInfo.putOpt("gameId", ZGSDKForLannoRia.getAppExtInfo().get("gameId"));
            injectTokenInfo.putOpt("gameVersion", ZGSDKForLannoRia.getAppExtInfo().get("gameVersion"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept so goToLogin, called next, passes the merged info to LannoRiaSDK.login.
        msdkLoginInfo = injectTokenInfo;

        // 检查读写权限配置
        boolean needCheckPermissions = PermissionUtils.needCheckPermissions(mContext);
        // Either way the login proceeds; only the hasPermission flag given to LannoRiaSDK differs,
        // and it is false only when checking is required and either storage permission is missing.
        if (needCheckPermissions) {
            boolean hasPermission = PermissionUtils.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission) {
                goToLogin(true);
            } else {
                // 未获取权限的处理逻辑
                goToLogin(false);
            }
        } else {
            // 没配check config默认获取权限的处理
            goToLogin(true);
        }
    }

    private void goToLogin(boolean hasPermission) {
        // mContext is cast to Activity, so login must be given an Activity.
        LannoRiaSDK.getInstance().login((Activity) mContext, new IZenCallback() {
            @Override
            public void onSuccess(Object ret) {
                ZGLog.e("devtag", "login：onSuccess---" + ret.toString());
                // Success is deferred: the plugin callback is invoked by the referrer lookup, not
                // here.
                getReferrerUrl(mContext, ret);
            }

            @Override
            public void onError(LannoRiaErrorCode error, Object data) {
                // The error payload must not be null, since it is turned into text with toString.
                loginCallback.onFinished(ZGErrorCode.LOGIN_FAILURE, data.toString());
            }

            @Override
            public void onCancel(String message) {
                loginCallback.onFinished(ZGErrorCode.LOGIN_CANCLE, message);
            }
        }, msdkLoginInfo, hasPermission);
    }

    @Override
    public void switchAccount(Context context, final IPluginCallback callback) {
        LannoRiaSDK.getInstance().switchAccount((Activity) context, new IZenCallback() {
            @Override
            public void onSuccess(Object ret) {
                // Unlike the real-name path, success and error payloads here are converted with
                // toString, so they must not be null.
                callback.onFinished(ZGErrorCode.SUCCEED, ret.toString());
            }

            @Override
            public void onError(LannoRiaErrorCode error, Object data) {
                callback.onFinished(ZGErrorCode.SWITCH_ACCOUNT_FAILURE, data.toString());
            }

            @Override
            public void onCancel(String message) {
                callback.onFinished(ZGErrorCode.SWITCH_ACCOUNT_CANCLE, message);
            }
        });
    }

    @Override
    public void pay(final Context context, final IPluginCallback callback, JSONObject injectPayInfo, final String token, final ZGPayObject payObject) {
        // The SDK payment is always started on the main thread, so this method may be called from
        // any thread; the pay info comes from payObject.
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LannoRiaSDK.getInstance().pay((Activity) context, payObject.getPayInfo(), callback, payObject);
            }
        });

    }

    @Override
    public String[] getChannelSupportPayType() {
        // WX H5 takes precedence over the native WX type, and Ali pay is added independently, so
        // the result has at most two entries: paySupport with ZXH5_WX, TX_WX and ALI_PAY gives
        // {WX_H5_ZG, ALI_ZG}.
        List<String> list = new ArrayList<>();
        ZGSDKBaseInfo mZgsdkBaseInfo = ZGBaseConfigHelper.getInstance().getBaseInfo();
        if (mZgsdkBaseInfo.getPaySupport().contains("ZXH5_WX")) {
            list.add(WX_H5_ZG);
        } else if (mZgsdkBaseInfo.getPaySupport().contains("TX_WX")) {
            list.add(WX_ZG);
        }
        if (mZgsdkBaseInfo.getPaySupport().contains("ALI_PAY")) {
            list.add(ALI_ZG);
        }

        String[] payTypes;
        // Copies the list into an array of its exact size; with no matches an empty array is
        // returned.
        if (list.size() == 2) {
            payTypes = new String[]{list.get(0), list.get(1)};
        } else if (list.size() == 1) {
            payTypes = new String[]{list.get(0)};
        } else {
            payTypes = new String[0];
        }
        return payTypes;
    }

    @Override
    public void appendQueryParameter(Map<String, Object> paramsMap) {
        super.appendQueryParameter(paramsMap);
        // This version string is reported separately from LannoRiaSDK.VERSION and differs from it.
        paramsMap.put("365youSdkVersion", "1.02.011");
    }

    @Override
    public String getSupportAccountSwitch() {
        // Returns "2" when init disabled switching and "1" otherwise, including before init runs.
        if (!mSupportAccountSwitch) {
            return "2";
        }
        return "1";
    }

    public boolean needCheckRealName() {
        return LannoRiaSDK.getInstance().needCheckRealName();
    }


    public void showRealNameDialog(Context context, final IPluginCallback callback) {
        // When no real-name check is needed, either because it is already done or because initApp
        // has not run, the callback gets ERROR with a localised message and the SDK is not called.
        if (!LannoRiaSDK.getInstance().needCheckRealName()) {
            callback.onFinished(ZGErrorCode.ERROR, context.getString(R.string.cysdk_has_shiming_or_no_need_shiming));
            return;
        }
        if (context != null) {
            LannoRiaSDK.getInstance().checkRealName((Activity) context, new IZenCallback() {
                @Override
                public void onSuccess(Object o) {
                    // Each outcome is forwarded only when a callback exists, and a null or empty
                    // payload becomes an empty message.
                    if (callback != null) {
                        if (o != null) {
                            callback.onFinished(ZGErrorCode.SUCCEED, o.toString());
                        } else {
                            callback.onFinished(ZGErrorCode.SUCCEED, "");

                        }
                    }
                }

                @Override
                public void onError(LannoRiaErrorCode error, Object data) {
                    if (callback != null) {
                        if (data != null) {
                            callback.onFinished(ZGErrorCode.ERROR, data.toString());
                        } else {
                            callback.onFinished(ZGErrorCode.ERROR, "");
                        }
                    }
                }

                @Override
                public void onCancel(String s) {
                    if (callback != null) {
                        if (!TextUtils.isEmpty(s)) {
                            callback.onFinished(ZGErrorCode.CANCEL, s);
                        } else {
                            callback.onFinished(ZGErrorCode.CANCEL, "");
                        }
                    }
                }
            });

        }
    }

    /**
     * Appends the Play install referrer to the login result before reporting it. Every path ends
     * in exactly one loginCallback call, so adding a branch must keep that rule or the login never
     * completes.
     */
    protected void getReferrerUrl(final Context mContext, final Object ret) {
        // sp and referrerClient are fields because addReferrerUrl uses them to save the referrer
        // and close the connection.
        sp = mContext.getSharedPreferences("googlePlayReferre", Context.MODE_PRIVATE);

        referrerClient = InstallReferrerClient.newBuilder(mContext).build();
        InstallReferrerStateListener referrerStateListener = new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // OK reads the referrer and appends it; a RemoteException falls back to the plain
                // login result.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                            String referrerUrl = referrerDetails.getInstallReferrer();
                            addReferrerUrl(ret, referrerUrl);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            loginCallback.onFinished(ZGErrorCode.SUCCEED, ret.toString());
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Retries by reconnecting with this same listener while fewer than five
                        // attempts have been made in the process. With the counter at 4, one more
                        // reconnect happens and it becomes 5, and the next failure reports the
                        // plain login result.
                        if (getReferrerUrlCount < 5) {
                            referrerClient.startConnection(this);
                            ++getReferrerUrlCount;
                        } else {
                            loginCallback.onFinished(ZGErrorCode.SUCCEED, ret.toString());
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // No referrer can be read here, so a fixed explanatory text is stored and
                        // reported in its place.
                        addReferrerUrl(ret, "google play not support query");
                        break;
                    // Other response codes report the plain login result without a referrer.
                    default:
                        loginCallback.onFinished(ZGErrorCode.SUCCEED, ret.toString());
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A lost connection uses the same five-attempt budget and shared counter as
                // SERVICE_UNAVAILABLE.
                if (getReferrerUrlCount < 5) {
                    referrerClient.startConnection(this);
                    ++getReferrerUrlCount;
                } else {
                    loginCallback.onFinished(ZGErrorCode.SUCCEED, ret.toString());
                }
            }
        };
        try {
            referrerClient.startConnection(referrerStateListener);
        } catch (Exception e) {
            e.printStackTrace();
            loginCallback.onFinished(ZGErrorCode.SUCCEED, ret.toString());
        }
    }

    private void addReferrerUrl(Object object, String referrerUrl) {
        JSONObject jsonObject = null;
        try {
            // A String result is parsed as JSON and a JSONObject result is changed in place;
            // anything else is reported unchanged via toString.
            if (object instanceof String){
                jsonObject = new JSONObject((String) object);
            } else if (object instanceof JSONObject){
                jsonObject = (JSONObject) object;
            }
            if (jsonObject != null) {
                jsonObject.put("referrerUrl", referrerUrl);
                ZGLog.e(LOG_TAG, "referrerUrl = " + referrerUrl);
                // The referrer is also saved under referrerUrl in the googlePlayReferre
                // preferences with apply, which writes asynchronously; the client connection is
                // closed before reporting.
                sp.edit().putString("referrerUrl", referrerUrl).apply();
                referrerClient.endConnection();
                loginCallback.onFinished(ZGErrorCode.SUCCEED, jsonObject.toString());
            } else{
                loginCallback.onFinished(ZGErrorCode.SUCCEED, object.toString());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
