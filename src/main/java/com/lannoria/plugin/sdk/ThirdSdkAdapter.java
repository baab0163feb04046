/*
 * Base class that third-party channel plugins extend. It holds per-channel settings that
 * subclasses fill in: type, pay mode, carrier, payment id length, tips type and offline config. It
 * gives empty defaults for the IPlugin and IActivity calls and supplies the flows the channels
 * share. The two-argument init chooses between offline init, direct init and a server init
 * request, and each path ends in a method a subclass overrides. The loginAuth and BindAuth helpers
 * send channel data to the platform, store the returned user in ZGSDK, then report to the plugin
 * callback or hand it on. Offline key=value settings are read from an asset properties file into
 * mOfflineConfig.
 */
package com.lannoria.plugin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.lannoria.common.view.ZGToast;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.define.CarrierType;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.platform.pay.ZGPayObject;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.lannoria.zgsdk.IActivity;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPlayerInfo;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.utils.AndroidUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 该类作用是定义第3方SDK支付接口，并实现渠道基类的功能，有需要通用实现的接口在此实现
 */
public class ThirdSdkAdapter implements IPlugin, IActivity {
    /**
     * Values for the cbFlag argument of showToast; only FLAG_SDK_SHOW_TOAST makes it show
     * anything.
     */
    public static final int FLAG_SDK_SHOW_TOAST = 1, FLAG_SDK_ATTACH_TEXT = 2;
    /**
     * Default returned by getMaxSDKVersion, also used by ThirdSdkDispatcher when the reflected
     * call yields null.
     */
    public static final int ANDROID_SDK_VERSION = 99;
    private static final String PORTRAIT = "portrait", LANDSCAPE = "landscape";
    /**
     * Message codes for mHandler; onResume sends ON_ACTIVITY_RESUME with the Activity as the
     * message object.
     */
    public static final int ON_SDK_INIT = 1, ON_ACTIVITY_RESUME = 2,
            ON_SDK_LOGIN = 3;
    protected int mType;
    protected String mSdkName;
    /**
     * When true, init asks the server first and passes its reply to the three-argument init; when
     * false the request is skipped and null JSON is passed.
     */
    protected boolean mInitOnline = false;
    /**
     * Defaults to online payment; when false in an offline build, init loads the offline
     * properties file first.
     */
    protected boolean mPayOnline = true;
    protected int mPaymentIdLength;
    protected CarrierType mCarrier;
    /**
     * Set by subclasses that want lifecycle messages; while it is null, onResume does nothing.
     */
    protected Handler mHandler;
    protected String screenOrientation;
    protected String mTipsType;
    /**
     * Filled by readOfflineFile; stays null until an asset file opens.
     */
    protected HashMap<String, String> mOfflineConfig;
    protected int mUmengSource;

    public ThirdSdkAdapter(String sdkName) {
        mSdkName = sdkName;
    }

    public int getType() {
        return mType;
    }

    public boolean isPayOnline() {
        return mPayOnline;
    }

    public CarrierType getCarrier() {
        return mCarrier;
    }

    public int getPaymentIdLength() {
        return mPaymentIdLength;
    }

    /**
     * The match ignores case, so "umgame" also returns mUmengSource; any other kind gives 0, and a
     * null kind throws NullPointerException.
     */
    public int getAnalyType(String kind) {
        if (kind.equalsIgnoreCase("UMGAME")) {
            return mUmengSource;
        }
        return 0;
    }

    public String getTipsType() {
        return mTipsType;
    }


    /**
     * A null value becomes the text "null" through String.valueOf, which is neither empty nor
     * "portrait", so it yields true; only the exact lowercase "portrait" yields false.
     */
    public boolean isLandspace() {
        String orientation = String.valueOf(ZGSDKForLannoRia.getAppExtInfo().get("orientation"));
        if (TextUtils.isEmpty(orientation)) {
            return true;
        }
        return !PORTRAIT.equals(orientation);
    }


    /**
     * Each path ends in exactly one of: initOffline, the three-argument init with null JSON, the
     * three-argument init with the server JSON, or a NETWORK_ERROR result on callback.
     */
    public void init(final Context context, final IPluginCallback callback) {
        // The offline config is loaded before the branch below, so initOffline and the later init
        // can read mOfflineConfig; this happens only for offline builds whose channel pays
        // offline.
        if (ZGBaseConfigHelper.getInstance().getBaseInfo().isOffline() && !mPayOnline) {
            buildOfflineInfo(context);
        }

        // 离线模式且无网络时走离线初始化
        if (ZGBaseConfigHelper.getInstance().getBaseInfo().isOffline() && !AndroidUtils.isConnected(context)) {
            initOffline(context, callback);
        } else if (!mInitOnline) {
            init(context, callback, null);
        } else {
            // payType carries mType to identify the channel to the server, and subclasses add
            // fields through appendInitParameter before the request is sent.
            Map<String, Object> data = new HashMap<>();
            data.put("payType", mType);
            appendInitParameter(data);
            RequestApi api = new RequestApi();
            api.initThirdSdk(data, new IRequestCallback() {

                @Override
                public <T> void onFinished(T java_obj, JSONObject json) {
                    // The server reply is passed as json to the subclass init.
                    init(context, callback, json);
                }

                @Override
                public void onError(String errorMsg) {
                    // A failed request never reaches the subclass init; the caller gets
                    // NETWORK_ERROR with the error message.
                    callback.onFinished(ZGErrorCode.NETWORK_ERROR, errorMsg);
                }

            });
        }
    }

    /**
     * 追加init的额外参数，如果有需重写
     *
     * @param params 原参数
     */
    public void appendInitParameter(Map<String, Object> params) {

    }

    /**
     * Empty hook; subclasses override it to add fields to query parameters.
     */
    public void appendQueryParameter(Map<String, Object> params) {

    }

    /**
     * Optional observer for the loginAuth overload that itself reports success to the plugin
     * callback.
     */
    public interface PlatformCallback {
        /**
         * 向平台登录成功
         */
        void onFinished(JSONObject userExtras);

        /**
         * 向平台登录失败
         */
        void onError(String errorMsg);
    }

    /**
     * Receives the plugin callback on success, so it is responsible for reporting the final result
     * to it; failures are already reported before onError runs.
     */
    public interface LoginCallback {
        /**
         * 向平台登录成功
         */
        void onFinished(JSONObject userExtras, IPluginCallback callback);

        /**
         * 向平台登录失败
         */
        void onError(String errorMsg);
    }

    /**
     * The cast picks the PlatformCallback overload; a bare null would make the call ambiguous.
     */
    protected void loginAuth(final Context context, final IPluginCallback callback, String hintText, final Map<String, Object> params) {
        loginAuth(context, callback, hintText, params, (PlatformCallback) null);
    }

    /**
     * On success the user is stored in ZGSDK, callback hears SUCCEED with the reply JSON as text,
     * then platformCallback gets the JSON; on failure callback gets LOGIN_FAILURE before
     * platformCallback.onError.
     */
    protected void loginAuth(final Context context, final IPluginCallback callback, String hintText, final Map<String, Object> params,
                             final PlatformCallback platformCallback) {
        RequestApi api = new RequestApi();
        api.loginThirdSdk(hintText, params, new IRequestCallback() {

            @Override
            public <T> void onFinished(T java_obj, JSONObject json) {
                ZGUserInfo userInfo = (ZGUserInfo) java_obj;
                ZGSDK.getInstance().setUserInfo(userInfo);

                callback.onFinished(ZGErrorCode.SUCCEED, json.toString());

                if (platformCallback != null) {
                    platformCallback.onFinished(json);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onFinished(ZGErrorCode.LOGIN_FAILURE, errorMsg);
                }
                if (platformCallback != null) {
                    platformCallback.onError(errorMsg);
                }
            }
        });
    }

    /**
     * isBind chooses between the bind request, which reports BIND_ERROR on failure, and the login
     * request, which reports LOGIN_FAILURE; both leave success to loginCallback.
     */
    protected void loginAuth(final Context context, final IPluginCallback callback, String hintText, final Map<String, Object> params,
                             final LoginCallback loginCallback, boolean isBind) {
        if (isBind) {
            BindAuth(context, callback, hintText, params, loginCallback);
        } else {
            loginAuth(context, callback, hintText, params, loginCallback);
        }
    }

    /**
     * Unlike the PlatformCallback overload, success is not reported to callback here;
     * loginCallback receives it together with the JSON and must complete it.
     */
    protected void loginAuth(final Context context, final IPluginCallback callback, String hintText, final Map<String, Object> params,
                             final LoginCallback loginCallback) {
        RequestApi api = new RequestApi();
        api.loginThirdSdk(hintText, params, new IRequestCallback() {

            @Override
            public <T> void onFinished(T java_obj, JSONObject json) {
                // The result is cast to ZGUserInfo and stored before loginCallback runs, so the
                // callback sees the new user in ZGSDK.
                ZGUserInfo userInfo = (ZGUserInfo) java_obj;
                ZGSDK.getInstance().setUserInfo(userInfo);

                if (loginCallback != null) {
                    loginCallback.onFinished(json, callback);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onFinished(ZGErrorCode.LOGIN_FAILURE, errorMsg);
                }
                if (loginCallback != null) {
                    loginCallback.onError(errorMsg);
                }
            }
        });
    }

    //绑定
    protected void BindAuth(final Context context, final IPluginCallback callback, String hintText, final Map<String,
            Object> params, final LoginCallback loginCallback) {
        // Same flow as the LoginCallback login, but it goes through the bind request and reports
        // BIND_ERROR on failure.
        RequestApi api = new RequestApi();
        api.BindThirdSdk(hintText, params, new IRequestCallback() {

            @Override
            public <T> void onFinished(T java_obj, JSONObject json) {
                ZGUserInfo userInfo = (ZGUserInfo) java_obj;
                ZGSDK.getInstance().setUserInfo(userInfo);

                if (loginCallback != null) {
                    loginCallback.onFinished(json, callback);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onFinished(ZGErrorCode.BIND_ERROR, errorMsg);
                }
                if (loginCallback != null) {
                    loginCallback.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Reached from init only for offline builds with no network; this default never calls
     * callback.
     */
    public void initOffline(Context context, IPluginCallback callback) {
    }

    public void verifyAccount(int state, JSONObject json, IVerifyListener listener) {
    }

    public int isSupportVerify() {
        return 0;
    }

    @Override
    public int checkBindState(Context context, IPluginCallback callback, JSONObject json) {
        return 0;
    }

    @Override
    public void bind(Context context, IPluginCallback callback, JSONObject json) {
    }

    @Override
    public void logout(Context context, IPluginCallback callback) {
    }

    /**
     * 获取渠道支付方式
     */
    public String getChannelOwnPayType() {
        return null;
    }

    /**
     * 获取渠道支持的支付方式
     */
    public String[] getChannelSupportPayType() {
        return null;
    }


    @Override
    public boolean exit(final Context context, boolean ask) {
        return false;
    }

    protected void buildOfflineInfo(Context context) {
        // Example: mSdkName "UNI_PAY" gives "build_unipay.properties"; lower-casing here uses the
        // device locale.
        String fileName = String.format("build_%s.properties", mSdkName.replace("_", "").toLowerCase(Locale.getDefault()));
        boolean ret = readOfflineFile(context, fileName);
        // A false result means the asset could not be opened or read; the single retry uses the
        // name from the SDK name adapter map when one exists.
        if (!ret) {
            // 按映射后的渠道名再读取一次
            String key = ZGBaseConfigHelper.getInstance().getSDKNameAdapter().get(mSdkName);
            if (!TextUtils.isEmpty(key)) {
                fileName = String.format("build_%s.properties", key.replace("_", "").toLowerCase(Locale.getDefault()));
                readOfflineFile(context, fileName);
            }
        }
    }

    private boolean readOfflineFile(Context context, String fileName) {
        try {
            InputStream ins = context.getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(ins));
            // A new map replaces the earlier one only after the asset opens, so a missing file
            // leaves mOfflineConfig as it was.
            mOfflineConfig = new HashMap<>();

            String line;
            while ((line = br.readLine()) != null) {
                // Empty lines and lines starting with # are skipped. Example: "pay_mode = 1"
                // stores pay_mode→1; "key=" and lines without = are dropped, and from "a=b=c" only
                // b is kept.
                if (!TextUtils.isEmpty(line) && !line.startsWith("#")) {
                    String[] pair = line.split("=");
                    if (pair.length > 1) {
                        mOfflineConfig.put(pair[0].trim(), pair[1].trim());
                    }
                }
            }
            br.close();
            ins.close();
            return true;
        } catch (Exception ex) {
            // Any read failure returns false, so buildOfflineInfo can try the mapped name.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 用Toast显示第3方的附加文本
     */
    protected void showToast(final Context context, int cbFlag, final String text) {
        showToast(context, cbFlag, text, false);
    }

    /**
     * Only FLAG_SDK_SHOW_TOAST with non-empty text shows anything. The toast is posted 500 ms
     * later on the calling thread's Looper, which must exist, and isSystemType chooses the
     * system-style toast.
     */
    protected void showToast(final Context context, int cbFlag, final String text, boolean isSystemType) {
        if (cbFlag == FLAG_SDK_SHOW_TOAST) {
            if (!TextUtils.isEmpty(text)) {
                Handler handler = new Handler();
                final boolean finalSystem = isSystemType;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (finalSystem) {
                            ZGToast.showCustomSystemToast(context, text);
                        } else {
                            ZGToast.showCustomToast(context, text);
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    public void init(Context context, IPluginCallback callback, JSONObject json) {

    }

    @Override
    public void login(Context context, IPluginCallback callback, JSONObject json) {
    }

    @Override
    public void switchAccount(Context context, IPluginCallback listener) {

    }

    @Override
    public void pay(Context context, IPluginCallback cpcallback, JSONObject json, String hint,
                    ZGPayObject order) {
    }

    /**
     * 第3方SDK可以实现某些功能入传递额外的信息
     */
    public void submitPlayerInfo(ZGPlayerInfo playerInfo, IPluginCallback callback) {
        // This default reports SUCCEED with null data right away; callback must not be null.
        callback.onFinished(ZGErrorCode.SUCCEED, null);
    }

    /**
     * 向MM_SMS渠道上报支付事件
     */
    public void mmPayReport(Context context, String expand, String resultFlag) {
        // Forwarded by reflection to the class ThirdSdkReflect.getSDKClass resolves for "MM_SMS";
        // a missing class or method makes this do nothing.
        ThirdSdkReflect.invoke1("MM_SMS", "OnPayEvent",
                new Class[]{Context.class, String.class, String.class}, new Object[]{context, expand, resultFlag});
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        if (mHandler != null) {
            // The Activity goes with the message as its object, so the handler can use it.
            mHandler.sendMessage(mHandler.obtainMessage(ON_ACTIVITY_RESUME, activity));
        }
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
        // Hides the ZGToast for this activity when it stops.
        ZGToast.dismiss(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onKillProcess(Activity activity) {
    }

    public int getMaxSDKVersion() {
        return ANDROID_SDK_VERSION;
    }


    /**
     * "0" when a channel does not report its own version.
     */
    public String getSdkLocalVersion() {
        return "0";
    }

    /**
     * "1" by default; ThirdSdkDispatcher.getSdkSupportAccountSwitch calls this method by name and
     * also falls back to "1".
     */
    public String getSupportAccountSwitch() {
        return "1";
    }


}
