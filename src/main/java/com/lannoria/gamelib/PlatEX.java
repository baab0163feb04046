package com.lannoria.gamelib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannoria.gamelib.basic.DevDefine;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.gamelib.function.miniapp.MiniAppInfo;
import com.lannoria.gamelib.function.miniapp.MiniAppManager;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkScanCrossing;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.zgads.IAdCallBack;
import com.lannoria.plugin.zgads.IAdCallBackRC;
import com.lannoria.service.RequestApi;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPlayerInfo;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;
import com.melrevo.location.LocationHelper;
import com.melrevo.location.LocationInfo;
import com.melrevo.location.LocationListener;
import com.melrevo.log.ZGLog;
import com.melrevo.net.VolleyExt;
import com.melrevo.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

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

    // ---------------- 登录与账号、上报、游戏控制与文件（JNIDefine 的动作） ----------------

    /**
     * 游戏加载完成（同 login）：开始 SDK 初始化与登录，结果以 ZGonLoginBack 返回
     */
    public static void onGameInit(Context context, String json) {
        mSequHandler.sendEmptyMessage(ActivityCode.ON_GAME_INIT);
    }

    /**
     * 游戏更新检查结束（消息 9），带游戏更新后的版本号
     */
    public static void onGameCheckUpdateCallback(Context context, String version) {
        mSequHandler.sendMessage(mSequHandler.obtainMessage(ActivityCode.ON_GAME_CHECK_UPDATE_CALLBACK, version));
    }

    /**
     * 按登录方式登录（{"loginstyle":...}）：消息 4 带登录方式，结果以 ZGonLoginBack 返回
     */
    public static void newLogin(Context context, String json) {
        String loginstyle = JSONUtils.getString(JSONUtils.string2JSON(json), "loginstyle");
        mSequHandler.sendMessage(mSequHandler.obtainMessage(ActivityCode.ON_GAME_INIT, loginstyle));
    }

    /**
     * 切换账号，新账号（或取消、失败）以 ZGonLoginBack 返回
     */
    public static void newSwitchAccount(Context context, String json) {
        ZGSDK.getInstance().switchAccount(context, loginBack(context));
    }

    /**
     * 通知渠道 SDK 注销，并清掉当前用户：之后的登录重新走 SDK 登录
     */
    public static void logout(Context context, String json) {
        ZGSDKForLannoRia.logout(context, json);
        DevDefine.sUserJson = null;
        ZGSDK.getInstance().setUserInfo(null);
    }

    /**
     * 用指定的 SDK 登录（{"sdkName":..., 其余为登录参数}），结果以 ZGonLoginBack 返回
     */
    public static void loginBySDK(Context context, String json) {
        JSONObject param = JSONUtils.string2JSON(json);
        new ThirdSdkDispatcher(JSONUtils.getString(param, "sdkName")).login(context, pluginBack(loginBack(context)), param);
    }

    /**
     * 默认 SDK 是否支持切换账号："1" 支持，"2" 不支持
     */
    public static String getSupportAccountSwitch(Context context, String json) {
        return ZGSDKForLannoRia.getSupportAccountSwitch(context, json);
    }

    public static String getLoginSdkName(Context context, String json) {
        return ZGSDKForLannoRia.getLoginSdk();
    }

    /**
     * 微信登录，结果以事件 134 发给游戏
     */
    public static void weChatLogin(Context context, String json) {
        ZGSDKForLannoRia.weChatLogin(context, eventBack(JNIDefine.ON_WECHAT_LOGIN), JSONUtils.string2JSON(json));
    }

    /**
     * 绑定微信，结果以事件 135 发给游戏
     */
    public static void weChatBind(Context context, String json) {
        ZGSDKForLannoRia.weChatBind(context, eventBack(JNIDefine.ON_WECHAT_BIND), JSONUtils.string2JSON(json));
    }

    /**
     * 当前账号绑定另一个 SDK 的账号（{"sdkName":...}），结果以事件 147 发给游戏
     */
    public static void bindThirdUid(Context context, String json) {
        ZGSDKForLannoRia.bindThirdUid(context, eventBack(JNIDefine.BIND_THIRD_UID_EVENT), json);
    }

    /**
     * 默认 SDK 的绑定状态 {"ret":状态,"sdkName":...}，以事件 148 发给游戏并返回
     */
    public static String checkBindState(Context context, String json) {
        String state = ZGSDKForLannoRia.checkBindStatu(context, JSONUtils.string2JSON(json));
        sGameEngine.engineOnEvent(JNIDefine.CHECK_BIND_STATE_EVENT, state);
        return state;
    }

    /**
     * 实名认证界面，结果以事件 142 发给游戏
     */
    public static void showRealNameDialog(Context context, String json) {
        ZGSDKForLannoRia.showRealNameDialog(context, json, eventBack(JNIDefine.ON_REAL_NAME_CALLBACK));
    }

    /**
     * 客服界面：带参数时用新客服，否则用旧客服
     */
    public static void showCustomerServicePage(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            ZGSDKForLannoRia.showCustomerServicePage(context);
        } else {
            ZGSDKForLannoRia.showNewCustomerServicePage(context, json);
        }
    }

    /**
     * 游戏角色登录：角色信息（ZGPlayerInfo）提交给默认 SDK，并上报
     */
    public static void onGameLogin(Context context, String json) {
        ZGPlayerInfo playerInfo = new Gson().fromJson(json, ZGPlayerInfo.class);
        new ThirdSdkDispatcher(ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault()).submitPlayerInfo(playerInfo,
                new IPluginCallback() {
                    @Override
                    public void onFinished(ZGErrorCode code, String data) {
                        ZGLog.i("ACTION", "submitPlayerInfo: " + code + " " + data);
                    }
                });
        ZGSDKForLannoRia.reportBehavior(false, json, null);
    }

    /**
     * 游戏数据上报
     */
    public static void reportGameData(Context context, String json) {
        ZGSDKForLannoRia.reportBehavior(false, json, null);
    }

    /**
     * 游戏数据上报（新），带平台标记
     */
    public static void reportGameDataNew(Context context, String json) {
        ZGSDKForLannoRia.reportBehavior(true, json, null);
    }

    /**
     * 游戏的新手路线打点
     */
    public static void reportNewbieRoadmap(Context context, String json) {
        reportNewbieRoadmap(context, json, true);
    }

    public static void onGameStart(Context context, String json) {
        ZGSDKForLannoRia.reportBehavior(false, json, null);
    }

    public static void onFinallyBroken(Context context, String json) {
        ZGSDKForLannoRia.reportBehavior(false, json, null);
    }

    public static void onGameRound(Context context, String json) {
        ZGSDKForLannoRia.reportBehavior(false, json, null);
    }

    /**
     * 游戏自定义的通用上报（{"eventId":..,"subEventId":..,"bills":..}），无网时存入上报库
     */
    public static void customUploadData(Context context, String json) {
        JSONObject param = JSONUtils.string2JSON(json);
        ReportConstant.reportData(JSONUtils.getInt(param, "eventId"), JSONUtils.getInt(param, "subEventId"),
                JSONUtils.getString(param, "bills"));
    }

    /**
     * 切换游戏（功能消息 11），由游戏引擎处理
     */
    public static void switchGame(Context context, String json) {
        mFuncHandler.sendMessage(mFuncHandler.obtainMessage(ActivityCode.SWITCH_GAME, json));
    }

    /**
     * 启动 apkplug 插件游戏（功能消息 12），由游戏引擎处理
     */
    public static void startApkplugGame(Context context, String json) {
        mFuncHandler.sendMessage(mFuncHandler.obtainMessage(ActivityCode.START_APKPLUG_GAME, json));
    }

    /**
     * 插件 apk 的版本名，未安装时为空
     */
    public static String checkDroidApkInstall(Context context, String json) {
        return sGameSdk.checkDroidApkInstall(json);
    }

    /**
     * 安装插件 apk，结果以事件 150 发给游戏
     */
    public static void installDroidApk(Context context, String json) {
        sGameSdk.installDroidApk(json);
    }

    public static String uninstallDroidApk(Context context, String json) {
        return String.valueOf(sGameSdk.uninstallDroidApk(json));
    }

    /**
     * 打开默认 SDK 的游戏中心（{"isLaunchForum":true} 时打开论坛）
     */
    public static void launchGameCenter(Context context, String json) {
        ZGSDKForLannoRia.launchGameCenter((Activity) context, ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault(), json);
    }

    /**
     * 当前的备用域名表（JSON 数组），并向服务器刷新它
     */
    public static String getDomainList(Context context, String json) {
        String domains = new JSONArray(VolleyExt.mDomainList).toString();
        ZGBaseConfigHelper.getInstance().refreshCacheDomain();
        return domains;
    }

    /**
     * 打补丁（{"oldPath","newPath","patchPath","patchFinishSign"}），结果以事件 153 发给游戏
     */
    public static void dopatch(Context context, String json) {
        JSONObject param = JSONUtils.string2JSON(json);
        ZGSDKForLannoRia.doPatch(JSONUtils.getString(param, "oldPath"), JSONUtils.getString(param, "newPath"),
                JSONUtils.getString(param, "patchPath"), JSONUtils.getString(param, "patchFinishSign"), eventBack(JNIDefine.ON_PATCH));
    }

    /**
     * 定位，位置信息以事件 151 发给游戏
     */
    public static void getLBSInfo(Context context, String json) {
        LocationHelper.getsInstance().requestLocation(new LocationListener() {
            @Override
            public void onReceive(LocationInfo locationInfo) {
                sGameEngine.engineOnEvent(JNIDefine.ON_LBS_info, new Gson().toJson(locationInfo));
            }
        });
    }

    /**
     * 取小程序的跳转信息（参数为 getJumpInfo 的地址），记下并以事件 156 发给游戏
     */
    public static void getMiniAppInfo(Context context, final String url) {
        final IZGCallback infoBack = eventBack(JNIDefine.MINI_APP_INFO);
        ZGSDKForLannoRia.getMiniAppInfo(url, new IZGCallback() {
            @Override
            public void onFinished(String data) {
                MiniAppManager.getInstance().putMiniAppInfo(url, new Gson().fromJson(data, MiniAppInfo.class));
                infoBack.onFinished(data);
            }

            @Override
            public void onError(ZGErrorCode code, String msg) {
                infoBack.onError(code, msg);
            }
        });
    }

    /**
     * 启动小程序：用该地址取到的跳转信息，没有时由小程序模块自选，结果以事件 155 发给游戏
     */
    public static void startMiniApp(Context context, String url) {
        MiniAppInfo info = MiniAppManager.getInstance().getMiniAppInfo(url);
        if (info != null) {
            ZGSDKForLannoRia.startMiniApp(context, info.getAppId(), info.getOriginalId(), info.getPath(),
                    eventBack(JNIDefine.MINI_APP_CALLBACK));
        } else {
            ZGSDKForLannoRia.startMiniApp(context, eventBack(JNIDefine.MINI_APP_CALLBACK));
        }
    }

    /**
     * 扫码：扫码模块以请求码 106 返回结果，GameSDKJava 以事件 132 发给游戏
     */
    public static void scanZebraCrossing(Context context, String json) {
        new ThirdSdkScanCrossing().scan(context, ActivityCode.REQUEST_SCAN_ZEBRA_CROSSING);
    }

    /**
     * 生成二维码图片，存成文件后以事件 133 发给游戏
     */
    public static void generateZebraCrossing(Context context, String message) {
        Bitmap bitmap = new ThirdSdkScanCrossing().generate(context, message);
        if (bitmap == null) {
            return;
        }
        File file = PathManager.getInstance().getExternalFile("zebra_crossing.png");
        JSONObject result = new JSONObject();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            result.put("message", file.getPath()).put("state", 1).put("extra", "");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        sGameEngine.engineOnEvent(JNIDefine.ON_GENERATE_ZEBRA_CROSSING, result.toString());
    }

    /**
     * @deprecated 平台已没有好友关系查询（事件 120 不再发送）
     */
    @Deprecated
    public static void queryGameFriendsInfo(Context context, String json) {
    }

    /**
     * @deprecated 分享走 sendGameShare；以下旧接口按平台分享，结果以事件 121 发给游戏
     */
    @Deprecated
    public static void sendToQQGameFriend(Context context, String json) {
        share(context, json, "QQ_SHARE");
    }

    @Deprecated
    public static void sendToWXGameFriend(Context context, String json) {
        share(context, json, "WX_SHARE");
    }

    @Deprecated
    public static void sendToQQ(Context context, String json) {
        share(context, json, "QQ_SHARE");
    }

    @Deprecated
    public static void sendToWX(Context context, String json) {
        share(context, json, "WX_SHARE");
    }

    @Deprecated
    public static void sendToQQWithPhoto(Context context, String json) {
        share(context, json, "QQ_SHARE");
    }

    @Deprecated
    public static void sendToWXWithPhoto(Context context, String json) {
        share(context, json, "WX_SHARE");
    }

    private static void share(Context context, String json, String type) {
        JSONObject shareInfo = JSONUtils.string2JSON(json);
        try {
            shareInfo = (shareInfo != null ? shareInfo : new JSONObject()).put("type", type);
        } catch (Exception ignore) {
        }
        ZGSDKForLannoRia.doShare(context, shareInfo.toString(), eventBack(JNIDefine.ON_SHARE_NOTIFY));
    }

    /**
     * 登录结果回给游戏（ZGonLoginBack）：成功 1，取消切换账号 3，取消登录 2，其他失败 0
     */
    private static IZGCallback loginBack(final Context context) {
        return new IZGCallback() {
            @Override
            public void onFinished(String content) {
                onNewLoginBack(1, DevDefine.buildUserJson(context, content));
            }

            @Override
            public void onError(ZGErrorCode code, String msg) {
                onNewLoginBack(code == ZGErrorCode.SWITCH_ACCOUNT_CANCLE ? 3 : code == ZGErrorCode.LOGIN_CANCLE ? 2 : 0, msg);
            }
        };
    }

    private static IPluginCallback pluginBack(final IZGCallback callback) {
        return new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String data) {
                if (code == ZGErrorCode.SUCCEED) {
                    callback.onFinished(data);
                } else {
                    callback.onError(code, data);
                }
            }
        };
    }

    /**
     * 结果以事件 event 发给游戏：{"resultCode":ZGErrorCode 的值,"msg":结果}
     */
    private static IZGCallback eventBack(final int event) {
        return new IZGCallback() {
            @Override
            public void onFinished(String result) {
                sendResult(event, ZGErrorCode.SUCCEED, result);
            }

            @Override
            public void onError(ZGErrorCode code, String result) {
                sendResult(event, code, result);
            }
        };
    }

    private static void sendResult(int event, ZGErrorCode code, String result) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code.getCode()).put("msg", result);
        } catch (Exception ignore) {
        }
        if (sGameEngine != null) {
            sGameEngine.engineOnEvent(event, json.toString());
        }
    }
}
