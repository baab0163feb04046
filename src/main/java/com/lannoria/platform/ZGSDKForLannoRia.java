/*
 * Exposes one static entry point through which the host game reaches the platform's payment,
 * configuration, login and bind, sharing, ads, mini-app, customer-service, update and patch
 * features. Most methods either read the base info and switch info held by the ZGBaseConfigHelper
 * singleton, forward to a third-party plugin through ThirdSdkDispatcher, ThirdSdkReflect or plain
 * reflection, or send a request through NetworkManager or RequestApi. Plugin results arrive as an
 * IPluginCallback code and string, and each wrapper turns them into IZGCallback onFinished or
 * onError calls. Three lazily created static maps are shared by every caller: app extra info,
 * special config, and pending pay helpers keyed by order.
 */
package com.lannoria.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cundong.utils.PatchUtils;
import com.google.gson.Gson;
import com.lannoria.common.view.ZGProgressDialog;
import com.lannoria.platform.model.ZGSDKBaseInfo;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.platform.model.init.ZGSDKSwitchInfo;
import com.lannoria.platform.pay.ICustomPayUI;
import com.lannoria.platform.pay.PayHelper;
import com.lannoria.platform.pay.SDKPayHelper;
import com.lannoria.platform.pay.ZGPay;
import com.lannoria.plugin.model.share.ZGShareInfo;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.sdk.ThirdSdkReflect;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.lannoria.plugin.zgads.IAdCallBack;
import com.lannoria.plugin.zgads.ZGAdSdk;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.lannoria.service.RequestUtils;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.R;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.net.HttpParamBuilder;
import com.melrevo.net.INetworkListener;
import com.melrevo.net.MethodType;
import com.melrevo.net.NetworkManager;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.CommonUtils;
import com.melrevo.utils.JSONUtils;
import com.melrevo.widget.ZGToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ZGSDKForLannoRia {

    /**
     * Extra values supplied by the app. Any of setAppExtInfo, getAppExtInfo or addAppExtInfo
     * creates the map on first use; getChannel reads its "channel" entry.
     */
    private static HashMap<String, Object> sAppExtInfo;
    /**
     * Free-form key/value settings. getSpecialConfig and addSpecialConfig both create the map if
     * it is absent, so either one may be called first.
     */
    private static HashMap<String, Object> sSpecialConfig;
    /**
     * Pay helpers waiting for a follow-up call, keyed by order string. payByOrder and
     * payByOrderCancer take entries out with remove, so each registered helper is acted on at most
     * once.
     */
    private static HashMap<String, PayHelper> sPayHelpers;

    public ZGSDKForLannoRia() {
    }

    /**
     * Merges into the existing map rather than replacing it: keys in appExtInfo overwrite the same
     * keys already stored, and all other stored keys stay.
     */
    public static void setAppExtInfo(Map<String, Object> appExtInfo) {
        if (sAppExtInfo == null) {
            sAppExtInfo = new HashMap<String, Object>();
        }
        sAppExtInfo.putAll(appExtInfo);
    }

    /**
     * Returns the shared map itself, so changes a caller makes to it are seen by every later
     * reader.
     */
    public static HashMap<String, Object> getSpecialConfig(){
        if(sSpecialConfig == null){
            sSpecialConfig = new HashMap<String, Object>();
        }
        return sSpecialConfig;
    }

    public static void addSpecialConfig(String key, Object value){
        if(sSpecialConfig == null){
            sSpecialConfig = new HashMap<String, Object>();
        }
        sSpecialConfig.put(key, value);
    }

    /**
     * Returns the shared map itself, not a snapshot, so later addAppExtInfo calls show up in a map
     * obtained earlier.
     */
    public static HashMap<String, Object> getAppExtInfo() {
        if(sAppExtInfo == null)
            sAppExtInfo = new HashMap<String, Object>();
        return sAppExtInfo;
    }

    public static void addAppExtInfo(String key, Object obj){
        if (sAppExtInfo == null)
            sAppExtInfo = new HashMap<String, Object>();
        sAppExtInfo.put(key, obj);
    }

    /**
     * Parses the base info that getHost, getHtBackup, getPayDefault, getSdkDefault and the other
     * config reads in this class fetch back through getBaseInfo().
     */
    public static void setZGSDKBaseInfo(JSONObject baseInfo) {
        ZGBaseConfigHelper.getInstance().initBaseInfo(baseInfo);
    }

    /**
     * Reads straight through getBaseInfo() with no null check, unlike hasAndGame and
     * getPayDefault.
     */
    public static String getHtBackup() {
        return ZGBaseConfigHelper.getInstance().getBaseInfo().getHtBackup();
    }

    public static String getHost() {
        return ZGBaseConfigHelper.getInstance().getBaseInfo().getHost();
    }

    /**
     * Uses a substring test on the pay-support string, so any value containing "AND_GAME" counts.
     * For example, "ALI,AND_GAME" returns true, while an empty or absent base info returns false.
     */
    public static boolean hasAndGame() {
        ZGSDKBaseInfo baseInfo = ZGBaseConfigHelper.getInstance().getBaseInfo();
        if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getPaySupport())) {
            return baseInfo.getPaySupport().contains("AND_GAME");
        }
        return false;
    }

    public static void pay(final Context context, final IZGCallback callback, final ZGPayInfo payInfo, final ICustomPayUI customPayUI) {
        // Makes sure the pending-helper map exists before the pay flow starts, so later payByOrder
        // and payByOrderCancer lookups have a map to search.
        if (sPayHelpers == null) {
            sPayHelpers = new HashMap<String, PayHelper>();
        }
        // Creates a new ZGPay for each call; the optional custom pay UI is attached before pay()
        // is called, so the flow can use it from the start.
        ZGPay pay = new ZGPay(context, payInfo,callback);
        pay.setCustomPayUI(customPayUI);
        pay.pay();
    }

    /**
     * Expects param to be a JSON string with an "order" key that names a pending helper and an
     * optional "pay_name". If the order is empty or no helper is registered for it, the method
     * returns without doing anything.
     */
    public static void payByOrder(String param) {
        JSONObject jsonObject = JSONUtils.string2JSON(param);
        String order = jsonObject.optString("order");
        String payName = jsonObject.optString("pay_name");

        PayHelper payHelper = null;
        if (!TextUtils.isEmpty(order)) {
            // Uses remove rather than get, so the helper is consumed: a second call with the same
            // order finds nothing and returns.
            payHelper = sPayHelpers.remove(order);
            if (payHelper == null) {
                return;
            }
        } else {
            return;
        }

        // Takes the re-route branch only when a pay name is given and SDKPayHelper can be assigned
        // to the helper's runtime class; otherwise control falls through to payAfterUi.
        if (!TextUtils.isEmpty(payName) && payHelper.getClass().isAssignableFrom(SDKPayHelper.class)) {
            SDKPayHelper helper = (SDKPayHelper) payHelper;
            // Records the chosen pay name on the pay object before any type change, so it is set
            // even when the name does not end with "_ZG".
            helper.getPayObject().setThirdPopUpType(payName);
            // Names ending in "_ZG" start a second payment on another channel. The prefix order
            // matters: "WX_H5_ZG" also starts with "WX_", so the H5 test must come first to map it
            // to ZXH5_WX rather than TX_WX. A "_ZG" name matching none of the prefixes keeps its
            // current pay type but is still re-paid.
            if (payName.endsWith("_ZG")) {
                // Clears the payment id for every "_ZG" name, including ones that match none of
                // the prefixes.
                helper.getPayType().setPaymentId(null);
                if (payName.startsWith("WX_H5_")) {
                    helper.getPayType().setPayType(new ThirdSdkDispatcher("ZXH5_WX").getType());
                } else if (payName.startsWith("WX_")) {
                    helper.getPayType().setPayType(new ThirdSdkDispatcher("TX_WX").getType());
                } else if (payName.startsWith("ALI_")) {
                    helper.getPayType().setPayType(new ThirdSdkDispatcher("ALI_PAY").getType());
                }
                // 标记为第二次支付请求
                helper.getPayObject().setAfterFirstPay(true);
                // 开始第二次支付
                helper.pay();
                // Returns here so a re-routed order does not also run payAfterUi.
                return;
            }
        }


        // Default path for any order that was not re-routed: the helper continues its pay flow
        // after the UI step.
        payHelper.payAfterUi();

    }

    /**
     * Here param is the order key itself, not a JSON string as in payByOrder.
     */
    public static void payByOrderCancer(String param) {
        PayHelper payHelper = sPayHelpers.remove(param);
        if (payHelper != null) {
            // Sends the cancel notice first, so a failure in the third-party cleanup below cannot
            // stop it.
            payHelper.onPayCancel();
            try {
                // Uses the same class test as payByOrder; exceptions from the cast or the cleanup
                // are caught and printed so they do not reach the caller.
                if (payHelper.getClass().isAssignableFrom(SDKPayHelper.class)) {
                    SDKPayHelper helper = (SDKPayHelper) payHelper;
                    helper.cacle3rdSDK(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Gives other code access to the shared pending-helper map so it can register helpers by order
     * for payByOrder and payByOrderCancer.
     */
    public static HashMap<String, PayHelper> getPayHelpers() {
        if (sPayHelpers == null) {
            sPayHelpers = new HashMap<String, PayHelper>();
        }
        return sPayHelpers;
    }


    /**
     * 获得默认支付渠道
     *
     * @return
     */
    public static String getPayDefault() {
        // Returns "" when no base info is loaded; otherwise it returns whatever the base info
        // holds.
        String payDefaultInfo = "";
        ZGSDKBaseInfo baseInfo = ZGBaseConfigHelper.getInstance().getBaseInfo();
        if (baseInfo != null) {
            payDefaultInfo = baseInfo.getPayDefault();
        }
        return payDefaultInfo;
    }

    /**
     * 获得配置中支持渠道列表
     *
     * @return
     */
    public static String getPaySupport() {
        String paySupportInfo = "";
        ZGSDKBaseInfo baseInfo = ZGBaseConfigHelper.getInstance().getBaseInfo();
        if (baseInfo != null) {
            paySupportInfo = baseInfo.getPaySupport();
        }
        return paySupportInfo;
    }

    /**
     * 获取渠道号
     *
     * @return 渠道号
     */
    public static String getChannel() {
        // String.valueOf turns a missing "channel" entry into the four-letter string "null", not a
        // Java null.
        return String.valueOf(sAppExtInfo.get("channel"));
    }


    /**
     * 获取第三方渠道的支付类型
     *
     * @return 第三方渠道的支付类型
     */
    public static String[] getChannelSupportPayType() {
        // Asks the plugin named by the default pay value, through a reflective call with no
        // parameters, for its list of pay types; a null result is passed on as null.
        String defPay = ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault();
        Object payType = new ThirdSdkDispatcher(defPay).invoke("getChannelSupportPayType", null, null);
        return payType != null ? (String[]) payType : null;
    }

    /**
     * 获取第三方渠道自己的渠道的支付类型
     *
     * @return 第三方渠道的支付类型
     */
    public static String getChannelOwnPayType() {
        String defPay = ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault();
        // Same reflective lookup as above, but for a single pay-type string from the channel's own
        // payment.
        Object selfPayType = new ThirdSdkDispatcher(defPay).invoke("getChannelOwnPayType", null, null);
        return selfPayType != null ? (String) selfPayType : null;
    }

    /**
     * 获取该sdk支持的支付类型
     *
     * @return 渠道支持的支付类型列表
     */
    public static String getSupportPayList() {
        // Builds a comma-separated list of pay types according to the server check switch. Without
        // switch info the default 3 is used, giving "SHOP_" plus the default pay; switch values
        // outside 0 to 3 give an empty string.
        ZGSDKSwitchInfo switchInfo = ZGBaseConfigHelper.getInstance().getSDKSwitch();
        StringBuilder sb = new StringBuilder();
        int payCheckSwitch = 3;
        if (switchInfo != null) {
            payCheckSwitch = switchInfo.getCheckSwitch();
        }
        String[] list = getChannelSupportPayType();
        String ownPayType = getChannelOwnPayType();
        // Example for case 1: with list {"A","B"}, own type "C" and default pay "D", the result is
        // "A,B,C,SMS_D". With no list and no own type, no comma is added because sb is still
        // empty, and the result is "SMS_D".
        switch (payCheckSwitch) {
            case 0:
                // 仅平台自己支付
                sb.append("SMS_" + ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault());
                break;
            case 1:
                // 第三方渠道支付或者平台自己支付
                if (list != null && list.length > 0) {
                    String cmList = array2String(list);
                    sb.append(cmList);
                }
                // Adds the separator only after something has been written, so the result does not
                // start with a comma.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(ownPayType)) {
                    sb.append(ownPayType);
                    sb.append(",");
                }
                sb.append("SMS_" + ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault());
                break;
            case 2:
                // 第三方渠道支付
                if (list != null && list.length > 0) {
                    String cmList = array2String(list);
                    sb.append(cmList);
                }
                // Example for case 2: with list {"A"} and own type "C" the result is "A,C"; with
                // no list and own type "C" it is just "C".
                if (sb.length() > 0) {
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(ownPayType)) {
                    sb.append(ownPayType);
                }
                break;
            case 3:
                // 软件商店支付
                sb.append("SHOP_" + ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault());
                break;
            default:
                break;
        }

        return sb.toString();
    }

    /**
     * 显示客服界面
     * @param context
     */
    public static void showCustomerServicePage(Context context) {
        // Loads the customer-service helper by name at runtime. If the class or method is not
        // present, the error is logged and nothing is shown; no result is reported back.
        try {
            Class<?> clazz = Class.forName("com.lannoria.extfunction.custom.CustomerHelper");
            Method method = clazz.getMethod("showCustomDialog", Context.class);
            // Passing the Class object as the receiver works for a static method, because
            // Method.invoke ignores the receiver for static methods.
            method.invoke(clazz, context);
        } catch (Exception e) {
            ZGLog.e("CUSTOMER", "no customer helper; e:" + e.toString());
        }
    }

    /**
     * 显示客服界面
     * @param context
     */
    public static void showNewCustomerServicePage(Context context,String param) {
        try {
            // Same reflective pattern as above, but it targets a different class and also passes
            // param through to the two-argument method.
            Class<?> clazz = Class.forName("com.lannoria.aihelp.ThirdPartySdk");
            Method method = clazz.getMethod("showCustomDialog", Context.class, String.class);
            method.invoke(clazz, context, param);
        } catch (Exception e) {
            ZGLog.e("CUSTOMER", "no customer helper; e:" + e.toString());
        }
    }

    /**
     * 显示实名认证界面
     *
     * @param context
     * @param param
     * @param callback
     */
    public static void showRealNameDialog(final Context context, String param, final IZGCallback callback) {
        // An empty default SDK is reported at once through callback.onError, and no dialog is
        // started.
        final String defaultSDK = ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault();
        if(TextUtils.isEmpty(defaultSDK)){
            callback.onError(ZGErrorCode.ERROR, "default sdk error");
            return;
        }
        // Runs the plugin on the main thread, since the real-name dialog is UI work.
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new ThirdSdkDispatcher(defaultSDK).showRealNameDialog(context, new IPluginCallback() {
                    @Override
                    public void onFinished(ZGErrorCode code, String data) {
                        if (callback == null) {
                            return;
                        }
                        // Maps plugin codes to the app callback: SUCCEED passes data through,
                        // CANCEL and ERROR keep their code, and any other code is reported as
                        // ERROR with its numeric value in the message.
                        switch (code) {
                            case SUCCEED:
                                callback.onFinished(data);
                                break;
                            case CANCEL:
                                callback.onError(code, "user canceled, msg = " + data);
                                break;
                            case ERROR:
                                callback.onError(code, data);
                                break;
                            default:
                                callback.onError(ZGErrorCode.ERROR, "unknown error code = "
                                        + code.getCode());
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     *
     * 检查广告的前置状态
     *
     * @param activity
     * @param param
     * @param adCallBack
     */
    public static void checkAdState(Context activity, JSONObject param, IAdCallBack adCallBack) {
        // Creates a new ZGAdSdk for each call, and this class keeps no ad state, so checkAdState,
        // displayAd and removeAd share nothing here.
        ZGAdSdk pluginAdSdk = new ZGAdSdk();
        pluginAdSdk.checkAdState(activity, param, adCallBack);
    }

    /**
     *
     * 显示广告
     *
     * @param activity
     * @param jsonObject
     * @param adCallBack
     */
    public static void displayAd(Context activity, JSONObject jsonObject, IAdCallBack adCallBack) {
        ZGAdSdk pluginAdSdk = new ZGAdSdk();
        pluginAdSdk.displayAd(activity, jsonObject, adCallBack);
    }

    /**
     * 移除广告
     *
     * @param activity
     * @param jsonObject
     * @param adCallBack
     */
    public static void removeAd(Context activity, JSONObject jsonObject, IAdCallBack adCallBack) {
        ZGAdSdk pluginAdSdk = new ZGAdSdk();
        pluginAdSdk.removeAd(activity, jsonObject, adCallBack);
    }

    /**
     * 获取广告标识
     * @return
     */
    public static String getAdInfo(Context context, String extra) {
        // Collects third-party ad SDK values into a map and returns them as a JSON object string,
        // with every value turned into a string. When nothing is appended, the result is "{}";
        // context and extra are not used.
        Map<String, Object> map = new HashMap<>();
        RequestUtils.append3rdAdSDK(map);
        JSONObject jsonObject = new JSONObject();
        if(map.size() < 1) {
            return jsonObject.toString();
        }
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            try {
                // A JSONException on one entry skips only that entry, and the rest are still
                // written.
                jsonObject.put(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (JSONException e) {
            }
        }
        return jsonObject.toString();
    }

    /**
     * 设置广告标识（空实现）
     */
    public static void setAdsName(String sdkName) {

    }

    /**
     * 分享
     * @param context
     * @param extra
     */
    public static void doShare(Context context, String extra, final IZGCallback callback) {
        // Parses extra with Gson into the share model and then hands it to the share plugin.
        ZGShareInfo info = new Gson().fromJson(extra, ZGShareInfo.class);
        new ThirdSdkShare().share(context, info, new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String data) {
                if(callback == null) return;
                // Every code other than SUCCEED, including cancel, is passed through unchanged to
                // onError.
                switch (code) {
                    case SUCCEED:
                        callback.onFinished(data);
                        break;
                    default:
                        callback.onError(code, data);
                        break;
                }
            }
        });
    }

    /**
     * 获取小游戏信息
     * @param extra
     * @param callback
     */
    public static void getMiniAppInfo(String extra, final IZGCallback callback) {
        // Sends no body fields of its own; the empty map is only handed to RequestUtils.append
        // together with the extra URI.
        HashMap<String,Object> bodyParams = new HashMap<>();

        INetworkListener networkListener = new INetworkListener() {

            @Override
            public void onFinished(JSONObject jsonObject) {
                // A response counts as success only when "ret" is 1; optInt turns a missing "ret"
                // into 0, which goes to onError with the "msg" text.
                int ret = jsonObject.optInt("ret");
                if(ret == 1) {
                    if(callback != null) {
                        callback.onFinished(jsonObject.optString("data"));
                    }
                } else if(callback != null) {
                    callback.onError(ZGErrorCode.ERROR, jsonObject.optString("msg"));
                }
            }

            @Override
            public void onError(String error) {
                if(callback != null) {
                    callback.onError(ZGErrorCode.SERVER_ERROR, error);
                }
            }
        };

        HttpParamBuilder builder = new HttpParamBuilder();
        // Builds a GET request with encryption off and the common headers and URL params, then
        // queues it; the result comes back through networkListener.
        builder.setUri(RequestUtils.append(extra, bodyParams)).setMethodType(MethodType.GET)
                .setHttpType(true)
                .setEncrypt(0)
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setListener(networkListener);
        NetworkManager.getInstance().addJsonReq(builder.getHttpParam());
    }

    /**
     * 启动小游戏
     * @param context
     * @param appId
     * @param originalId
     * @param pathParam - 路径参数
     * @param callback
     */
    public static void startMiniApp(Context context, String appId, String originalId, String pathParam, final IZGCallback callback) {
        IPluginCallback pluginCallback = new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String data) {
                if(callback == null) return;
                switch (code) {
                    case SUCCEED:
                        callback.onFinished(data);
                        break;
                    default:
                        callback.onError(code, data);
                        break;
                }
            }
        };
        // Calls into the "miniapp" plugin by reflection; the Class array must match the target
        // method's parameter list exactly, in the same order as the values.
        ThirdSdkReflect.invoke("miniapp", "startMiniApp",
                new Class[]{Context.class, String.class, String.class, String.class, IPluginCallback.class},
                new Object[]{context, appId, originalId, pathParam, pluginCallback});
    }

    /**
     * 启动小游戏
     * @param context
     * @param callback
     */
    public static void startMiniApp(Context context, final IZGCallback callback) {
        IPluginCallback pluginCallback = new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String data) {
                if(callback == null) return;
                switch (code) {
                    case SUCCEED:
                        callback.onFinished(data);
                        break;
                    default:
                        callback.onError(code, data);
                        break;
                }
            }
        };
        // Shorter overload of the same plugin method, passing only the context and the callback.
        ThirdSdkReflect.invoke("miniapp", "startMiniApp",
                new Class[]{Context.class, IPluginCallback.class},
                new Object[]{context, pluginCallback});
    }

    /**
     * 帐号是否支持切换
     * @param context
     * @param extra - 额外的参数
     */
    public static String getSupportAccountSwitch(Context context, String extra) {
        // Asks the default SDK's dispatcher whether it supports switching accounts; context and
        // extra are not used.
        return new ThirdSdkDispatcher(ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault()).getSdkSupportAccountSwitch();
    }

    /**
     * 第三方注销
     *
     * @param context
     * @param extra - 额外的参数
     */
    public static void logout(Context context,  String extra) {
        // Logs out through the default SDK with a null callback, so the caller gets no result;
        // extra is not used.
        new ThirdSdkDispatcher(ZGBaseConfigHelper.getInstance().getBaseInfo()
                .getSdkDefault()).logout(context, null);

    }

    /**
     * launch gamecenter
     * @param activity
     * @param sdkName
     * @param param
     */
    public static void launchGameCenter(Activity activity, String sdkName, String param){
        try{
            // param must be a JSON string. If it is invalid, the JSONException is caught and
            // printed, and nothing is launched.
            boolean isForum = new JSONObject(param).optBoolean("isLaunchForum");
            // The forum variant passes param on with the Activity, while the plain variant passes
            // only the Activity; an empty sdkName launches nothing in either case.
            if(isForum){
                if(!TextUtils.isEmpty(sdkName)){
                    Class[] classes = {Activity.class, String.class};
                    Object[] values = {activity, param};
                    new ThirdSdkDispatcher(sdkName).invoke("launchGameCenter", classes, values);
                }
            }else{
                if(!TextUtils.isEmpty(sdkName)){
                    Class[] classes = {Activity.class};
                    Object[] values = {activity};
                    new ThirdSdkDispatcher(sdkName).invoke("launchGameCenter", classes, values);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 微信登录
     * @param context
     * @param callback
     * @param wechatInfo
     */
    public static void weChatLogin(Context context, final IZGCallback callback, JSONObject wechatInfo) {
        // A missing connection is allowed when the base info is in offline mode; otherwise the
        // callback gets LOGIN_FAILURE and the plugin is not called.
        if (!AndroidUtils.isConnected(context)
                && !ZGBaseConfigHelper.getInstance().getBaseInfo().isOffline()) {
            callback.onError(ZGErrorCode.LOGIN_FAILURE, context.getString(R.string.network_retry_message));
            return;
        }

        new ThirdSdkDispatcher("wechat").login(context, new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String data) {
                if(code == ZGErrorCode.SUCCEED){
                    if(callback!= null)
                    callback.onFinished(data);
                }else {
                    if(callback!= null)
                    callback.onError(code, data);
                    try {
                        // Each failed login is also reported to the server with the code and
                        // message; exceptions from that report are printed so they cannot break
                        // the callback path.
                        new RequestApi().mobileCollectReport(-1,null,0L,0,"code:"+code.getCode()+" msg:"+data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, wechatInfo);
    }

    /**
     * 绑定微信
     * @param context
     * @param callback
     * @param wechatInfo
     */
    public static void weChatBind(Context context, final IZGCallback callback, JSONObject wechatInfo) {
        // Same connection rule as weChatLogin, and the error code is also LOGIN_FAILURE.
        if (!AndroidUtils.isConnected(context)
                && !ZGBaseConfigHelper.getInstance().getBaseInfo().isOffline()) {
            callback.onError(ZGErrorCode.LOGIN_FAILURE, context.getString(R.string.network_retry_message));
            return;
        }

        new ThirdSdkDispatcher("wechat").bind(context, new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String data) {
                if(code == ZGErrorCode.SUCCEED) {
                    if(callback!= null)
                    callback.onFinished(data);
                }else {
                    if(callback!= null)
                    callback.onError(code, data);
                    try {
                        // Failed binds are reported to the server the same way as failed logins.
                        new RequestApi().mobileCollectReport(-1,null,0L,0,"code:"+code.getCode()+" msg:"+data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, wechatInfo);
    }

    /**
     * 一个SDK账号,绑定另一个SDK账号
     *
     * @param context
     * @param callback
     * @param userIdParam 需要绑定的参数, sdkName是其中的一个参数。
     *                    如果为空,默认SDK为FACEBOOK时绑定facebook;sdkName为空时提示绑定失败
     */
    public static void bindThirdUid(Context context, final IZGCallback callback, String userIdParam) {
        String sdkDefault = ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault();
        // Unlike the WeChat methods, lack of a network is shown as a toast and the callback is not
        // called.
        if (!AndroidUtils.isConnected(context)
                && !ZGBaseConfigHelper.getInstance().getBaseInfo().isOffline()) {
            ZGToast.showToast(context, context.getString(R.string.network_retry_message));
            return;
        }
        // With no parameter, only a default SDK of "FACEBOOK" leads to a bind, done through the
        // "facebook" plugin with an empty JSON object; any other default shows the bind-failure
        // toast.
        if (TextUtils.isEmpty(userIdParam)) {
            JSONObject obj = new JSONObject();
            if (sdkDefault.equals("FACEBOOK")) {
                doBind("facebook", context, callback, obj);
            } else {
                ZGToast.showToast(context, context.getString(R.string.cysdk_bind_userid_fail));
            }
        } else {
            try {
                // If userIdParam is not valid JSON, the exception is printed with no toast and no
                // callback; a parsed object without "sdkName" shows the bind-failure toast.
                JSONObject param = new JSONObject(userIdParam);
                String sdkName = param.optString("sdkName");
                if(TextUtils.isEmpty(sdkName)) {
                    ZGToast.showToast(context, context.getString(R.string.cysdk_bind_userid_fail));
                } else {
                    doBind(sdkName, context, callback, param);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds through the named plugin and always reports with callback.onFinished, even on failure,
     * so the caller reads the outcome from the "ret" field in the JSON.
     */
    private static void doBind(String sdkName, Context context, final IZGCallback callback, JSONObject param) {
        try {
            new ThirdSdkDispatcher(sdkName).bind(context, new IPluginCallback() {
                @Override
                public void onFinished(ZGErrorCode code, String data) {
                    ZGLog.i("bindDebug", "bind call:" + data);
                    String ret = "";
                    try {
                        // If data already is JSON with a "ret" field, it is passed on as is.
                        // Otherwise, for example when data is "cancel", ret stays "" and the
                        // result becomes {"ret":<plugin code>,"data":"cancel"}.
                        JSONObject resJson = new JSONObject(data);
                        ret = resJson.getString("ret");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (ret.isEmpty()) {
                        try {
                            JSONObject res = new JSONObject();
                            res.put("ret", code.getCode());
                            res.put("data", data);
                            callback.onFinished(res.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        callback.onFinished(data);
                    }
                }
            }, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查绑定的状态
     *
     * @param context
     * @param param
     */
    public static String checkBindStatu(Context context, JSONObject param) {
        // Returns {"ret":state,"sdkName":default} when the check succeeds; if an exception is
        // thrown, the object holds only the fields put before it, possibly none ("{}").
        JSONObject o = new JSONObject();
        try {
            String sdkDefault = ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault();
            int bindSta = new ThirdSdkDispatcher(sdkDefault).checkBindState(context, null, param);
            o.put("ret", bindSta);
            o.put("sdkName", sdkDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 初始化第三方Plugin
     *
     * @param callback
     * @param param
     */
    public static void initThirdPlugin(String baseUrl, String param, final IZGCallback callback) {
        // Uses the ZGSDK context for the connection check and, unlike the login methods, makes no
        // offline-mode exception.
        if (!AndroidUtils.isConnected(ZGSDK.getInstance().getContext())) {
            callback.onError(ZGErrorCode.NETWORK_ERROR, ZGSDK.getInstance().getContext().getString(R.string.cysdk_network_is_error));
            return;
        }

        HashMap<String, Object> bodyParams = new HashMap<String, Object>();
        // The caller's param is sent as the single "type" body field, wrapped by
        // RequestUtils.getBodyParam.
        bodyParams.put("type", param);

        INetworkListener networkListener = new INetworkListener() {

            @Override
            public void onFinished(JSONObject jsonObject) {
                if(callback != null) {
                    // Passes the whole response JSON to the caller without checking "ret", unlike
                    // getMiniAppInfo.
                    callback.onFinished(jsonObject.toString());
                }
            }

            @Override
            public void onError(String error) {
                if(callback != null) {
                    callback.onError(ZGErrorCode.SERVER_ERROR, error);
                }
            }
        };
        HttpParamBuilder builder = new HttpParamBuilder();
        // POSTs to the host URL built from baseUrl, with encryption off and the common headers and
        // URL params.
        builder.setUri(RequestUtils.getHostUrl(baseUrl)).setMethodType(MethodType.POST).setHttpType(true)
                .setEncrypt(0)
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setBodyParams(RequestUtils.getBodyParam(bodyParams))
                .setListener(networkListener);
        NetworkManager.getInstance().addJsonReq(builder.getHttpParam());
    }

    /**
     * 获取post请求中的urlParams
     *
     * @param context
     * @param appId
     * @param appMediaUrlParams
     * @return
     */
    public static String getCommonUrlParams(Context context, String appId, Map<String, Object> appMediaUrlParams) {
        // Starts from the common URL params, or an empty map if there are none, and merges in the
        // app's media params, which overwrite keys with the same name. It then appends pay-SDK,
        // cell-location and base params.
        Map<String, Object> urlParam = RequestUtils.getUrlParam();
        if (urlParam == null) {
            urlParam = new HashMap<String, Object>();
        }
        urlParam.putAll(appMediaUrlParams);
        RequestUtils.append3rdPaySDK(urlParam);
        RequestUtils.appendGSMCellLocationInfo(urlParam);
        RequestUtils.appendBaseParams(urlParam);
        String param = CommonUtils.mergeMap2UrlParam(urlParam);
        // Drops the leading "?" so the caller gets a bare query string; for example, "?a=1&b=2"
        // becomes "a=1&b=2".
        if (!TextUtils.isEmpty(param) && param.startsWith("?")) {
            param = param.substring(1, param.length());
        }
        return param;
    }

    /**
     * 修改用户头像
     * @param context
     * @param prefix
     * @param data
     * @param tipStringId
     * @param callback
     */
    public static void updateUserIcon(Activity context, String prefix, byte[] data, CharSequence tipStringId, IZGCallback callback){
        // The tip text is not used; both text overloads always call the TextStyle overload with
        // PicLoading.
        updateUserIcon(context, prefix, data, ZGProgressDialog.TextStyle.PicLoading, callback);
    }

    public static void updateUserIcon(Activity context, String prefix, byte[] data, String tipStringId, IZGCallback callback){
        updateUserIcon(context, prefix, data, ZGProgressDialog.TextStyle.PicLoading, callback);
    }

    /**
     * 修改用户头像
     * @param context
     * @param prefix
     * @param data
     * @param textStyle
     * @param callback
     */
    public static void updateUserIcon(Activity context, String prefix, byte[] data, ZGProgressDialog.TextStyle textStyle, final IZGCallback callback){
        // Uploads the icon bytes through RequestApi; on success the full response JSON, not
        // resultData, is passed on as a string.
        RequestApi api = new RequestApi();
        api.updateUserIcon(context, prefix, data, textStyle, new IRequestCallback() {
            @Override
            public <T> void onFinished(T resultData, JSONObject jsonObject) {
                if (callback != null) {
                    callback.onFinished(jsonObject.toString());
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null)
                    callback.onError(ZGErrorCode.ERROR, error);
            }
        });
    }

    /**
     * APK检查升级
     * @param activity
     * @param callback
     */
    public static void checkApkUpdate(final Activity activity, final IZGCallback callback){
        // Without a connection nothing happens and the callback is not called. If the update class
        // is not present, the error is logged and the callback is not called either.
        if (AndroidUtils.isConnected(activity)) {
            try {
                Class<?> clazz = Class.forName("com.lannoria.extfunction.update.LannoRiaUpdate");
                Method method = clazz.getMethod("checkApkUpdate", Activity.class, IZGCallback.class);
                // Wraps the caller's callback so every error code from the update module reaches
                // the caller as ERROR.
                method.invoke(clazz, activity, new IZGCallback() {
                    @Override
                    public void onFinished(String data) {
                        if(callback!=null)
                        callback.onFinished(data);
                    }

                    @Override
                    public void onError(ZGErrorCode errorCode, String error) {
                        if(callback!=null)
                        callback.onError(ZGErrorCode.ERROR,error);
                    }
                });
            } catch (Exception e) {
                ZGLog.e("APKUPDATE", "not support APKUPDATE; e:" + e.toString());
            }
        }
    }

    /**
     * 拼http /https 的请求参数，只显示拼接后的部分
     * @param param
     * @return
     */
    public static String urlAppendBaseParam(String param){
        // Returns only the parameter part that RequestUtils.append builds from param.
        return RequestUtils.append(param);
    }

    /**
     * 上报客户行为信息
     * @param canCover
     * @param data
     * @param callback
     */
    public static void reportBehavior(boolean canCover, String data, IZGCallback callback) {
        RequestApi api = new RequestApi();
        // Sends the behavior report with a null first argument and the caller's flag, data and
        // callback.
        api.report(null, canCover, data, callback);
    }

    public static void gameReportPay(String order) {
        RequestApi api = new RequestApi();
        // Parses the order string to JSON and reports it with a null callback, so the caller gets
        // no result.
        api.gameReportClientPay(JSONUtils.string2JSON(order),null);
    }

    public static void setUserInfo(Object param) {
        // The instanceof test is already false for null, so anything that is not a ZGUserInfo is
        // ignored without an error.
        if(param !=null && param instanceof ZGUserInfo){
            ZGSDK.getInstance().setUserInfo((ZGUserInfo) param);
        }
    }

    /**
     * Joins the items with commas and no trailing separator, for example {"A","B","C"} gives
     * "A,B,C". Callers check length > 0 first, since an empty array has no last element to append.
     */
    private static String array2String(String[] array) {
        String result = "";
        for(int idx = 0; idx < array.length - 1 ; idx ++) {
            result = result + array[idx] + ",";
        }
        result = result + array[array.length - 1];
        return result;
    }

    /**
     * 获取保存用户信息
     *
     * @param context context
     * @return 保存用户信息
     */
    public static String getSaveUserInfo(Context context) {
        // Saved user info is stored in the private "ZGSaveUserInfo" preferences, keyed by the
        // default SDK name; an empty SDK name or a missing entry returns "".
        SharedPreferences preferences = context.getSharedPreferences("ZGSaveUserInfo",
                Context.MODE_PRIVATE);
        String defaultSDK = ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault();
        if (!TextUtils.isEmpty(defaultSDK)) {
            String value = preferences.getString(defaultSDK, "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public static String getLoginSdk() {
        String defaultSDK = ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault();
        if(TextUtils.isEmpty(defaultSDK)) return "";
        // Maps the configured default SDK to its real name through the adapter map, and keeps the
        // configured name when the adapter has no entry for it.
        String realSDK = (String) ZGBaseConfigHelper.getInstance().getSDKNameAdapter().get(defaultSDK);
        if(TextUtils.isEmpty(realSDK)) realSDK = defaultSDK;
        return realSDK;
    }

    public static void doPatch(String oldPath, String newPath, String patchPath, String patchFinishSign, IZGCallback callback) {
        // Checks all arguments first; when the callback itself is null, the method returns without
        // any report.
        if(TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)
                || TextUtils.isEmpty(patchPath) || TextUtils.isEmpty(patchFinishSign)
                || callback == null){
            if (callback != null) {
                callback.onError(ZGErrorCode.ERROR, "params is empty");
            }
            return;
        }
        // Checks that the old APK and the patch file exist before patching; the new path only has
        // to be non-empty, since it is the output.
        if(!new File(oldPath).exists()){
            callback.onError(ZGErrorCode.ERROR, "old apk is empty");
            return;
        }
        if(!new File(patchPath).exists()){
            callback.onError(ZGErrorCode.ERROR, "patch file is empty");
            return;
        }
        // PatchUtils does the patch and reports the result through the same callback.
        PatchUtils.doPatch(oldPath, newPath, patchPath, patchFinishSign, callback);
    }

    public static String getAdsName() {
        return ZGBaseConfigHelper.getInstance().getBaseInfo().getAdsPlugin();
    }

    public static void querySubscription(final IZGCallback callback) {
        IPluginCallback pluginCallback = new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String data) {
                ZGLog.e("subDebug", "code=" + code + "||data=" + data);
                if (code == ZGErrorCode.SUCCEED) {
                    // Strips brackets and every space from the plugin's list text, so "[a, b]"
                    // becomes "a,b". Codes other than SUCCEED and ERROR, such as CANCEL, are not
                    // passed to the caller.
                    callback.onFinished(data.replace("[", "").replace("]", "").replace(" ", ""));
                } else if (code == ZGErrorCode.ERROR) {
                    callback.onError(code, data);
                }
            }
        };
        Class args[] = {IPluginCallback.class};
        Object values[] = {pluginCallback};
        // Calls the "googleplay" plugin through invoke1; the args array gives the parameter types
        // in the same order as values.
        ThirdSdkReflect.invoke1("googleplay", "querySubscription", args, values);
    }
    public static void getFBFriendList(final IZGCallback callback, String param) {
        IPluginCallback pluginCallback = new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String data) {
                ZGLog.e("fbDebug", "code=" + code + "||data=" + data);
                // As in querySubscription, only SUCCEED and ERROR reach the caller, and other
                // codes are only logged.
                if (code == ZGErrorCode.SUCCEED) {
                    callback.onFinished(data);
                } else if (code == ZGErrorCode.ERROR) {
                    callback.onError(code, data);
                }
            }
        };
        Class args[] = {IPluginCallback.class,String.class};
        Object values[] = {pluginCallback,param};
        ThirdSdkReflect.invoke1("facebook", "getFbFriendList", args, values);
    }
    public static void inviteFbFriends(Context context,final IZGCallback callback, String msg) {
        IPluginCallback pluginCallback = new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String data) {
                ZGLog.e("fbDebug", "code=" + code + "||data=" + data);
                // Unlike the two methods above, every code other than SUCCEED is passed to
                // onError.
                if (code == ZGErrorCode.SUCCEED) {
                    callback.onFinished(data);
                } else
                    callback.onError(code, data);
            }
        };
        Class args[] = {Context.class,IPluginCallback.class,String.class};
        Object values[] = {context,pluginCallback,msg};
        // Calls the "facebook" plugin's inviteFriends through invoke1, with the context, callback
        // and message in the order given by args.
        ThirdSdkReflect.invoke1("facebook", "inviteFriends", args, values);
    }
}
