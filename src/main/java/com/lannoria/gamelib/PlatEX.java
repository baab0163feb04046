package com.lannoria.gamelib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lannoria.common.IAppInfo;
import com.lannoria.common.utils.PackageInfoTools;
import com.lannoria.common.utils.SendMessageUtil;
import com.lannoria.common.utils.ZGAndroidUtils;
import com.lannoria.common.view.ZGDialog;
import com.lannoria.gamelib.basic.DevDefine;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.gamelib.function.localPush.LocalPushAgent;
import com.lannoria.gamelib.function.miniapp.MiniAppInfo;
import com.lannoria.gamelib.function.miniapp.MiniAppManager;
import com.lannoria.gamelib.function.orientation.IScreenOrientationListener;
import com.lannoria.gamelib.function.orientation.ZG_OrientationEventListener;
import com.lannoria.gamelib.function.phoneip.ZGGetPhoneIP;
import com.lannoria.gamelib.function.shake.IOpenShakeCallback;
import com.lannoria.gamelib.function.shake.Shake;
import com.lannoria.gamelib.function.signalStrength.IGetsignalStrengthCallBack;
import com.lannoria.gamelib.function.signalStrength.NetUtils;
import com.lannoria.gamelib.function.signalStrength.ZGSignalStrength;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkAnalytics;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkScanCrossing;
import com.lannoria.gamelib.utils.AvatarHelper;
import com.lannoria.gamelib.utils.ThirdSdkReflect;
import com.lannoria.gamelib.widgets.WebViewCallback;
import com.lannoria.gamelib.widgets.ZenWebDialog;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.model.ZGSDKBaseInfo;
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
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.JSONUtils;
import com.melrevo.widget.ZGToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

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
            sGameEngine.engineOnEvent(JNIDefine.SEND_INVITE_PARAMS, params);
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

    // ---- 游戏功能（三）：网页、本地推送、摇一摇、横竖屏、信号强度、IP、头像、隐私协议 ----

    /** 当前开启的摇一摇 */
    private static Shake sShake;
    /** changeOrientation 注册的重力感应监听 */
    private static IScreenOrientationListener sOrientationListener;

    /**
     * 全屏网页（2、29）：json 的 url；页面经 JS 桥 dismiss 关闭自己，协议、功能、事件与支付回到游戏
     */
    public static void showWebDialog(Context context, String json) {
        JSONObject object = JSONUtils.string2JSON(json);
        if (object != null) {
            showWebPage(context, object.optString("url"));
        }
    }

    /**
     * 用户隐私协议（188）：全屏网页打开 build_app.properties 的 lannoria_privacy_protocol_url
     */
    public static void showUserPrivacyProtocol(Context context, String json) {
        showWebPage(context, GameSDKJava.sGameBaseInfo.getLannoriaPrivacyProtocolUrl());
    }

    private static void showWebPage(final Context context, final String url) {
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new ZenWebDialog(context, url, buildWebViewCallback()).show();
            }
        });
    }

    /**
     * 网页的支付、事件与功能交给游戏引擎，同 GameSDKJava 的悬浮网页
     */
    private static WebViewCallback buildWebViewCallback() {
        return new WebViewCallback() {
            @Override
            public void pay(String payInfo, IZGCallback zgcallback) {
                DevDefine.addWebViewCallback(WEB_PAY_CALLBACK, zgcallback);
                if (sGameEngine != null) {
                    sGameEngine.enginePay(payInfo);
                }
            }

            @Override
            public void onEvent(int event, String message, IZGCallback zgcallback) {
                if (sGameEngine != null) {
                    sGameEngine.engineOnEvent(event, message);
                }
            }

            @Override
            public void action(int action, String message, IZGCallback zgcallback) {
                DevDefine.addWebViewCallback(action, zgcallback);
                if (sGameEngine != null) {
                    sGameEngine.engineAction(action, message);
                }
            }
        };
    }

    /**
     * 悬浮网页（34）：json 为 {x, y, width, height, url}，放进游戏的 content_frame；没有 url 时移除
     */
    public static void showFitXYWeb(Context context, String json) {
        JSONObject object = JSONUtils.string2JSON(json);
        if (object != null && !TextUtils.isEmpty(object.optString("url"))) {
            mFuncHandler.sendMessage(mFuncHandler.obtainMessage(ActivityCode.SHOW_FITXY_WEBVIEW, object));
        } else {
            mFuncHandler.sendEmptyMessage(ActivityCode.REMOVE_FITXY_WEBVIEW);
        }
    }

    /**
     * 本地推送（76）：{"push_time":[{"id","time"}],"protocol","content":{"push_title","push_descr"}}，time 为延迟毫秒
     */
    public static void onGamePush(Context context, String json) {
        LocalPushAgent.getInstance().pushMsg(context, json);
    }

    /**
     * 取消本地推送（80）：按 push_time 中的 id 取消
     */
    public static void onGameCancelPush(Context context, String json) {
        LocalPushAgent.getInstance().cancelPush(context, json);
    }

    /**
     * 开启摇一摇（118）：摇动时发事件 141（"1"），没有加速度传感器时发 "0"
     */
    public static void openShake(Context context, String json) {
        closeShake(context, json);
        sShake = new Shake(context, new IOpenShakeCallback() {
            @Override
            public void callback(String isOpen) {
                if (sGameEngine != null) {
                    sGameEngine.engineOnEvent(JNIDefine.ON_OPEN_SHAKE_CALLBACK, isOpen);
                }
            }
        });
        sShake.start();
    }

    /**
     * 关闭摇一摇（119）
     */
    public static void closeShake(Context context, String json) {
        if (sShake != null) {
            sShake.stop();
            sShake = null;
        }
    }

    /**
     * 切换横竖屏（124）：json 的 orientation 为 landscape 或 portrait；之后随重力感应在正反两个方向间翻转
     */
    public static void changeOrientation(Context context, String json) {
        JSONObject object = JSONUtils.string2JSON(json);
        if (!(context instanceof Activity) || object == null) {
            return;
        }
        final Activity activity = (Activity) context;
        final boolean landscape = "landscape".equals(object.optString("orientation"));
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ZG_OrientationEventListener listener = ZG_OrientationEventListener.getInstance();
                listener.unRegistListener(sOrientationListener);
                sOrientationListener = new IScreenOrientationListener() {
                    @Override
                    public void onScreenOrientaionChanged(int type) {
                        // 1 左侧朝上，2 倒置，3 右侧朝上，4 正立
                        if (landscape && (type == 1 || type == 3)) {
                            activity.setRequestedOrientation(type == 1 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if (!landscape && (type == 2 || type == 4)) {
                            activity.setRequestedOrientation(type == 2 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                };
                listener.registListener(sOrientationListener);
            }
        });
    }

    /**
     * 网络信号强度（133）：结果以事件 144 发给游戏
     */
    public static void getSignalStrengthInfo(Context context, String json) {
        ZGSignalStrength.getsInstance().getSignalStrength(new IGetsignalStrengthCallBack() {
            @Override
            public void onEvent(JSONObject jsonObject) {
                if (sGameEngine != null) {
                    sGameEngine.engineOnEvent(JNIDefine.ON_SIGNALSTRENGTH_CALLBACK, jsonObject.toString());
                }
            }
        });
    }

    /**
     * 本机 IPv4 地址（134）
     */
    public static String getPhoneIP(Context context, String json) {
        return new ZGGetPhoneIP(context).getIp();
    }

    /**
     * 拍照换头像（52）：json 的 path 为头像目录；拍照、裁剪后上传，GameSDKJava 把头像存进该目录并发事件 108
     */
    public static void gotoImageCapture(Context context, String json) {
        setAvatarDir(json);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AvatarHelper.shareableUri(context,
                new File(PathManager.getInstance().getExternalDir(), AvatarHelper.AVATAR_CAPTURE)));
        ((Activity) context).startActivityForResult(intent, ActivityCode.REQUEST_IMAGE_CAPTURE);
    }

    /**
     * 从相册选头像（57）：同 gotoImageCapture
     */
    public static void gotoImagePick(Context context, String json) {
        setAvatarDir(json);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, ActivityCode.REQUEST_IMAGE_PICK);
    }

    /**
     * 头像目录：json 的 path，没有时用外部目录下的 avatar
     */
    private static void setAvatarDir(String json) {
        JSONObject object = JSONUtils.string2JSON(json);
        String path = object != null ? object.optString("path") : "";
        if (TextUtils.isEmpty(path)) {
            path = new File(PathManager.getInstance().getExternalDir(), "avatar").getAbsolutePath();
        }
        new File(path).mkdirs();
        mDirPath = path;
        AvatarHelper.setAvatarDirPath(path);
    }

    /**
     * 删除过期头像（53）：json 的 path 目录下超过 days 天的文件与日期文件夹
     */
    public static void avatarDeleteDir(Context context, String json) {
        JSONObject object = JSONUtils.string2JSON(json);
        if (object != null) {
            AvatarHelper.deleteDir(new File(object.optString("path")), object.optInt("days"));
        }
    }

    /**
     * 查找头像（54）：在头像目录找 json 的 fileName，复制到 json 的 path 目录，返回新路径，找不到时返回空串
     */
    public static String avatarSearchFile(Context context, String json) {
        JSONObject object = JSONUtils.string2JSON(json);
        if (object == null || mDirPath == null) {
            return "";
        }
        File dir = new File(object.optString("path"));
        dir.mkdirs();
        return AvatarHelper.moveAvatar(new File(mDirPath), dir, object.optString("fileName"));
    }

    // ---- 游戏的动作（一）：设备、系统与应用信息，以及各种 Intent ----
    // 只有一个文本参数的动作，参数就是该文本；多个参数的用 JSON，键与代码中别处相同（url、packageName、
    // plugApkPath、gameId、gameVersion、mobile、message）。是非的回答为 "1" / "0"。

    private static String optArg(String json, String key) {
        JSONObject object = JSONUtils.string2JSON(json);
        return object == null ? "" : object.optString(key);
    }

    public static void setPrimaryClip(Context context, String text) {
        AndroidUtils.setPrimaryClip(context, text);
    }

    /** 震动，参数为毫秒数 */
    public static void vibrate(Context context, String ms) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(BaseUtils.parseInt(ms));
    }

    public static void showToast(Context context, String text) {
        ZGToast.showToast(context, text);
    }

    public static void showLongToast(Context context, String text) {
        ZGToast.showToast(context, text, Toast.LENGTH_LONG);
    }

    /** 结束游戏界面，JsEngine.onActivityDestroy 随后结束进程 */
    public static void exitGame(Context context, String json) {
        ((Activity) context).finish();
    }

    /** 交给渠道处理退出：渠道弹出了自己的退出框时为 "1" */
    public static String handleExit(Context context, String json) {
        return ZGSDK.getInstance().exit(context, false) ? "1" : "0";
    }

    public static String getFormatTime(Context context, String json) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getTime(Context context, String json) {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getApkVersion(Context context, String json) {
        return String.valueOf(AndroidUtils.getApkVersion(context));
    }

    public static String getApkVersionName(Context context, String json) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getImei(Context context, String json) {
        return AndroidUtils.getImei(context);
    }

    public static String getImeiByChaoShen(Context context, String json) {
        return AndroidUtils.getImei(context);
    }

    public static String getChannel(Context context, String json) {
        return GameSDKJava.sGameBaseInfo.getChannel();
    }

    /** 用浏览器打开 {"url"} */
    public static void gotoBrowser(Context context, String json) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(optArg(json, "url"))));
    }

    public static String isConnected(Context context, String json) {
        return AndroidUtils.isConnected(context) ? "1" : "0";
    }

    public static String isWifiConnected(Context context, String json) {
        return NetUtils.getNetworkType(context) == 2 ? "1" : "0";
    }

    /** 铃声模式不是正常模式（静音或震动）时为 "1" */
    public static String isMusicDisabled(Context context, String json) {
        return getRingerMode(context) != AudioManager.RINGER_MODE_NORMAL ? "1" : "0";
    }

    public static String isVibrate(Context context, String json) {
        return getRingerMode(context) == AudioManager.RINGER_MODE_VIBRATE ? "1" : "0";
    }

    private static int getRingerMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    public static String getOSVersion(Context context, String json) {
        return Build.VERSION.RELEASE;
    }

    /** 屏幕 "宽*高"，与请求参数 dpi 的格式相同 */
    public static String getDisplayMetrics(Context context, String json) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDip(Context context, String json) {
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    public static String getScreenShape(Context context, String json) {
        return String.valueOf(AndroidUtils.getScreenShapeNew(context));
    }

    /** 登录后的用户信息 */
    public static String getUserInfo(Context context, String json) {
        return DevDefine.sUserJson;
    }

    public static String getDisplayLanguage(Context context, String json) {
        return Locale.getDefault().getDisplayLanguage();
    }

    public static String getNetworkTypeName(Context context, String json) {
        return AndroidUtils.getNetworkTypeName(context);
    }

    public static String getCarrier(Context context, String json) {
        return AndroidUtils.getCarrier(context);
    }

    public static String getGameVersion(Context context, String json) {
        return String.valueOf(GameSDKJava.sGameBaseInfo.getGameVersion());
    }

    /** 拨号界面，参数为电话号码 */
    public static void gotoDial(Context context, String tel) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.replace("-", ""))));
    }

    /** 短信界面 {"mobile","message"} */
    public static void gotoMMS(Context context, String json) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + optArg(json, "mobile")));
        intent.putExtra("sms_body", optArg(json, "message"));
        context.startActivity(intent);
    }

    public static void dialCustomService(Context context, String json) {
        gotoDial(context, GameSDKJava.sGameBaseInfo.getCustomerServiceTelephone());
    }

    /** 公共的 url 参数，json 中的键值也加入 */
    public static String getCommonUrlParams(Context context, String json) {
        return ZGSDKForLannoRia.getCommonUrlParams(context, GameSDKJava.sGameBaseInfo.getAppId(),
                JSONUtils.JSON2Map(JSONUtils.string2JSON(json)));
    }

    /** 保持屏幕常亮，参数为 "0" 时取消 */
    public static void setScreenOn(final Context context, final String json) {
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Window window = ((Activity) context).getWindow();
                if ("0".equals(json)) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    /** 设备的总内存（字节） */
    public static String getDeviceMemory(Context context, String json) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    public static String getDeviceName(Context context, String json) {
        return Build.MODEL;
    }

    public static String getSdkVersion(Context context, String json) {
        return GameSDKJava.GAME_SDK_VERSION;
    }

    public static String getPackageName(Context context, String json) {
        return AndroidUtils.getPackageName(context);
    }

    /** 游戏文件所在存储的可用字节数 */
    public static String getStorageAvailableBytes(Context context, String json) {
        return String.valueOf(new StatFs(PathManager.getInstance().getExternalDir().getPath()).getAvailableBytes());
    }

    /** 电量百分比 */
    public static String getBatteryLevel(Context context, String json) {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return String.valueOf(battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    public static String getDownloadDir(Context context, String json) {
        return PathManager.getInstance().getDownloadDir().getAbsolutePath();
    }

    public static void showWifiNetSetting(Context context, String json) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** 通讯录里的电话 [{"name","mobile"}] */
    public static String getContact(Context context, String json) throws JSONException {
        JSONArray contacts = new JSONArray();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("mobile", cursor.getString(1)));
            }
            cursor.close();
        }
        return contacts.toString();
    }

    /** sendInviteSms 等待发送结果的接收器，只留最近一条短信的 */
    private static BroadcastReceiver sInviteSmsReceiver;

    /** 发邀请短信 {"mobile","message"}；短信发出后以事件 136 告诉游戏 {"ret":1}（失败为 0） */
    public static void sendInviteSms(Context context, String json) {
        final Context app = context.getApplicationContext();
        String action = app.getPackageName() + ".INVITE_SMS_SENT";
        if (sInviteSmsReceiver != null) {
            app.unregisterReceiver(sInviteSmsReceiver);
        }
        sInviteSmsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                app.unregisterReceiver(this);
                sInviteSmsReceiver = null;
                sGameEngine.engineOnEvent(JNIDefine.ON_SEND_INVITE_SMS,
                        "{\"ret\":" + (getResultCode() == Activity.RESULT_OK ? 1 : 0) + "}");
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(sInviteSmsReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(sInviteSmsReceiver, new IntentFilter(action));
        }
        PendingIntent sent = PendingIntent.getBroadcast(app, 0, new Intent(action).setPackage(app.getPackageName()),
                PendingIntent.FLAG_IMMUTABLE);
        SendMessageUtil.checkVersionAndSendSms(app, optArg(json, "mobile"), optArg(json, "message"), sent, null);
    }

    /** 按 url 启动界面，也可以是 intent: 形式 {"url"} */
    public static void startActivityUrl(Context context, String json) throws URISyntaxException {
        context.startActivity(Intent.parseUri(optArg(json, "url"), Intent.URI_INTENT_SCHEME));
    }

    /** 打开第三方应用 {"packageName"}，没装时去应用商店 */
    public static void goToThirdApp(Context context, String json) {
        if ("0".equals(startApk(context, json))) {
            jumpToGooglePlayAppStore(context, json);
        }
    }

    /** 应用商店中的应用页 {"packageName"}，没有时为本游戏 */
    public static void jumpToGooglePlayAppStore(Context context, String json) {
        String packageName = optArg(json, "packageName");
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /** 已安装的应用 {"packageName"} 的信息（IAppInfo 的 JSON），没装时为 "" */
    public static String checkApkInstall(Context context, String json) {
        String packageName = optArg(json, "packageName");
        for (IAppInfo appInfo : PackageInfoTools.getAppList(context)) {
            if (appInfo.getPackageName().equals(packageName)) {
                return new Gson().toJson(appInfo);
            }
        }
        return "";
    }

    /** 安装 {"plugApkPath"} 的 APK */
    public static void installApk(Context context, String json) {
        ZGAndroidUtils.installApk(context, optArg(json, "plugApkPath"));
    }

    /** 启动已安装的应用 {"packageName"}，没装时为 "0" */
    public static String startApk(Context context, String json) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(optArg(json, "packageName"));
        if (intent == null) {
            return "0";
        }
        context.startActivity(intent);
        return "1";
    }

    /** 本机有这个渠道（默认 SDK）保存的用户时为 "1" */
    public static String isOldUser365you(Context context, String json) {
        return TextUtils.isEmpty(ZGSDKForLannoRia.getSaveUserInfo(context)) ? "0" : "1";
    }

    /** 登录渠道是 vivo 联运时为 "1" */
    public static String isVivoOnline(Context context, String json) {
        return "VIVO".equals(ZGSDKForLannoRia.getLoginSdk()) ? "1" : "0";
    }

    /** {"gameId"} */
    public static void changeGameId(Context context, String json) {
        GameSDKJava.setGameId(BaseUtils.parseInt(optArg(json, "gameId")));
    }

    /** {"gameVersion"} */
    public static void changeGameVersion(Context context, String json) {
        sGameSdk.setGameVersion(BaseUtils.parseInt(optArg(json, "gameVersion")));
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
        new ThirdSdkDispatcher(JSONUtils.getString(param, "sdkName")).login(context, ZGSDK.toPluginCallback(loginBack(context)), param);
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

    // ---- 插件：分享、统计、AppsFlyer 上报、Facebook 好友与邀请、应用内评价 ----

    /**
     * 分享（ZGShareInfo 的 json，type 为空时弹出分享选择框），结果发给游戏（事件 121）
     */
    public static void sendGameShare(Context context, String json) {
        ZGSDKForLannoRia.doShare(context, json, eventBack(JNIDefine.ON_SHARE_NOTIFY));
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
                new Object[]{json, eventBack(JNIDefine.RESULT_FOR_GAME_REPORT)});
    }

    /**
     * Facebook 好友列表（{"isPage"}），结果发给游戏（事件 2020）
     */
    public static void getFBFriendList(Context context, String json) {
        ZGSDKForLannoRia.getFBFriendList(eventBack(JNIDefine.GET_FACEBOOK_FRIENDLIST_RESULT), json);
    }

    /**
     * 邀请 Facebook 好友（{"title","message"}），结果发给游戏（事件 2021）
     */
    public static void inviteFbFriends(Context context, String json) {
        ZGSDKForLannoRia.inviteFbFriends(context, eventBack(JNIDefine.GET_INVITE_FACEBOOK_FRIEND), json);
    }

    /**
     * Facebook 的 token 是否可用，结果发给游戏（事件 2027，resultCode 1 为可用）
     */
    public static void isFbAccessTokenExpired(Context context, String json) {
        com.lannoria.plugin.sdk.ThirdSdkReflect.invoke1("facebook", "isTokenExpire",
                new Class[]{String.class, IZGCallback.class},
                new Object[]{json, eventBack(JNIDefine.SEND_FACEBOOK_TOKEN_STATUS)});
    }

    /**
     * 引导用户评价（Google Play 应用内评价）
     */
    public static void guideUserComment(Context context, String json) {
        ThirdSdkReflect.invoke("gpext", "guideUserComment", new Class[]{Context.class}, new Object[]{context});
    }
}
