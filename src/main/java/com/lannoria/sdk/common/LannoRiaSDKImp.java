/*
 * Holds the SDK's runtime state and drives its account and payment flows. initApp sets up library
 * singletons from the Application. initConfig then parses the game's JSON into mConfig and
 * mExtData, picks the game type and sets mHasInit, which login and pay check first. login and
 * switchAccount wrap the caller's callback so that a successful sign-in can be followed by a
 * real-name dialog when the config enables ID verification, and both then mark the SDK as logged
 * in. pay fetches the list of payment methods from the server and shows them in a pay-center
 * dialog.
 */
package com.lannoria.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.lannoria.platform.pay.ZGPayObject;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.sdk.IZenCallback;
import com.lannoria.sdk.R;
import com.lannoria.sdk.LannoRiaErrorCode;
import com.lannoria.sdk.LannoRiaSDK;
import com.lannoria.sdk.account.AccountHelper;
import com.lannoria.sdk.pay.LannoRiaPayCenterGroup;
import com.lannoria.sdk.ui.AlertDialogHelper;
import com.lannoria.sdk.ui.ContainerActivity;
import com.lannoria.sdk.web.IZenRequestCallback;
import com.lannoria.sdk.web.ZenRequestApi;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.log.ZGLog;
import com.melrevo.net.NetworkManager;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.esp.ExtSPFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LannoRiaSDKImp {
    /**
     * Intent extra key carrying the id that ActivityCallbackManager.addCallback returns for the
     * switch-account callback.
     */
    public static final String CALLBACK_ID = "callback_id";

    /**
     * Extra values read from the init JSON by buildConfig, plus any pairs added through addExtKV;
     * getExtData returns this same map rather than a copy, so changes made by callers show up
     * here.
     */
    private Map<String, Object> mExtData = new HashMap<>();

    /**
     * Refreshed from AccountHelper on each login; elements 0 and 1 become the two string arguments
     * of the silent AccountHelper.login call.
     */
    private String[] recentAccount;
    private LannoRiaConfig mConfig;
    /**
     * Set only at the end of initConfig; nothing in this class clears it.
     */
    private boolean mHasInit;    //判断是否已经调用过init方法
    private String mGameType;

    /**
     * Lazily creates an empty config if initConfig has not run or Gson parsing failed, so this
     * getter never returns null; methods here that read mConfig directly can still see null.
     */
    public LannoRiaConfig getConfig() {
        if (mConfig == null) {
            mConfig = new LannoRiaConfig();
        }
        return mConfig;
    }

    /**
     * Sets up the singletons later code relies on: ImageLoader, which PayCenterItemView uses for
     * pay-method icons, plus the network, extended shared-preference and log helpers.
     */
    public void initApp(Application application) {
        //for ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        //for network
        NetworkManager.getInstance().init(application);
        //for ExtSP
        ExtSPFactory.getInstance().init(application);
        //for log
        ZGLog.initApp(application);
    }

    /**
     * buildConfig fills mConfig and mExtData first, then the game type is read, and mHasInit is
     * set last, so login and pay only proceed once both are in place.
     */
    public void initConfig(final Activity activity, JSONObject obj) {
        // 构造config的对象
        buildConfig(obj);
        try {
            // getString throws when game_type is absent; the exception is swallowed and mGameType
            // keeps its previous value (null on the first call), which the empty check below
            // replaces with "365you".
            mGameType = obj.getString("game_type");
        } catch (JSONException e) {
        }
        if (TextUtils.isEmpty(mGameType)) {
            mGameType = "365you";
        }
        initAccount(activity, mGameType);
        // 打印额外数据
        ZGLog.e("jitao", "mExtData：" + mExtData.toString());
        // 将标志设置为true,login的时候才能继续进行
        mHasInit = true;
    }

    public void addExtKV(String key, Object value) {
        mExtData.put(key, value);
    }

    /**
     * Applies the same "365you" fallback as initConfig, so it returns the default even before
     * initConfig has run.
     */
    public String getGameType() {
        return TextUtils.isEmpty(mGameType) ? "365you" : mGameType;
    }

    public Map<String, Object> getExtData() {
        return mExtData;
    }

    /**
     * Gson maps matching JSON keys onto LannoRiaConfig, and any parse failure leaves mConfig null,
     * which the login wrappers treat as no ID verification. The extra fields are read outside the
     * try with opt*, so a missing key yields 0, "" or false instead of an exception.
     */
    private void buildConfig(JSONObject obj) {
        try {
        	// 通过json对象构造config对象
        	Gson gson = new Gson();
        	mConfig = gson.fromJson(obj.toString(), LannoRiaConfig.class);
        } catch (Exception e) {
            mConfig = null;
        }

        //额外信息，存入extData
        mExtData.put("payType", obj.optInt("payType"));
        mExtData.put("channel", obj.optString("channel"));
        mExtData.put("gameVersion", obj.optInt("gameVersion"));
        mExtData.put("gameId", obj.optInt("gameId"));
        // The snake-case JSON keys sdk_version, app_id and customer_service_telephone are stored
        // under camel-case names.
        mExtData.put("sdkVersion", obj.optInt("sdk_version"));
        mExtData.put("appId", obj.optString("app_id"));
        mExtData.put("customerServiceTelephone", obj.optString("customer_service_telephone"));
        mExtData.put("supportType", obj.optString("supportType"));
        mExtData.put("fromGameCenter", obj.optBoolean("fromGameCenter"));
    }

    /**
     * Delegates to AccountHelper to save the previous recent-account entry before any login reads
     * it.
     */
    @SuppressWarnings("UnusedParameters")
    private void initAccount(final Activity activity, String gameType) {
        AccountHelper.getIntance().savePreviousRecentAccountSp();
    }

    /**
     * Fails fast with NOT_INIT until initConfig has run. With a stored recent account it logs in
     * silently with its two values. Without one it calls AccountHelper.login with its first flag
     * true and no account values, which the comment below calls the popup login. Both paths
     * forward to zenCallback.
     */
    public void login(final Activity activity, final IZenCallback callback, final boolean isFromFloatView) {
        // 1.判断是否已经初始化
        // 2.判断最近登录的游戏帐号，是否可用
        // 3.进行登录操作
        if (!mHasInit) {
            callback.onError(LannoRiaErrorCode.NOT_INIT, "not init");
            return;// 如果没有初始化,直接返回
        }

        recentAccount = AccountHelper.getIntance().getRecentAccountSp();
        // Real-name verification is skipped, and the original data passed straight through, when
        // mConfig is null, idVerify is 0, or the cached user already has a real-name flag.
        IZenCallback zenCallback = new IZenCallback() {

            @Override
            public void onSuccess(final Object data) {
                if (mConfig == null) {
                    callback.onSuccess(data);
                } else {
                    if (mConfig.getIdVerify() == 0) {
                        callback.onSuccess(data);
                    } else {
                        // Verification is required here, but a failed or cancelled dialog still
                        // reports the original login data as success, so the dialog cannot turn a
                        // login into an error.
                        if (ZGSDK.getInstance().getUserInfo().getmHasRealName() == 0) {
                            checkRealName(activity, new IZenCallback() {

                                @Override
                                public void onSuccess(Object data1) {
                                    try {
                                        // The login data must be a JSON string here; it is re-sent
                                        // with hasRealName set to 1, and the cached user info is
                                        // updated to match, so a later needCheckRealName returns
                                        // false.
                                        JSONObject jsonObject = new JSONObject(
                                                (String) data);
                                        jsonObject.put("hasRealName", 1);
                                        ZGSDK.getInstance().getUserInfo().setmHasRealName(1);
                                        callback.onSuccess(jsonObject
                                                .toString());
                                        return;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(
                                        LannoRiaErrorCode errorCode, Object data2) {
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onCancel(String msg) {
                                    callback.onSuccess(data);
                                }
                            });
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                }
                // 设置登录的状态
                LannoRiaSDK.getInstance().setHasLogin(true);
            }

            @Override
            public void onError(LannoRiaErrorCode errorCode, Object data) {
                callback.onError(errorCode, data);
            }

            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
            }
        };

        // 1.如果最近的登录信息不为null,自动登录操作
        // 如果最近的登录信息为null,使用弹出框进行登录操作
        if (recentAccount != null) {
            // Silent login: both flags false and the stored pair passed in; each inner callback
            // only forwards to zenCallback.
            AccountHelper.getIntance().login(activity, false, false, recentAccount[0], recentAccount[1], null, new IZenCallback() {

                @Override
                public void onSuccess(Object data) {
                    zenCallback.onSuccess(data);
                }

                @Override
                public void onError(LannoRiaErrorCode errorCode, Object data) {
                    zenCallback.onError(errorCode, data);
                }

                @Override
                public void onCancel(String msg) {
                    zenCallback.onCancel(msg);
                }
            });
        } else {
            AccountHelper.getIntance().login(activity, true, false, null, null, null, new IZenCallback() {

                @Override
                public void onSuccess(Object data) {
                    zenCallback.onSuccess(data);
                }

                @Override
                public void onError(LannoRiaErrorCode errorCode, Object data) {
                    zenCallback.onError(errorCode, data);
                }

                @Override
                public void onCancel(String msg) {
                    zenCallback.onCancel(msg);
                }
            });
        }
    }

    /**
     * Unlike login, this does not check mHasInit. It builds the same real-name-aware wrapper and
     * registers it with ActivityCallbackManager, because a callback object cannot be put in an
     * Intent; only its id travels to ContainerActivity.
     */
    public void switchAccount(Activity activity, final IZenCallback callback) {
        IZenCallback zenCallback = new IZenCallback() {
            @Override
            public void onSuccess(final Object data) {
                if (mConfig == null) {
                    callback.onSuccess(data);
                } else {
                    if (mConfig.getIdVerify() == 0) {
                        callback.onSuccess(data);
                    } else {
                        if (ZGSDK.getInstance().getUserInfo().getmHasRealName() == 0) {
                            checkRealName(activity, new IZenCallback() {

                                @Override
                                public void onSuccess(Object data1) {
                                    try {
                                        JSONObject rst = new JSONObject(
                                                (String) data);
                                        rst.put("hasRealName", 1);
                                        ZGSDK.getInstance().getUserInfo().setmHasRealName(1);
                                        callback.onSuccess(rst.toString());
                                        return;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(
                                        LannoRiaErrorCode errorCode, Object data2) {
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onCancel(String msg) {
                                    callback.onSuccess(data);
                                }
                            });
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                }
                // 设置登录的状态
                LannoRiaSDK.getInstance().setHasLogin(true);
            }

            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
            }

            @Override
            public void onError(LannoRiaErrorCode errorCode, Object data) {
                callback.onError(errorCode, data);
            }
        };

        final Activity finalActivity = activity;
        final IZenCallback finalCallback = zenCallback;
        // Starting the activity goes through runOnMainThread, so switchAccount can be called off
        // the main thread.
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(finalActivity, ContainerActivity.class);
                intent.putExtra(LannoRiaSDKImp.CALLBACK_ID, ActivityCallbackManager.addCallback(finalCallback));
                finalActivity.startActivity(intent);
            }
        });
    }

    /**
     * Reports through IPluginCallback.onFinished with ZGErrorCode values rather than IZenCallback.
     * The init check comes first, then the argument check, then an asynchronous request for
     * payment types, whose last argument is the loading message.
     */
    public void pay(final Activity activity, final ZGPayInfo payInfo, final IPluginCallback callback,
                    final ZGPayObject payObject) {
        if (!mHasInit) {
            // 如果没有初始化,直接返回错误结果
            callback.onFinished(ZGErrorCode.PAY_ERROR, activity.getResources().getString(R.string.cysdk_please_init_login_firest));
            return;
        }

        if (activity == null || callback == null || payInfo == null) {
            // 判断传入参数是否符合
            callback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, activity.getResources().getString(R.string.cysdk_pay_params_error));
            return;
        }

        // 使用Api向服务器获取支付方式列表
        new ZenRequestApi().getAllPayType(payInfo, new IZenRequestCallback() {

            @Override
            public <T> void onFinished(T result, JSONObject jsonData) {
                // A null group, a null list or an empty list all count as no usable payment
                // method; each case both shows a toast and fails the payment.
                LannoRiaPayCenterGroup group = (LannoRiaPayCenterGroup) result;
                if (group == null || group.getData() == null || group.getData().size() < 1) {
                    // 如果没有可用的支付方式,提示并回调支付失败
                    showToast(activity, activity.getResources().getString(R.string.cysdk_no_pay_can_use));
                    callback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, activity.getResources().getString(R.string.cysdk_no_pay_can_use));
                    return;
                } else {
                    // 弹出支付中心dialog,进行充值操作
                    new AlertDialogHelper().showPayCenter(activity, callback, payInfo, group, payObject);
                }

            }

            @Override
            public void onError(String msg) {
                // Request errors surface as SDK_PAY_FAILURE with the request's message.
                callback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, msg);
            }
        }, activity, activity.getResources().getString(R.string.cysdk_loading_please_waite));
    }

    /**
     * True only when idVerify is non-zero, user info exists and its real-name flag is 0. For
     * example, idVerify 1 with flag 0 gives true, while missing user info gives false.
     */
    public boolean needCheckRealName() {
        return !(mConfig.getIdVerify() == 0 || ZGSDK.getInstance().getUserInfo() == null
                || ZGSDK.getInstance().getUserInfo().getmHasRealName() != 0);
    }

    /**
     * When verification is off, or the user already has a real name, this calls onSuccess with a
     * localized message string rather than account data. Only otherwise does it open the real-name
     * dialog, which receives callback.
     */
    public void checkRealName(Activity activity, IZenCallback callback) {
        // 未开通实名认证,无需实名
        if (mConfig.getIdVerify() == 0) {
            callback.onSuccess(activity.getResources().getString(R.string.cysdk_no_need_shiming));
            return;
        }

        if (ZGSDK.getInstance().getUserInfo() != null && ZGSDK.getInstance().getUserInfo().getmHasRealName() != 0) {
            callback.onSuccess(activity.getResources().getString(R.string.cysdk_user_has_shiming));
            return;
        }
        new AlertDialogHelper().showRealNameDialog(activity, callback);
    }

    /**
     * Ignores a null context or empty message. The toast is posted through runOnMainThread because
     * pay calls this from its request callback.
     */
    private void showToast(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        AndroidUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
