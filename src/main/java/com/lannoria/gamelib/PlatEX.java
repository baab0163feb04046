package com.lannoria.gamelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lannoria.gamelib.basic.DevDefine;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.gamelib.function.localPush.LocalPushAgent;
import com.lannoria.gamelib.function.orientation.IScreenOrientationListener;
import com.lannoria.gamelib.function.orientation.ZG_OrientationEventListener;
import com.lannoria.gamelib.function.phoneip.ZGGetPhoneIP;
import com.lannoria.gamelib.function.shake.IOpenShakeCallback;
import com.lannoria.gamelib.function.shake.Shake;
import com.lannoria.gamelib.function.signalStrength.IGetsignalStrengthCallBack;
import com.lannoria.gamelib.function.signalStrength.ZGSignalStrength;
import com.lannoria.gamelib.utils.AvatarHelper;
import com.lannoria.gamelib.widgets.WebViewCallback;
import com.lannoria.gamelib.widgets.ZenWebDialog;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.plugin.zgads.IAdCallBack;
import com.lannoria.plugin.zgads.IAdCallBackRC;
import com.lannoria.service.RequestApi;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.JSONUtils;

import org.json.JSONObject;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.JSONUtils;

import org.json.JSONObject;

import java.io.File;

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
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(PathManager.getInstance().getExternalDir(), AvatarHelper.AVATAR_CAPTURE)));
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
}
