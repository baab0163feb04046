package com.lannoria.gamelib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lannoria.gamelib.basic.DevDefine;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.plugin.zgads.IAdCallBack;
import com.lannoria.plugin.zgads.IAdCallBackRC;
import com.lannoria.service.RequestApi;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.JSONUtils;

import org.json.JSONObject;
import android.text.TextUtils;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkAnalytics;
import com.lannoria.gamelib.utils.ThirdSdkReflect;
import com.lannoria.platform.ZGBaseConfigHelper;
import org.json.JSONException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 游戏脚本调用的平台接口：LannoRiaPlatformJs.action 按 JNIDefine 的方法名反射调用这里的
 * public static 方法（参数为 Context, String）；GameSDKJava 的消息处理器与游戏引擎也由这里持有
 */
@Keep
public class PlatEX {
    /** 顺序消息（ActivityCode）处理器，见 GameSDKJava */
    public static Handler mSequHandler;
    /** 功能消息处理器，见 GameSDKJava */
    public static Handler mFuncHandler;
    public static GameEngine sGameEngine;
    /** 引擎类型，8 为 Cocos JS */
    public static int GameEngine;
    /** 头像文件目录 */
    public static String mDirPath;

    private static GameSDKJava sGameSdk;
    /** 网页支付的回调编号 */
    private static final int WEB_PAY_CALLBACK = 35;

    public static void setGameSdk(GameSDKJava gameSdk) {
        sGameSdk = gameSdk;
    }

    /**
     * 游戏加载完成：开始 SDK 初始化与登录
     */
    public static void login(Context context, boolean auto) {
        mSequHandler.sendEmptyMessage(ActivityCode.ON_GAME_INIT);
    }

    public static void pay(Context context, String json) {
        sGameSdk.pay(context, new IZGCallback() {
            @Override
            public void onFinished(String result) {
                onPayBack(ZGErrorCode.SUCCEED, result);
            }

            @Override
            public void onError(ZGErrorCode error, String result) {
                onPayBack(error, result);
            }
        }, json);
    }

    private static void onPayBack(ZGErrorCode code, String result) {
        if (sGameEngine != null) {
            sGameEngine.onPayBack(code.getCode(), result);
        }
        IZGCallback webCallback = DevDefine.getWebViewCallback(WEB_PAY_CALLBACK);
        if (webCallback != null) {
            DevDefine.removeWebViewCallback(WEB_PAY_CALLBACK);
            if (code == ZGErrorCode.SUCCEED) {
                webCallback.onFinished(result);
            } else {
                webCallback.onError(code, result);
            }
        }
    }

    /**
     * 邀请参数（deep link）发给游戏（事件 2024）；游戏引擎还没有时暂存，回到游戏时发送
     */
    public static void sendInviteParams(String params) {
        if (sGameEngine != null) {
            sGameEngine.engineOnEvent(2024, params);
        } else {
            ZGSDKForLannoRia.addAppExtInfo("zg_invite_dp", params);
        }
    }

    public static void onNewLoginBack(int code, String userJson) {
        sGameEngine.onLoginBack(code, userJson);
    }

    /**
     * 新手路线打点
     */
    public static void reportNewbieRoadmap(Context context, String data, boolean canCover) {
        ZGSDKForLannoRia.reportBehavior(canCover, data, null);
    }

    /**
     * 上传离线时缓存的上报
     */
    public static void reportGameDataOffline(Activity activity) {
        new RequestApi().commonReport();
    }

    /**
     * 推送 token（消息 7），游戏登录后发给游戏（事件 109）
     */
    public static void sendDeviceToken(String token) {
        if (mSequHandler != null) {
            mSequHandler.sendMessage(mSequHandler.obtainMessage(7, token));
        }
    }

    /**
     * 查询广告是否可播放（placementId、appAdTypes），结果以事件 145 发给游戏
     */
    public static void checkAdState(Context context, String json) {
        ZGSDKForLannoRia.checkAdState(context, JSONUtils.string2JSON(json), adCallBack(JNIDefine.AD_HAS_READY_EVENT));
    }

    /**
     * 展示该广告位查询到的广告，调用与各广告事件以事件 146 发给游戏
     */
    public static void displayAd(Context context, String json) {
        ZGSDKForLannoRia.displayAd(context, JSONUtils.string2JSON(json), adCallBack(JNIDefine.AD_SHOW_RESULT_EVENT));
    }

    /**
     * 展示广告（旧接口），同 displayAd
     */
    public static void showAd(Context context, String json) {
        displayAd(context, json);
    }

    /**
     * 移除该广告位的广告（横幅等），结果以事件 146 发给游戏
     */
    public static void removeAd(Context context, String json) {
        ZGSDKForLannoRia.removeAd(context, JSONUtils.string2JSON(json), adCallBack(JNIDefine.AD_SHOW_RESULT_EVENT));
    }

    /**
     * 播放广告：查询可用后直接展示，结果都以事件 152 发给游戏
     */
    public static void startPlayAd(final Context context, String json) {
        final IAdCallBack playBack = adCallBack(JNIDefine.ON_PLAY_AD);
        ZGSDKForLannoRia.checkAdState(context, JSONUtils.string2JSON(json), new IAdCallBack() {
            @Override
            public void onFinish(int resultCode, int adsType, JSONObject adResult, Object msg) {
                if (resultCode == IAdCallBackRC.RC_SUCCESS) {
                    ZGSDKForLannoRia.displayAd(context, adResult, playBack);
                } else {
                    playBack.onFinish(resultCode, adsType, adResult, msg);
                }
            }
        });
    }

    /**
     * 广告插件的缓存与支持的广告类型
     */
    public static String getAdInfo(Context context, String json) {
        return ZGSDKForLannoRia.getAdInfo(context, json);
    }

    private static IAdCallBack adCallBack(final int event) {
        return new IAdCallBack() {
            @Override
            public void onFinish(int resultCode, int adsType, JSONObject adResult, Object msg) {
                JSONObject result = new JSONObject();
                try {
                    result.put("resultCode", resultCode).put("adType", adsType).put("extras", adResult).put("msg", msg);
                } catch (Exception ignore) {
                }
                if (sGameEngine != null) {
                    sGameEngine.engineOnEvent(event, result.toString());
                }
            }
        };
    }

    // ---- 插件：分享、统计、AppsFlyer 上报、Facebook 好友与邀请、应用内评价 ----

    /**
     * 分享（ZGShareInfo 的 json，type 为空时弹出分享选择框），结果发给游戏（事件 121）
     */
    public static void sendGameShare(Context context, String json) {
        ZGSDKForLannoRia.doShare(context, json, pluginResult(JNIDefine.ON_SHARE_NOTIFY));
    }

    /**
     * 是否支持分享：json 的 type 在分享配置中为 "1"，否则 "0"；不带 type 时看是否配置了分享
     */
    public static String isSupportShare(Context context, String json) {
        String type = JSONUtils.getString(JSONUtils.string2JSON(json), "type");
        ArrayList<String> shareList = ZGBaseConfigHelper.getInstance().getSDKConfig().getShareList();
        boolean support = TextUtils.isEmpty(type) ? !shareList.isEmpty() : shareList.contains(type.toUpperCase());
        return support ? "1" : "0";
    }

    /**
     * 统计事件 {"eventId","label","value"}：按带了哪些字段转给各统计插件
     */
    public static void onAnalyticsEvent(Context context, String json) {
        JSONObject param = JSONUtils.string2JSON(json);
        String eventId = JSONUtils.getString(param, "eventId");
        if (param == null || !param.has("label")) {
            ThirdSdkAnalytics.getInstance().onEvent(context, eventId);
        } else if (!param.has("value")) {
            ThirdSdkAnalytics.getInstance().onEvent(context, eventId, param.optString("label"));
        } else {
            ThirdSdkAnalytics.getInstance().onEvent(context, eventId, param.optString("label"), param.optString("value"));
        }
    }

    /**
     * 带参数的统计事件 {"eventId","label","values":{...}}：带 label 时用带 label 的接口
     */
    public static void onAnalyticsEventWithValues(Context context, String json) {
        JSONObject param = JSONUtils.string2JSON(json);
        String eventId = JSONUtils.getString(param, "eventId");
        HashMap<String, String> values = new HashMap<>();
        JSONObject valuesJson = JSONUtils.getJSONObject(param, "values");
        if (valuesJson != null) {
            Iterator<String> keys = valuesJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, valuesJson.optString(key));
            }
        }
        if (param != null && param.has("label")) {
            ThirdSdkAnalytics.getInstance().onEvent(context, eventId, param.optString("label"), values);
        } else {
            ThirdSdkAnalytics.getInstance().onEvent(context, eventId, values);
        }
    }

    /**
     * 关卡开始（json 为关卡名）
     */
    public static void onAnalyticsStartLevel(Context context, String json) {
        ThirdSdkAnalytics.getInstance().startLevel(json);
    }

    public static void onAnalyticsFailLevel(Context context, String json) {
        ThirdSdkAnalytics.getInstance().failLevel(json);
    }

    public static void onAnalyticsFinishLevel(Context context, String json) {
        ThirdSdkAnalytics.getInstance().finishLevel(json);
    }

    /**
     * 购买道具 {"item","itemNum","price"}
     */
    public static void onAnalyticsBuy(Context context, String json) {
        JSONObject param = JSONUtils.string2JSON(json);
        ThirdSdkAnalytics.getInstance().buy(JSONUtils.getString(param, "item"), JSONUtils.getInt(param, "itemNum"),
                JSONUtils.getDouble(param, "price"));
    }

    /**
     * 消耗道具 {"item","itemNum","price"}
     */
    public static void onAnalyticsUse(Context context, String json) {
        JSONObject param = JSONUtils.string2JSON(json);
        ThirdSdkAnalytics.getInstance().use(JSONUtils.getString(param, "item"), JSONUtils.getInt(param, "itemNum"),
                JSONUtils.getDouble(param, "price"));
    }

    /**
     * 奖励 {"coinNum","trigger"}，奖励道具时另带 {"item","itemNum"}
     */
    public static void onAnalyticsBonus(Context context, String json) {
        JSONObject param = JSONUtils.string2JSON(json);
        if (param != null && param.has("item")) {
            ThirdSdkAnalytics.getInstance().bonus(param.optString("item"), JSONUtils.getInt(param, "itemNum"),
                    JSONUtils.getDouble(param, "coinNum"), JSONUtils.getInt(param, "trigger"));
        } else {
            ThirdSdkAnalytics.getInstance().bonus(JSONUtils.getDouble(param, "coinNum"), JSONUtils.getInt(param, "trigger"));
        }
    }

    /**
     * 错误信息（json 为错误文本）
     */
    public static void onAnalyticsReportError(Context context, String json) {
        ThirdSdkAnalytics.getInstance().reportError(context, json);
    }

    /**
     * 游戏自定义事件上报 AppsFlyer {"eventName","data":[{"eventParamName","eventParamValue"}]}，结果发给游戏（事件 2029）
     */
    public static void reportFromGame(Context context, String json) {
        ThirdSdkAnalytics.getInstance().invoke("appsflyer", "reportFromGame", new Class[]{String.class, IZGCallback.class},
                new Object[]{json, pluginResult(JNIDefine.RESULT_FOR_GAME_REPORT)});
    }

    /**
     * Facebook 好友列表（{"isPage"}），结果发给游戏（事件 2020）
     */
    public static void getFBFriendList(Context context, String json) {
        ZGSDKForLannoRia.getFBFriendList(pluginResult(JNIDefine.GET_FACEBOOK_FRIENDLIST_RESULT), json);
    }

    /**
     * 邀请 Facebook 好友（{"title","message"}），结果发给游戏（事件 2021）
     */
    public static void inviteFbFriends(Context context, String json) {
        ZGSDKForLannoRia.inviteFbFriends(context, pluginResult(JNIDefine.GET_INVITE_FACEBOOK_FRIEND), json);
    }

    /**
     * Facebook 的 token 是否可用，结果发给游戏（事件 2027，ret 1 为可用）
     */
    public static void isFbAccessTokenExpired(Context context, String json) {
        com.lannoria.plugin.sdk.ThirdSdkReflect.invoke1("facebook", "isTokenExpire",
                new Class[]{String.class, IZGCallback.class},
                new Object[]{json, pluginResult(JNIDefine.SEND_FACEBOOK_TOKEN_STATUS)});
    }

    /**
     * 引导用户评价（Google Play 应用内评价）
     */
    public static void guideUserComment(Context context, String json) {
        ThirdSdkReflect.invoke("gpext", "guideUserComment", new Class[]{Context.class}, new Object[]{context});
    }

    /**
     * 插件的结果以 {"ret": 结果码, "data": 内容} 发给游戏（事件 event）
     */
    private static IZGCallback pluginResult(final int event) {
        return new IZGCallback() {
            @Override
            public void onFinished(String result) {
                sendPluginResult(event, ZGErrorCode.SUCCEED, result);
            }

            @Override
            public void onError(ZGErrorCode error, String result) {
                sendPluginResult(event, error, result);
            }
        };
    }

    private static void sendPluginResult(int event, ZGErrorCode code, String data) {
        if (sGameEngine == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("ret", code.getCode());
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sGameEngine.engineOnEvent(event, result.toString());
    }
}
