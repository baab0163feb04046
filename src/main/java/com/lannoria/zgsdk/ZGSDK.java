package com.lannoria.zgsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGInit;
import com.lannoria.platform.ZGSDKHelper;
import com.lannoria.platform.define.ZGSDKConfig;
import com.lannoria.platform.define.ZGSDKConstant;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.platform.pay.ZGPay;
import com.lannoria.plugin.ExternalPluginDispatcher;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.sdk.ThirdSdkReflect;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.lannoria.plugin.zgads.AdsDispatcher;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.melrevo.annotation.Keep;

import org.json.JSONObject;

import java.util.Map;

/**
 * SDK 入口：默认渠道 SDK 的初始化、登录、切换账号、支付与退出，并把 Activity 生命周期转给已配置的 SDK、广告与外部插件
 */
@Keep
public class ZGSDK implements IZGSDK, IActivity {
    /**
     * Created lazily under the class lock. Context, user and payment id all live on this one
     * instance.
     */
    private static ZGSDK sInstance;
    private Context mContext;
    private ZGUserInfo mUserInfo;
    private boolean mIsOffline;
    private String mPaymentId;

    public static synchronized ZGSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ZGSDK();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public ZGUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(ZGUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public boolean isOffline() {
        return mIsOffline;
    }

    public void setIsOffline(boolean isOffline) {
        mIsOffline = isOffline;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public void setPaymentId(String paymentId) {
        mPaymentId = paymentId;
    }

    private static String getSdkDefault() {
        // Read on every call, so each operation uses the currently configured default SDK.
        return ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault();
    }

    /**
     * 插件回调转成 SDK 回调：SUCCEED 为成功，其余为失败
     */
    public static IPluginCallback toPluginCallback(final IZGCallback callback) {
        // Any code other than SUCCEED, including null, goes to onError with the message.
        return new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String msg) {
                if (code == ZGErrorCode.SUCCEED) {
                    callback.onFinished(msg);
                } else {
                    callback.onError(code, msg);
                }
            }
        };
    }

    @Override
    public void init(Context context, IZGCallback callback) {
        ZGInit.initDefaultSdk(context, getSdkDefault(), getSdkDefault(), toPluginCallback(callback));
    }

    @Override
    public void login(final Context context, final IZGCallback callback, JSONObject params) {
        new ThirdSdkDispatcher(getSdkDefault()).login(context, toPluginCallback(new IZGCallback() {
            @Override
            public void onFinished(String result) {
                // 记下默认渠道登录的用户（ZGSDKForLannoRia.getSaveUserInfo、RequestUtils 登录前的 userId）
                context.getSharedPreferences(ZGSDKConstant.SAVE_USERINFO_SPNAME, Context.MODE_PRIVATE).edit()
                        .putString(getSdkDefault(), mUserInfo.getUserId()).apply();
                // The user id is saved first, then doAfterLogin runs, then the game's callback is
                // called.
                ZGSDKHelper.doAfterLogin(context, mUserInfo);
                callback.onFinished(result);
            }

            @Override
            public void onError(ZGErrorCode error, String result) {
                callback.onError(error, result);
            }
        }), params);
    }

    @Override
    public void switchAccount(Context context, IZGCallback callback) {
        new ThirdSdkDispatcher(getSdkDefault()).switchAccount(context, toPluginCallback(callback));
    }

    @Override
    public void pay(Context context, IZGCallback callback, ZGPayInfo zgPayInfo) {
        // Payment goes through ZGPay, not through the default SDK dispatcher.
        new ZGPay(context, zgPayInfo, callback).pay();
    }

    @Override
    public boolean exit(Context context, boolean isDirectly) {
        return new ThirdSdkDispatcher(getSdkDefault()).exit(context, isDirectly);
    }

    public void startUpInit(Activity activity) {
        ZGSDKHelper.startUpInit(activity);
    }

    public void initPlugin(Activity activity) {
        ZGSDKHelper.initPlugin(activity);
    }

    /**
     * 向服务器验证授权（其他应用通过 ZGSDKActivity 登录），成功时返回服务器应答
     */
    public void doAuthentication(Activity activity, final IZGCallback callback, Map<String, Object> params) {
        new RequestApi().doAuthentication(params, new IRequestCallback() {
            @Override
            public <T> void onFinished(T resultInfo, JSONObject jsonObject) {
                // The game receives the whole reply JSON as text, not the parsed object.
                callback.onFinished(jsonObject.toString());
            }

            @Override
            public void onError(String errorMsg) {
                // Every request failure maps to ZGErrorCode.ERROR with the raw message.
                callback.onError(ZGErrorCode.ERROR, errorMsg);
            }
        });
    }

    /**
     * 把生命周期方法转给已初始化的渠道 SDK、广告插件与外部插件
     */
    private void dispatch(String method, Class<?>[] types, Object[] args) {
        ZGSDKConfig config = ZGBaseConfigHelper.getInstance().getSDKConfig();
        // Until the SDK config is loaded, lifecycle events are dropped without notice.
        if (config == null) {
            return;
        }
        // Order is fixed: channel SDKs in list order, then ad plugins, then external plugins.
        for (String sdkName : config.getInitSdkList()) {
            // types and args are parallel arrays of the same length and order, describing one
            // call.
            ThirdSdkReflect.invoke1(sdkName, method, types, args);
        }
        SparseArray<String> adsIdAlias = config.getAdsIdAlias();
        // Ads get events only when an ads plugin is configured and an alias table exists. Each
        // alias value gets its own dispatcher.
        if (!TextUtils.isEmpty(ZGBaseConfigHelper.getInstance().getBaseInfo().getAdsPlugin()) && adsIdAlias != null) {
            for (int i = 0; i < adsIdAlias.size(); i++) {
                new AdsDispatcher(adsIdAlias.valueAt(i)).invoke(method, types, args);
            }
        }
        // External plugins get every event, whatever the ads check decided.
        ExternalPluginDispatcher.getInstance().onActivityLifecycle(method, types, args);
    }

    private void dispatch(String method, Activity activity) {
        dispatch(method, new Class<?>[]{Activity.class}, new Object[]{activity});
    }

    public void onCreate(Activity activity) {
        dispatch("onCreate", activity);
    }

    @Override
    public void onStart(Activity activity) {
        dispatch("onStart", activity);
    }

    @Override
    public void onResume(Activity activity) {
        dispatch("onResume", activity);
        // The share SDK gets onResume after the dispatch, and only when share is configured.
        if (!TextUtils.isEmpty(ZGBaseConfigHelper.getInstance().getBaseInfo().getShare())) {
            new ThirdSdkShare().onResume(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        dispatch("onRestart", activity);
    }

    @Override
    public void onPause(Activity activity) {
        dispatch("onPause", activity);
    }

    @Override
    public void onStop(Activity activity) {
        dispatch("onStop", activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        dispatch("onDestroy", activity);
    }

    @Override
    public void onKillProcess(Activity activity) {
        dispatch("onKillProcess", activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // Primitive classes such as boolean.class declare the parameter type, while the matching
        // args are boxed values.
        dispatch("onWindowFocusChanged", new Class<?>[]{Activity.class, boolean.class}, new Object[]{activity, hasFocus});
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        dispatch("onNewIntent", new Class<?>[]{Activity.class, Intent.class}, new Object[]{activity, intent});
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        dispatch("onActivityResult", new Class<?>[]{Activity.class, int.class, int.class, Intent.class},
                new Object[]{activity, requestCode, resultCode, data});
        // Share handling runs after the dispatch and takes no activity argument.
        if (!TextUtils.isEmpty(ZGBaseConfigHelper.getInstance().getBaseInfo().getShare())) {
            new ThirdSdkShare().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatch("onRequestPermissionsResult", new Class<?>[]{int.class, String[].class, int[].class},
                new Object[]{requestCode, permissions, grantResults});
    }
}
