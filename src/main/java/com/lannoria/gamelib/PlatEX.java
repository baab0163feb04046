package com.lannoria.gamelib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lannoria.common.view.ZGDialog;
import com.lannoria.gamelib.basic.DevDefine;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.model.ZGSDKBaseInfo;
import com.lannoria.plugin.zgads.IAdCallBack;
import com.lannoria.plugin.zgads.IAdCallBackRC;
import com.lannoria.service.RequestApi;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * 网页（回调 35）发起的支付：不带平台的确认界面（without_ui），结果经 onPayBack 回给网页和游戏
     */
    public static void payWithoutUi(Context context, String json) {
        JSONObject payJson = JSONUtils.string2JSON(json);
        if (payJson != null) {
            try {
                payJson.put("without_ui", true);
            } catch (JSONException ignore) {
            }
            json = payJson.toString();
        }
        pay(context, json);
    }

    /**
     * 指定支付 SDK 的支付：pay_name 为 getPaySupport 中的 SDK 名（如 GOOGLE_PLAY），不再由服务器选支付方式
     */
    public static void payByName(Context context, String json) {
        JSONObject payJson = JSONUtils.string2JSON(json);
        if (payJson != null) {
            try {
                payJson.put("third_party_type", payJson.optString("pay_name"));
            } catch (JSONException ignore) {
            }
            json = payJson.toString();
        }
        pay(context, json);
    }

    /**
     * 自定义支付界面（事件 105）上玩家确认：{order, pay_name}，继续该订单的支付
     */
    public static void payCustom(Context context, String json) {
        sGameSdk.payByOrder(json);
    }

    /**
     * 同 payCustom，pay_name 为玩家在事件 105 的 payList 中选的支付方式
     */
    public static void payCustom2(Context context, String json) {
        sGameSdk.payByOrder(json);
    }

    /**
     * 自定义支付界面上玩家取消：{order}，该订单以取消回给游戏
     */
    public static void payCustomCancel(Context context, String json) {
        sGameSdk.payByOrderCancel(JSONUtils.string2JSON(json).optString("order"));
    }

    /**
     * 配置中支持的支付 SDK，逗号分隔
     */
    public static String getPaySupport(Context context, String json) {
        return ZGSDKForLannoRia.getPaySupport();
    }

    /**
     * 推荐的支付方式（默认支付渠道支持的，如 WX_ZG、ALI_ZG），逗号分隔
     */
    public static String getPayRecom(Context context, String json) {
        String[] payTypes = ZGSDKForLannoRia.getChannelSupportPayType();
        return payTypes == null ? "" : TextUtils.join(",", payTypes);
    }

    /**
     * 按服务器的支付开关给出的可用支付列表
     */
    public static String supportPayList(Context context, String json) {
        return ZGSDKForLannoRia.getSupportPayList();
    }

    /**
     * 游戏上报的支付结果（payRet、paySceneId、paySceneDetail、goodsId、goodsPrice）
     */
    public static void reportClientPay(Context context, String json) {
        ZGSDKForLannoRia.gameReportPay(json);
    }

    /**
     * 资费说明：道具（goodsdesc、price）与客服电话，以支付提示的文字弹出
     */
    public static void showCostInfo(final Context context, String json) {
        final JSONObject cost = JSONUtils.string2JSON(json);
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ZGSDKBaseInfo baseInfo = ZGBaseConfigHelper.getInstance().getBaseInfo();
                new ZGDialog.Builder(context)
                        .setMessage(context.getString(R.string.cy_sdk_pay_tips, cost.optString("goodsdesc"),
                                cost.optString("price"), baseInfo.getCustomerServiceTelephone()))
                        .setNeutralButton(R.string.cy_dialog_button1, null)
                        .showStyle(baseInfo.getDialogStyle());
            }
        });
    }

    /**
     * 查询已订阅的道具（Google Play），结果以事件 2010 发给游戏：{"code":1,"data":"sku1,sku2"}，没有订阅时 code 为 -1
     */
    public static void querySubscription(Context context, String json) {
        ZGSDKForLannoRia.querySubscription(new IZGCallback() {
            @Override
            public void onFinished(String skus) {
                onSubscriptionBack(ZGErrorCode.SUCCEED, skus);
            }

            @Override
            public void onError(ZGErrorCode error, String msg) {
                onSubscriptionBack(error, msg);
            }
        });
    }

    private static void onSubscriptionBack(ZGErrorCode code, String data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code.getCode()).put("data", data);
        } catch (JSONException ignore) {
        }
        if (sGameEngine != null) {
            sGameEngine.engineOnEvent(JNIDefine.QUERY_SUBSCRIPTION_RESULT, result.toString());
        }
    }
}
