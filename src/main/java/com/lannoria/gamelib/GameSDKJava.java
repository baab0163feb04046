/*
 * Connects an Android host activity to a game engine and a platform SDK. It forwards activity
 * lifecycle callbacks to the SDK, the engine and third-party analytics. Start-up runs through a
 * sequential message handler that acts only once a set of messages has arrived: init done,
 * platform login done, game load done and game login done. It also turns game pay JSON into SDK
 * pay info and shows a loading dialog or cached splash ad at launch. It relays deep links, push
 * tokens, push messages and protocol strings to the engine, and installs or queries plugin APKs.
 * This instance and its two handlers are published through static PlatEX fields. setGameEngine and
 * sGameBaseInfo must be set before onCreate, which dereferences both.
 */
package com.lannoria.gamelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.lannoria.gamelib.basic.DevDefine;
import com.lannoria.gamelib.basic.GameBaseInfo;
import com.lannoria.gamelib.basic.model.PayInfo;
import com.lannoria.gamelib.function.localPush.LocalPushAgent;
import com.lannoria.gamelib.function.signalStrength.NetWorkStateReceiver;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkAnalytics;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkPush;
import com.lannoria.gamelib.utils.AvatarHelper;
import com.lannoria.gamelib.utils.GameSdkHelper;
import com.lannoria.gamelib.utils.ProtocolDispatcher;
import com.lannoria.gamelib.utils.ThirdSdkReflect;
import com.lannoria.gamelib.utils.TimeStatistics;
import com.lannoria.gamelib.widgets.WebViewCallback;
import com.lannoria.gamelib.widgets.ZenFitWebView;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.ZGSDKHelper;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.define.ZGSDKConfig;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.platform.pay.ICustomPayUI;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkDroidPlugin;
import com.lannoria.plugin.zgads.AdsDispatcher;
import com.lannoria.plugin.zgads.IAdPluginCallBack;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.FileUtils;
import com.melrevo.utils.JSONUtils;
import com.melrevo.utils.ResUtils;
import com.melrevo.widget.ZGToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class GameSDKJava {
    public static GameApp sGameApp;
    /**
     * Static game id, version and channel record. onCreate intent extras, setGameId, pay defaults,
     * handler message 9 and the login result all read or write it, so it must be assigned before
     * any of them runs.
     */
    public static GameBaseInfo sGameBaseInfo;
    public static final String buildType = "release";
    public static final String GAME_SDK_VERSION = "101001";
    private static final String TAG = "GameSDKJava";

    /**
     * Null until setGameEngine is called; most lifecycle methods call into it without a null
     * check.
     */
    public GameEngine mGameEngine;
    private Activity mActivity;
    private FrameLayout mFrameLayout;

    /**
     * Process-wide SDK singleton taken once in the constructor; every lifecycle call, login, init
     * and pay goes through it.
     */
    private ZGSDK mSdk;

    /**
     * Set when sequential message 2 (platform login done) arrives; until then, push messages (17)
     * are queued in pushCache instead of being sent to the engine.
     */
    private boolean isSDKLogin = false;

    //push相关代码
    private List<String> pushCache = new ArrayList<>();
    /**
     * Registered in onResume and unregistered and nulled in onPause, so there is one live
     * registration per resumed period.
     */
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Launch deep link held by message 16 until game login (message 5) sends it; the empty string
     * means none, and it must never be null because isEmpty is called on it.
     */
    private String deepLinkProtocol = "";

    /**
     * Set by message 4; until the game has loaded, resume and pause notifications are not sent to
     * the engine.
     */
    private boolean hasLoadGame = false;

    private final int REQUEST_FINISH = 3;
    /**
     * When false, the Andgame launch, the APK update check and the splash ad are all skipped.
     */
    private boolean isHostgame;


    //Android效果
    private AlertDialog mLoadingDialog;
    /**
     * Non-null only after the landscape nine-grid dialog was built; onCreate uses it to schedule
     * that dialog's dismissal.
     */
    private ImageView imageView;
    /**
     * True only when showLoadingDialog created mLoadingDialog, which selects the timed dismissal
     * branch in onCreate.
     */
    private boolean isUseAndroidUtils;
    private AlertDialog alertDialog;
    /**
     * Set by HomeKeyReceiver when the user leaves with the home key; onResume consumes it once to
     * report the return.
     */
    private boolean isHomeKey;
    /**
     * Registered in onCreate for close-system-dialogs broadcasts and unregistered in onDestroy.
     */
    private HomeKeyReceiver receiver;


    /**
     * Defaults to host-game mode, which enables the Andgame launch, the update check and the
     * splash ad.
     */
    public GameSDKJava(Activity activity, FrameLayout pfl) {
        this(activity, pfl, true);
    }

    /**
     * 构造函数中mGameEngine为空，必须手动调用setGameEngine
     */
    public GameSDKJava(Activity activity, FrameLayout pfl, boolean isHostgame) {
        this.isHostgame = isHostgame;
        mActivity = activity;
        mFrameLayout = pfl;
        mSdk = ZGSDK.getInstance();
        // Published at once so the static PlatEX bridge can reach this instance; onResume
        // publishes it again because the activity may be recreated.
        PlatEX.setGameSdk(this);
        if (isHostgame) {
            //for Andgame
            boolean hasAndgame = ZGSDKForLannoRia.hasAndGame();
            if (hasAndgame) {
                launcherAndGameActivity(activity);
            }
        }
    }

    //for Andgame
    private void launcherAndGameActivity(Activity activity) {
        // Starts a fixed launcher component inside this app's own package with an explicit intent.
        // When that activity is not declared, startActivity throws and the error is only logged,
        // so construction still completes.
        try {//安自动启动游戏SDK的hub
            Intent intent = new Intent(Intent.ACTION_MAIN);//android.intent.action.MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(activity.getPackageName(), "cn.cmgame.billing.api.GameOpenActivity");
            intent.setComponent(cn);
            activity.startActivity(intent);
        } catch (Exception e) {
            ZGLog.e("andGame", "no GameOpenActivity");
        }
    }

    /**
     * Must be called before onCreate; showLoadingDialog, onCreate and the message handlers use the
     * engine.
     */
    public void setGameEngine(GameEngine engine) {
        mGameEngine = engine;
    }

    /**
     * Both handlers are created in onCreate, so anything that posts to them, such as deep links
     * from onNewIntent or protocol callbacks, assumes onCreate has already run.
     */
    private Handler mFuncHandler;
    private Handler mSequHandler;

    /**
     * The order matters: the loading UI is shown first, intent extras then override game info,
     * handlers are built and published before anything posts to them, and the engine is created
     * before the SDK start-up calls.
     */
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        showLoadingDialog();

        // Home-key detection relies on close-system-dialogs broadcasts carrying a "homekey"
        // reason.
        receiver = new HomeKeyReceiver();
        mActivity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // 设置定时关闭LoadingDialog
        if (isUseAndroidUtils) {
            // The dialog from AndroidUtils is dismissed 2 s after creation unless the splash ad
            // callback has already dismissed and nulled it.
            final Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                    mHandler.removeCallbacks(null);
                }
            }, 2*1000);
        } else {
            //九宫格的时候
            if (null != imageView) {
                // Nine-grid path: the landscape AlertDialog is dismissed 2 s later through the
                // image view's own message queue.
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != alertDialog) {
                            alertDialog.dismiss();
                        }
                    }
                }, 2*1000);
            }
        }

        // Zero means the launcher passed no game id, so the configured id is left untouched.
        int currentGameId = 0;
        // 若是启动游戏时带的参数，设置
        if (null != intent) {
            // 设置游戏ID，用于区分不同的游戏
            currentGameId = intent.getIntExtra("game_id", 0);
            if (currentGameId != 0) {
                setGameId(currentGameId);
            }
            // 设置游戏版本信息
            int gameVersion = intent.getIntExtra("game_version", 0);
            // A zero version means "not supplied"; any other value overrides the configured
            // version.
            if(gameVersion != 0) {
                sGameBaseInfo.setGameVersion(gameVersion);
            }

            //接收启动方传入的渠道值
            String channel = intent.getStringExtra("game_channel");
            // The launcher's channel replaces the configured one only when it is non-empty.
            if (! TextUtils.isEmpty(channel)) {
                sGameBaseInfo.setChannel(channel);
            }


            Bundle userbundle = intent.getBundleExtra("user_info_bundle");
            if (null != userbundle) {
                // Setting the class loader lets the Bundle unmarshal the app's own Parcelable
                // ZGUserInfo class, which the Bundle's default loader may not resolve.
                userbundle.setClassLoader(this.getClass().getClassLoader());
                ZGUserInfo zguser = userbundle.getParcelable("user_info");
                ZGSDKForLannoRia.setUserInfo(zguser);
            }

            //云游戏上报启动渠道
            ZGSDKForLannoRia.addAppExtInfo("fromGameCenter", intent.getBooleanExtra("fromGameCenter", false));

            //支持直接传入json格式的userinfo登录
            DevDefine.sUserJson = intent.getStringExtra("user_json");
        }
        // Built here rather than in the constructor, and before PlatEX gets them and before the
        // launch deep link is posted to mSequHandler below.
        mFuncHandler = buildFunctionHandler();
        mSequHandler = buildSequentialHandler();

        PlatEX.mFuncHandler = mFuncHandler;
        PlatEX.mSequHandler = mSequHandler;

        if( 0 != currentGameId) {
            setGameId(currentGameId);
        }


        /*实现首次启动*/
        setFirstLaunchTag(mActivity);


        // Engine first, then SDK start-up init and onCreate; the engine must already be set
        // through setGameEngine.
        mGameEngine.onActivityCreate();
        mSdk.startUpInit(mActivity);
        mSdk.onCreate(mActivity);

        // The update check runs only for a host game, and its result callbacks do nothing.
        if (isHostgame) {
            //检查更新
            ZGSDKForLannoRia.checkApkUpdate(mActivity, new IZGCallback() {
                @Override
                public void onFinished(String jsonValue) {

                }

                @Override
                public void onError(ZGErrorCode code, String jsonValue) {

                }
            });
        }

        //widget 广告初始化
        if (AndroidUtils.isConnected(mActivity)) {
            // Ads are initialised now when online; otherwise the one-shot network listener below
            // starts them after the first later connection.
            ZGSDKHelper.initAds(mActivity);
        } else {
            //网络连接恢复后再初始化广告
            registerNetWorkListener(mActivity, new IPluginCallback() {
                @Override
                public void onFinished(ZGErrorCode result, String jsonString) {
                    // registerNetWorkListener only ever reports SUCCEED, and only after
                    // connectivity returns.
                    if (result == ZGErrorCode.SUCCEED) {
                        ZGSDKHelper.initAds(mActivity);
                    }
                }
            });
        }

        //传递启动时带的DeepLink参数
        if (null != intent) {
            Uri uri = intent.getData();
            if (null != uri) {
                Log.e("deeplink OnCreate", uri.toString());
                // Sent as message 16 rather than 15 so the handler holds the launch deep link
                // until the game has logged in (message 5).
                mSequHandler.sendMessage(mSequHandler.obtainMessage(16, uri.toString()));
            }
        }

        //自定义推送服务初始化
        new ThirdSdkPush().invoke("onCreate", new Class[]{Bundle.class, Intent.class},
                new Object[]{savedInstanceState, intent});
    }


    /**
     * Deep links from onNewIntent use message 15, which forwards at once when an engine is set,
     * unlike the launch link, which waits for login.
     */
    private void sendDeeplinkParams(Intent intent) {
        Uri uri = intent.getData();
        if (null != uri) {
            mSequHandler.sendMessage(mSequHandler.obtainMessage(15, uri.toString()));
        }
    }


    /**
     * 设置系统广播监听网络变化的广播，有网络状态变化就会被监听到
     */
    private void registerNetWorkListener(final Context context, final IPluginCallback callback) {
        // With a null context nothing is registered and the callback is never called.
        if (null == context) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // The first delivery is ignored because registering for the sticky connectivity broadcast
        // can deliver the last known state at once; only a later change that finds the device
        // connected fires the callback.
        BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
            private boolean first = true;

            @Override
            public void onReceive(Context paramAnonymousContext, Intent intent) {
                if (this.first) {
                    this.first = false;
                    return;
                }
                ZGLog.e(TAG, "network state change");
                if (("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
                        && (AndroidUtils.isConnected(paramAnonymousContext))) {
                    ZGLog.e(TAG, "net work connected");
                    try { //停止监听网络状态广播
                        // The receiver unregisters itself on the first connected change, so the
                        // callback fires at most once; a failed unregister is swallowed.
                        paramAnonymousContext.getApplicationContext().unregisterReceiver(this);
                    } catch (IllegalArgumentException localIllegalArgumentException) {
                    } catch (Throwable localThrowable) {
                    }

                    if (null != callback) {
                        callback.onFinished(ZGErrorCode.SUCCEED, null);
                    }
                }
            }
        };
        // Registered on the application context, the same context used to unregister in onReceive.
        context.getApplicationContext().registerReceiver(netWorkReceiver, filter);
    }


    /**
     * The same string is parsed twice: Gson gives the personalized flag and goods id, and a
     * JSONObject drives the key copy into ZGPayInfo. If either parse fails or yields null,
     * including a null string, the callback gets PAY_PARAM_ERROR.
     */
    public void pay(Context context, final IZGCallback callback, String str) {
        // 如果是接入的话，需要传一串json过来，例如：
        //{
        //    "goodsid": 21,
        //    "goodsname": "古堡有牛",
        //    "goodsdesc": "售卖牛的道具",
        //    "orderId": "01047890056730970640",
        //    "price": "100.00",
        //    "extra": "123456",
        //    "paySign": "",
        //    "personalized": 1
        //}
        //
        //如果"personalized"为1，那么就会调用我们提供给游戏方的接入接口，需要游戏方将使用接口创建出来的view实现到layout中，然后sdk端实现显示其创建出来的view
        //
        //如果"personallized"为0，或者此字段为空，则走默认流程，显示我们提供的计费界面
        PayInfo payInfo = null;
        JSONObject jsonObject = null;
        try {
            payInfo = new Gson().fromJson(str, PayInfo.class);
            jsonObject = JSONUtils.string2JSON(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (payInfo != null && jsonObject != null) {
            ZGPayInfo zgPayInfo = new ZGPayInfo();
            // Keys match case-insensitively. orderId, price, goodsname, goodsdesc and paySign go
            // to setters, and every other key is copied to extras under its own spelling. For
            // example, {"goodsid":21,"price":"100.00","extra":"123456"} sets price "100.00" and
            // extras itemId "21", goodsid "21" and extra "123456".
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equalsIgnoreCase("orderId")) {
                    zgPayInfo.setOrderId(jsonObject.optString(key));
                } else if (key.equalsIgnoreCase("price")) {
                    zgPayInfo.setPrice(jsonObject.optString(key));
                } else if (key.equalsIgnoreCase("goodsname")) {
                    zgPayInfo.setGoodsname(jsonObject.optString(key));
                } else if (key.equalsIgnoreCase("goodsdesc")) {
                    zgPayInfo.setGoodsdesc(jsonObject.optString(key));
                } else if (key.equalsIgnoreCase("paySign")) {
                    zgPayInfo.setPaySign(jsonObject.optString(key));
                } else {
                    if (key.equalsIgnoreCase("goodsid")) {
                        zgPayInfo.addExtraKV("itemId", jsonObject.optString(key));
                    }
                    // goodscount both sets the numeric count and adds an itemNum alias before the
                    // generic copy below also stores it as goodscount.
                    if (key.equalsIgnoreCase("goodscount")) {
                        zgPayInfo.setCount(jsonObject.optInt(key));
                        zgPayInfo.addExtraKV("itemNum", jsonObject.optString(key));
                    }
                    zgPayInfo.addExtraKV(key, jsonObject.optString(key));
                }
            }
            // Game id, charge game id and game version come from sGameBaseInfo only when the pay
            // JSON did not already supply them, so the caller's values win.
            if (!zgPayInfo.getExtra().containsKey("gameId")) {
                zgPayInfo.addExtraKV("gameId", sGameBaseInfo.getGameId());
            }
            if (!zgPayInfo.getExtra().containsKey("chargeGameId")) {
                zgPayInfo.addExtraKV("chargeGameId", sGameBaseInfo.getGameId());
            }
            if (!zgPayInfo.getExtra().containsKey("gameVersion")) {
                zgPayInfo.addExtraKV("gameVersion", sGameBaseInfo.getGameVersion());
            }
            // Personalized orders use a custom pay UI that the engine renders through the
            // ON_PAY_CUSTOM_UI event; all others use the SDK's default pay screen.
            if (payInfo.isPersonalized()) {
                ZGSDKForLannoRia.pay(context, callback, zgPayInfo, buildCustomUI(payInfo.getGoodsid()));
            } else {
                mSdk.pay(context, callback, zgPayInfo);
            }
        } else {
            callback.onError(ZGErrorCode.PAY_PARAM_ERROR, "payInfo not json string");
        }
    }


    /**
     * The returned UI's onShow maps the SDK's order data into the JSON the engine expects. It
     * renames descr to desc and descr1 to htmlMsg and carries the goods id captured when the order
     * was placed.
     */
    private ICustomPayUI buildCustomUI(final int goodsId) {
        return new ICustomPayUI() {
            @Override
            public void onShow(final String orderId, JSONObject jsonObject) {
                try {
                    JSONObject json = new JSONObject();
                    String payTypeName = jsonObject.optString("payTypeName");
                    json.putOpt("order", orderId);
                    json.putOpt("goodsid", goodsId);
                    json.putOpt("desc", jsonObject.optString("descr"));
                    json.putOpt("htmlMsg", jsonObject.optString("descr1"));
                    json.putOpt("payType", jsonObject.optInt("payType"));
                    json.putOpt("payTypeName", payTypeName);
                    json.putOpt("payBtn", jsonObject.optInt("payBtn"));
                    // payList is added only when the order's pay type name equals the SDK's
                    // default pay type. recommendPay is used when present; otherwise the channel's
                    // supported types are joined with commas, and if there are none the key is
                    // left out.
                    if (!TextUtils.isEmpty(payTypeName) && payTypeName.equalsIgnoreCase(ZGSDKForLannoRia.getPayDefault())) {
                        String recommend_pay = jsonObject.optString("recommendPay");
                        if (TextUtils.isEmpty(recommend_pay)) {
                            String[] strings = ZGSDKForLannoRia.getChannelSupportPayType();
                            if (strings != null && strings.length > 0) {
                                json.putOpt("payList", array2String(strings));
                            }
                        } else {
                            json.putOpt("payList", recommend_pay);
                        }
                    }
                    ZGLog.i("OnEvent", "OnEvent 105: " + json.toString());
                    mGameEngine.engineOnEvent(JNIDefine.ON_PAY_CUSTOM_UI, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Joins with commas and no trailing separator, so {"a","b","c"} gives "a,b,c" and {"a"} gives
     * "a". The array must have at least one element; the only caller checks length > 0 first.
     */
    private String array2String(String[] strings) {
        String recommend_pay = "";
        for (int i = 0; i < strings.length - 1; i++) {
            recommend_pay += strings[i] + ",";
        }
        recommend_pay += strings[strings.length - 1];
        return recommend_pay;
    }


    /**
     * 当云支付平台支付触发时候
     *
     * @param guid
     */
    public void payByOrder(String guid) {
        ZGSDKForLannoRia.payByOrder(guid);
    }

    public void payByOrderCancel(String guid) {
        ZGSDKForLannoRia.payByOrderCancer(guid);
    }

    /**
     * Static so it can run before an instance exists. It writes the id to sGameBaseInfo and to
     * both the gameId and chargeGameId app ext keys, keeping pay extras and reports on the same
     * id.
     */
    public static void setGameId(int game_id) {
        sGameBaseInfo.setGameId(game_id);
        ZGSDKForLannoRia.addAppExtInfo("gameId", game_id);
        ZGSDKForLannoRia.addAppExtInfo("chargeGameId", game_id);
    }

    public void setGameVersion(int version) {
        sGameBaseInfo.setGameVersion(version);
    }

    /**
     * Each lifecycle forwarder calls the SDK first, then the engine, then analytics.
     */
    public void onStart() {
        mSdk.onStart(mActivity);
        mGameEngine.onActivityStart();

        ThirdSdkAnalytics.getInstance().onStart(mActivity);
    }

    /**
     * Besides forwarding, this re-publishes this instance, the engine and the handlers to PlatEX,
     * routes dispatcher protocols into the sequential handler, and sends any home-key return or
     * stored invite.
     */
    public void onResume() {
        mSdk.onResume(mActivity);
        mGameEngine.onActivityResume();
        if (hasLoadGame) {
            //上报游戏进入前台的状态码： 2004
            mGameEngine.engineOnEvent(JNIDefine.RESUME_NOTIFY, "");
        }

        ThirdSdkAnalytics.getInstance().onResume(mActivity);

        // 在onResume的时候重新传最新的引用，防止横竖屏切换或者Activity杀进程重启，引用不是最新的
        PlatEX.setGameSdk(this);
        // Re-publishing after each resume keeps PlatEX pointing at the current objects if the
        // activity was recreated.
        PlatEX.sGameEngine = mGameEngine;
        PlatEX.mFuncHandler = mFuncHandler;
        PlatEX.mSequHandler = mSequHandler;

        // Protocol strings from ProtocolDispatcher become sequential message 6, which the handler
        // forwards only after game login (message 5) has arrived; errors are ignored.
        ProtocolDispatcher.mCallback = new IZGCallback() {

            @Override
            public void onFinished(String jsonValue) {
                Message msg = mSequHandler.obtainMessage(6,
                        jsonValue);
                mSequHandler.sendMessage(msg);
            }


            @Override
            public void onError(ZGErrorCode code, String jsonValue) {
            }
        };
        // Local push delivery is told about every resume.
        LocalPushAgent.getInstance().onResume(mActivity);


        //网络状态监听注册
        netWorkStateReceiver = new NetWorkStateReceiver();
        // Paired with the unregister in onPause; onResume and onPause are expected to alternate.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(netWorkStateReceiver, filter);

        //百度SDK切换统计
        new ThirdSdkReflect().invoke("BAIDUMTJ", "onResume", new Class[]{Activity.class},
                new Object[]{mActivity});


        // The flag is cleared before reporting, so one home-key exit produces one
        // HOME_BACK_NOTIFY.
        if (isHomeKey) {
            isHomeKey = false;
            //上报游戏从Home键返回的状态码： 2006
            mGameEngine.engineOnEvent(JNIDefine.HOME_BACK_NOTIFY, "");
        }


        //发送暂存的邀请参数
        String invite = (String) (ZGSDKForLannoRia.getAppExtInfo().get("zg_invite_dp"));
        // A stored invite deep link is sent once and then removed from the app ext info so the
        // next resume does not resend it.
        if (null != invite && ! invite.isEmpty()) {
            PlatEX.sendInviteParams(invite);
            ZGSDKForLannoRia.getAppExtInfo().remove("zg_invite_dp");
        }
    }

    public void onRestart() {
        mSdk.onRestart(mActivity);
        mGameEngine.onActivityRestart();

        ThirdSdkAnalytics.getInstance().onRestart(mActivity);
    }

    /**
     * The pause notification is sent only after the game has loaded, mirroring onResume.
     */
    public void onPause() {
        mSdk.onPause(mActivity);
        mGameEngine.onActivityPause();
        if (hasLoadGame) {
            //上报游戏进入后台的状态码： 2005
            mGameEngine.engineOnEvent(JNIDefine.PAUSE_NOTIFY, "");
        }

        ThirdSdkAnalytics.getInstance().onPause(mActivity);

        // The null check together with nulling keeps unregister from running twice for one
        // registration.
        if (netWorkStateReceiver != null) {
            mActivity.unregisterReceiver(netWorkStateReceiver);
            netWorkStateReceiver = null;
        }

        //百度SDK切换统计
        new ThirdSdkReflect().invoke("BAIDUMTJ", "onPause", new Class[]{Activity.class},
                new Object[]{mActivity});
    }

    public void onStop() {
        mSdk.onStop(mActivity);
        mGameEngine.onActivityStop();

        ThirdSdkAnalytics.getInstance().onStop(mActivity);
    }

    /**
     * Analytics and SDK teardown run before the engine, and the home-key receiver is unregistered
     * last.
     */
    public void onDestroy() {
        ZGLog.e("zglife", "调用了destroy");
        //热云SDK退出统计
        new ThirdSdkReflect().invoke("REYUN", "onDestroy", new Class[]{Activity.class},
                new Object[]{mActivity});

        mSdk.onDestroy(mActivity);
        mGameEngine.onActivityDestroy();

        ThirdSdkAnalytics.getInstance().onDestroy(mActivity);

        // Unregistered only when it was registered, that is, when onCreate ran.
        if (null != receiver && null != mActivity) {
            mActivity.unregisterReceiver(receiver);
        }
    }

    /**
     * The SDK sees the intent first, then its deep link is queued as message 15 before push and
     * engine handling.
     */
    public void onNewIntent(Intent intent) {
        mSdk.onNewIntent(mActivity, intent);

        sendDeeplinkParams(intent);

        //自定义推送onNewIntent事件
        new ThirdSdkPush().invoke("onNewIntent", new Class[]{Activity.class, Intent.class},
                new Object[]{mActivity, intent});

        mGameEngine.onActivityNewIntent(intent);


        ThirdSdkAnalytics.getInstance().onNewIntent(mActivity, intent);
    }


    /**
     * Permission results go only to the SDK; the engine and analytics are not told.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        mSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean paramBoolean) {
        mSdk.onWindowFocusChanged(mActivity, paramBoolean);

        ThirdSdkAnalytics.getInstance().onWindowFocusChanged(mActivity, paramBoolean);
    }

    /**
     * The SDK and analytics always see the result. Request codes 102 to 104 go to the avatar flow,
     * and 106 carries a code-scan result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSdk.onActivityResult(mActivity, requestCode, resultCode, data);

        ThirdSdkAnalytics.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);

        switch (requestCode) {
            case 102:
            case 104:
            case 103: {
                // AvatarHelper receives the three request codes so it can tell which step of the
                // avatar flow returned.
                AvatarHelper.onActivityResult(mActivity, requestCode, resultCode,
                        data, 102, 103, 104,
                        new AvatarHelper.AvatarCallback() {
                            @Override
                            public void onSubmit(File file, JSONObject resultJson) {
                                // A ret other than 1 is a failed upload, and its data is shown as
                                // a toast. On success, data is the uploaded file's URL, and an
                                // empty URL is ignored.
                                int ret = resultJson.optInt("ret");
                                String message = resultJson.optString("data");
                                if (ret != 1) {
                                    ZGToast.showToast(mActivity, message);
                                    return;
                                }
                                if (!TextUtils.isEmpty(message)) {

                                    // Two names in PlatEX.mDirPath: file1 is the lowercase MD5 of
                                    // the URL text, and file2 is the file name taken from the URL.
                                    // The local file is renamed to file2 and then copied to file1.
                                    File file1 = new File(PlatEX.mDirPath,
                                            BaseUtils.md5Bytes(message.getBytes()).toLowerCase(Locale.getDefault()));
                                    File file2 = new File(PlatEX.mDirPath, BaseUtils.getFileNameFromUrl(message));
                                    file.renameTo(file2);
                                    FileUtils.copyFile(file2, file1);
                                    // The engine gets the full upload result JSON, not only the
                                    // URL.
                                    mGameEngine.engineOnEvent(JNIDefine.AVATAR_STORAGE_PATH, resultJson.toString());
                                    ZGToast.showToast(mActivity, mActivity.getString(R.string.cysdk_lannoria_upload_success));
                                }
                            }
                        });
            }
            break;

            case 106: //启动二维码扫描的result
                // Only a successful scan with data is reported. The event is {"message": scanned
                // text, "state": 1, "extra": ""}.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    String resultStr = data.getStringExtra(DECODED_CONTENT_KEY);
                    ZGLog.d("zgscan", resultStr);
                    //增加功能上报
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("message", resultStr);
                        obj.put("state", 1);
                        obj.put("extra", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (null != mGameEngine ) {
                        mGameEngine.engineOnEvent(JNIDefine.ON_SCAN_ZEBRA_CROSSING, obj.toString());
                    }
                }
                break;
        }
    }

    private static final String DECODED_CONTENT_KEY = "codedContent";

    /**
     * Chooses the loading UI from the requested orientation. Landscape on API 11 and up shows the
     * full-screen nine-grid dialog; other cases fall to the else branch, whose landscape dialog is
     * reached only below API 11. In portrait nothing is shown. The splash ad step then runs for
     * host games.
     */
    private void showLoadingDialog() {
        // Four landscape constants count as landscape: fixed, sensor, reverse and user landscape.
        int requestedOrientation = mActivity.getRequestedOrientation();
        boolean isLandscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && isLandscape) {
            //九宫格
            alertDialog =  new AlertDialog.Builder(mActivity, R.style.ZGLoadingDialogTheme).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
            Window window = alertDialog.getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            // The dialog sits at the bottom of the screen with its padding cleared, and its layout
            // and image view are found by resource name.
            window.setGravity(Gravity.BOTTOM);
            // 此处可以除去间隙
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setContentView(ResUtils.getLayout(mActivity, "cydt_loading_nine"));
            imageView = (ImageView) window.findViewById(ResUtils.getViewId(mActivity, "imageViewNine"));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            // With no engine yet, the method returns here, which also skips the splash ad step
            // below.
            if (null == mGameEngine) {
                return;
            }
            if (isLandscape) {
                mLoadingDialog = AndroidUtils.showCustomDialog(mActivity, mGameEngine.getDialogResID(), 0);
                isUseAndroidUtils = true;
                //此处为了使Dialog同设置时一样，隐藏虚拟按键，游戏中可正常显示！
                mLoadingDialog.getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // 设置Loading不可消失
                mLoadingDialog.setCancelable(false);
            }
        }


        // 如果有广告插件，则调用广告插件接口，展示广告
        if (isHostgame && !TextUtils.isEmpty(ZGBaseConfigHelper.getInstance().getBaseInfo().getAdsPlugin())) {
            // Ad init info cached under "zg_native_splash_ad_initinfo" is used only when its
            // adName equals one of the configured ad alias values and it has a non-empty
            // nativeSplashId. Each matching entry dispatches initAd to that ad plugin.
            ZGSDKConfig sdkConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
            String adInitinfostr = mActivity.getSharedPreferences(
                    "zg_native_splash_ad_initinfo", Context.MODE_PRIVATE).getString(
                    "zg_ad_initinfo", null);
            ZGLog.e("zgdebug", "本地：" + adInitinfostr);
            if (!TextUtils.isEmpty(adInitinfostr)) {
                try {
                    JSONObject adInitinfo = new JSONObject(adInitinfostr);
                    String adName = adInitinfo.optString("adName");
                    // Any parse or dispatch exception in this block is caught and printed, so a
                    // bad cached value only skips the ad.
                    if (!TextUtils.isEmpty(adName) && (sdkConfig != null) && (sdkConfig.getAdsIdAlias() != null)) {
                        SparseArray<String> ads = sdkConfig.getAdsIdAlias();
                        for (int i = 0; i < ads.size(); i++) {
                            String adPlugin = ads.get(ads.keyAt(i));
                            if (!TextUtils.isEmpty(adPlugin) && adPlugin.equals(adName)
                                    && !TextUtils.isEmpty(adInitinfo.optString("nativeSplashId"))) {
                                AdsDispatcher adsDispatcher = new AdsDispatcher(adPlugin);
                                adsDispatcher.invoke("initAd",
                                        new Class[]{Activity.class, JSONObject.class, IAdPluginCallBack.class},
                                        new Object[]{mActivity, adInitinfo, new IAdPluginCallBack() {
                                            @Override
                                            public void onFinish(int ret, String s, JSONObject jsonObject) {
                                                // A ret of 1 from the ad plugin dismisses and nulls
                                                // whichever loading dialog exists, so the later
                                                // timed dismissals find nothing to close.
                                                if (ret == 1) {
                                                    if (alertDialog != null) {
                                                        alertDialog.dismiss();
                                                        alertDialog = null;
                                                    }
                                                    if (mLoadingDialog != null) {
                                                        mLoadingDialog.dismiss();
                                                        mLoadingDialog = null;
                                                    }
                                                }
                                            }
                                        }});
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Returns {width, height} in real pixels including system bars. On API 17 and up it calls
     * getRealMetrics directly; below that it looks the method up by reflection, and if that fails
     * the fresh DisplayMetrics stays zero, giving {0, 0}.
     */
    private static int[] getScreenWH(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int widthPixels;
        int heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            widthPixels = displayMetrics.widthPixels;
            heightPixels = displayMetrics.heightPixels;
        } else {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            try {
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, metrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
        }
        return new int[]{widthPixels, heightPixels};
    }

    /**
     * Start-up state machine. Each message type is recorded in flags, and an action fires only
     * when the current message belongs to its group and every member of the group has arrived.
     * Several cases fall through on purpose so that game login (5) also releases the token,
     * protocol, deep link and push work.
     */
    private Handler buildSequentialHandler() {
        Handler.Callback callback = new Handler.Callback() {

            // Message types seen so far, where a missing entry counts as false. Some entries are
            // reset to false after use so that a group fires again only when that member arrives
            // again.
            SparseArray<Boolean> flags = new SparseArray<>();
            String protocol;
            String deviceToken;
            String loginstyle;
            String jspProtocol;
            boolean hideToast = false;

            @Override
            public boolean handleMessage(Message msg) {
                // Marked before the switch so isTrigger sees the current message as arrived.
                flags.put(msg.what, true);
                switch (msg.what) {
                    // Message 9 applies the new version, then falls into the 1/3 case so it can
                    // complete the login trigger.
                    case 9: // 游戏版本更新
                        if(null != msg.obj) {
                            sGameBaseInfo.setGameVersion(Integer.parseInt (msg.obj.toString()));
                        }
                        //注意：不要在此处添加break
                    case 1: // 初始化完成
                    case 3:
                        // Platform login starts only when 1, 3 and 9 have all arrived. For
                        // example, if 1 and 3 are already in and 9 arrives, loginPlat runs. Flag 1
                        // is then cleared so later 3 or 9 messages do not log in again until init
                        // reports again.
                        if (isTrigger(msg.what, 1, 3, 9)) {
                            flags.put(1, false);
                            loginPlat(hideToast, loginstyle);
                        }
                        break;
                    // Message 4 always takes the first branch. Message 2 completes login only if 4
                    // has already arrived; otherwise it schedules the 3 s timeout check.
                    case 2: // 平台登录完成
                    case 4: // 游戏加载完成
                        if (msg.what == 2) {
                            TimeStatistics.appendSdkUseTime();
                            isSDKLogin = true;
                        }
                        if (msg.what == 4) {
                            hasLoadGame = true;
                            // A String obj gives loginstyle and a Boolean obj gives hideToast;
                            // since there is one obj, at most one of them is set and the other
                            // takes its default.
                            loginstyle = msg.obj != null && msg.obj instanceof String ? (String) msg
                                    .obj : "";
                            hideToast = msg.obj != null && msg.obj instanceof Boolean ? (Boolean) msg.obj : false;
                            //支持云游戏自动填充用户信息
                            if (null != DevDefine.sUserJson) {
                                // A user JSON supplied at launch skips SDK init and platform
                                // login: success is reported at once, the dialog is closed, and
                                // plugins are initialised before the break.
                                loginGameBack(1, DevDefine.sUserJson);
                                //需要手动关闭CustomDialog
                                if (null != mLoadingDialog) {
                                    mLoadingDialog.dismiss();
                                    mLoadingDialog = null;
                                }

                                reportStartTime();

                                //初始化第三方SDK
                                initZGSDKPlugin(mActivity);
                                GameSdkHelper.initForPlugin(mActivity);

                                break;
                            }

                            // Online, SDK init starts and its success sends message 1; offline,
                            // the game is told at once that login failed with code 0.
                            if (AndroidUtils.isConnected(mActivity)) {
                                TimeStatistics.appendGameUseTime();
                                initDefault();
                            } else {
                                loginGameBack(0, null);
                            }
                        }  else if (isTrigger(msg.what, 2, 4)) {
                            if (!hideToast) {
                                loginGameBack(1, DevDefine.sUserJson);
                            }
                            //需要手动关闭CustomDialog
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                                mLoadingDialog = null;
                            }

                            //只有登录成功了，才需要做统计，统计一下启动时间
                            TimeStatistics.appendTime("loginGame");
                            reportStartTime();
                            initZGSDKPlugin(mActivity);
                            GameSdkHelper.initForPlugin(mActivity);

                        } else {
                            // Message 10 in 3 s reports failure unless platform login (2) or an
                            // account switch (11) has arrived by then.
                            mSequHandler.sendEmptyMessageDelayed(10, 3 * 1000);
                        }
                        break;
                    // Messages 5 and 7: the push token goes to the engine once both have arrived.
                    // Then flag 7 and the token are cleared so the same token is not sent twice.
                    case 5: // 游戏登录成功
                    case 7: // 推送token
                        if (msg.what == 7) {
                            deviceToken = (String) msg.obj;
                        }
                        if (isTrigger(msg.what, 5, 7) && !TextUtils.isEmpty(deviceToken)) {
                            flags.put(7, false);
                            if (null != deviceToken && !deviceToken.isEmpty() && null != mGameEngine) {

                                mGameEngine.engineOnEvent(JNIDefine.ON_GAME_TOKEN,
                                        deviceToken);
                            }
                            deviceToken = null;
                        }
                        //注意：此处不break，继续往下处理
                    case 6: // 插件回调协议
                        // Reached by 6 directly or by falling through from 5 and 7. The stored
                        // protocol is sent once 5 and 6 have both arrived, then flag 6 and the
                        // protocol are cleared.
                        if (msg.what == 6) {
                            protocol = (String) msg.obj;
                        }
                        if (isTrigger(msg.what, 5, 6) && !TextUtils.isEmpty(protocol)) {
                            flags.put(6, false);
                            // A push-originated protocol is trimmed and sent after a 3 s delay on
                            // a new Handler bound to the current thread; other protocols are sent
                            // at once.
                            if (null != protocol && protocol.contains("protocol_source=push")) {
                                final String pushProtocol = protocol;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 去掉末尾的推送来源标记
                                        String str = pushProtocol.substring(0, pushProtocol.length() - 21);
                                        if (null != mGameEngine) {
                                            mGameEngine.engineOnEvent(JNIDefine.ON_GAME_PROTOCOL, str);
                                        }
                                    }
                                }, 3 * 1000);
                            } else {
                                if (null != mGameEngine) {
                                    mGameEngine.engineOnEvent(JNIDefine.ON_GAME_PROTOCOL, protocol);
                                }
                            }
                            protocol = null;
                        }
                    // Falls through from the cases above, but this block acts only for message 13
                    // itself. It forwards the JSP protocol only if 5 has already arrived.
                    case 13: // jsp协议
                        if (msg.what == 13) {
                            jspProtocol = (String) msg.obj;
                            if (isTrigger(msg.what, 5, 13) && !TextUtils.isEmpty(jspProtocol)) {
                                flags.put(13, false);
                                if (null != mGameEngine) {
                                    mGameEngine.engineOnEvent(JNIDefine.ON_JSP_PROTOCOL, jspProtocol);
                                    ZGLog.v("zgjsp", "jsp 协议：" + jspProtocol);
                                }
                                jspProtocol = null;
                            }
                        }
                    // Message 15 forwards an onNewIntent deep link at once when an engine is set,
                    // using jspProtocol as temporary storage.
                    case 15: // onNewIntent带的DeepLink
                        if (msg.what == 15) {
                            jspProtocol = (String) msg.obj;
                            if (null != mGameEngine) {
                                PlatEX.sendInviteParams(jspProtocol);
                                jspProtocol = "";
                            }
                        }
                    // Message 16 stores the launch deep link. When 5 arrives, the stored link is
                    // sent once and reset to the empty string.
                    case 16: //解决Activity先启动产生DeepLink协议情况，数据需要暂存
                        if (msg.what == 16) {
                            deepLinkProtocol = (String) msg.obj;
                        }
                        if (msg.what == 5) {
                            Log.e("deeplink", "game login success");
                            //游戏逻辑处理完毕
                            if (null != mGameEngine && !deepLinkProtocol.isEmpty()) {
                                PlatEX.sendInviteParams(deepLinkProtocol);
                                deepLinkProtocol = "";
                            }
                        }
                    // Push messages go straight to the engine after platform login (message 2);
                    // before that, they are queued.
                    case 17: // 收到推送消息
                        if (msg.what == 17) {
                            String msgContent = (String) msg.obj;
                            if (isSDKLogin) {
                                if (null != mGameEngine) {
                                    Log.e("push", "send 2025 success msg = " + msgContent);
                                    mGameEngine.engineOnEvent(JNIDefine.SEND_PUSH_MESSAGE, msgContent);
                                }
                            } else {
                                pushCache.add(msgContent);
                            }
                        }

                        //设置推送别名
                        if (msg.what == 5) {
                            ZGUserInfo userInfo = mSdk.getUserInfo();
                            if (null != userInfo) {
                                Object[] args = new Object[]{mActivity, userInfo.getUserId()};
                                Log.e("push", "set alias success args = " + Arrays.toString(args));
                                //自定义推送设置别名
                                new ThirdSdkPush().invoke(
                                        "setAlias",
                                         new Class[]{Context.class, String.class}, args);
                            }
                            //发送缓存消息
                            if (pushCache.size() != 0) {
                                for (String msgContent : pushCache) {
                                    Log.e("push", "cache send 2025 success msg = " + msgContent);
                                    mGameEngine.engineOnEvent(JNIDefine.SEND_PUSH_MESSAGE, msgContent);
                                }
                            }
                            pushCache.clear();
                        }
                        break;
                    // Fires only if game load (4) has arrived, platform login (2) has not, and no
                    // account switch (11) has started; then failure code 0 is reported.
                    case 10: // 游戏登录超时检查
                        if (isTrigger(msg.what, 10, 4) && (!flags.get(
                                2, false)) && !(flags.get(
                                11, false))) {
                            loginGameBack(0, null);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }

            // 当前消息属于msgs之一，且msgs都已到达时返回true
            private boolean isTrigger(int curType, int... msgs) {
                boolean trigger = false;
                boolean complete = true;
                for (int i = 0; i < msgs.length; ++i) {
                    if (!trigger) {
                        trigger = (curType == msgs[i]);
                    }
                    // Missing flags default to false, so a type never received blocks the trigger.
                    complete &= flags.get(msgs[i], false);
                }
                return trigger && complete;
            }
        };

        return new Handler(callback);
    }

    private void reportStartTime() {
        TimeStatistics.getAllUseTime();
    }

    /**
     * 对外部提供的能力处理
     *
     * @return one Handler instance to execute one piece runnable code
     */
    private Handler buildFunctionHandler() {
        // Runs requests from outside on the handler's thread: 4 shows the web view, 5 removes it,
        // 11 switches the game and 12 starts a plugin game.
        Handler.Callback callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 4: // 显示WebView
                        ZenFitWebView.show(mActivity, mFrameLayout, (JSONObject) msg.obj,
                                new WebViewCallback() {

                                    // Web view pay and action callbacks are registered in
                                    // DevDefine under a key (35 for pay, the action id otherwise)
                                    // before the engine is asked, so the engine's later reply can
                                    // reach the web view.
                                    @Override
                                    public void pay(String payInfo, IZGCallback zgcallback) {
                                        DevDefine.addWebViewCallback(35, zgcallback);

                                        if (null != mGameEngine) {
                                            mGameEngine.enginePay(payInfo);
                                        }
                                    }

                                    @Override
                                    public void onEvent(int event, String message, IZGCallback zgcallback) {
                                        if (null != mGameEngine) {
                                            mGameEngine.engineOnEvent(event, message);
                                        }
                                    }

                                    @Override
                                    public void action(int action, String message, IZGCallback zgcallback) {
                                        DevDefine.addWebViewCallback(action, zgcallback);

                                        if (null != mGameEngine) {
                                            mGameEngine.engineAction(action, message);
                                        }
                                    }
                                });
                        break;

                    case 5: // 关闭WebView
                        ZenFitWebView.remove(mFrameLayout);
                        break;

                    // Cases 11 and 12 expect a String obj and call the engine without a null
                    // check.
                    case 11:
                        mGameEngine.switchGame((String) msg.obj);
                        break;

                    case 12:
                        mGameEngine.startApkplugGame((String) msg.obj);
                        break;

                    default:
                        break;
                }
                return false;
            }

        };

        return new Handler(callback);
    }

    /**
     * With no user JSON, the SDK login is started with hideToast and loginstyle as options. When a
     * user JSON already exists, platform login is reported done at once through message 2.
     */
    private void loginPlat(boolean hideToast, final String loginstyle) {
        if (TextUtils.isEmpty(DevDefine.sUserJson) || DevDefine.sUserJson == null) {
            PlatEX.reportNewbieRoadmap(mActivity, "200|2", true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("hideToast", hideToast);
                jsonObject.put("loginstyle", loginstyle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //云游戏自定义上报_SDK接入
            ReportConstant.reportData(5,
                    5008, "");
            mSdk.login(mActivity, new IZGCallback() {

                // Per-callback state: once set by an error while online, it stays true, and the
                // same callback object is reused for the account switch.
                boolean switchAccount;

                @Override
                public void onFinished(String content) {
                    GameSdkHelper.initAnalytics(mActivity);
                    //构造userJson，填充userInfo，此userJson同SDK生成userJson的方式
                    DevDefine.sUserJson = DevDefine.buildUserJson(mActivity, content);
                    // The user JSON is built before message 2 is posted, so the success path in
                    // the handler sees the new value.
                    mSequHandler.sendEmptyMessage(2);
                    TimeStatistics.appendTime("loginPlat");
                    ReportConstant.reportData(5,
                            5009, "");

                    //对登录返回的内容的解析
                    JSONObject jsonObject = JSONUtils.string2JSON(content);
                    // A channel in the login reply replaces the configured one, is added to app
                    // ext info, and is saved synchronously under "NEWCHANNEL" for plugins to read.
                    String cright = JSONUtils.getString(jsonObject, "channel");
                    if (! TextUtils.isEmpty(cright)) {
                        sGameBaseInfo.setChannel(cright);
                        ZGSDKForLannoRia.addAppExtInfo("channel", cright);

                        //持久化存储后，供插件使用
                        mActivity
                                .getSharedPreferences("NEWCHANNEL", Context.MODE_PRIVATE)
                                .edit()
                                .putString("channel", cright).commit();
                    }


                    //热云登录时内容统计上报_热云接入
                    boolean isGuest = jsonObject != null ? jsonObject.optBoolean("isGuest") : false;
                            // A guest login sends an extra first-request event; every login sends
                            // the success event.
                            if (isGuest) {
                                ThirdSdkAnalytics.getInstance().onEvent(mActivity, "ry_firstRequest");
                            }
                            ThirdSdkAnalytics.getInstance().onEvent(mActivity, "ry_loninSuccess", "");
                }


                @Override
                public void onError(ZGErrorCode code, String value) {
                    // An error while offline on first use leaves switchAccount false, and nothing
                    // is reported to the game.
                    if (!switchAccount && AndroidUtils.isConnected(mActivity)) {
                        switchAccount = true;
                    }
                    if (switchAccount) {
                        if (null != value) {
                            JSONObject json = JSONUtils.string2JSON(value);
                            if (null != json) {
                                int ret = json.optInt("ret");
                                // A ret of -3 while online sends 11, which stops the pending
                                // timeout from reporting failure, and then starts an account
                                // switch that reports back to this same callback.
                                if (ret == -3 && AndroidUtils.isConnected(mActivity)) {
                                    mSequHandler.sendEmptyMessage(11);
                                    mSdk.switchAccount(mActivity, this);
                                }
                            }
                        }
                        if (null != mGameEngine) {
                            // State 3 is a cancelled account switch and state 2 a cancelled login;
                            // everything else is 0. An empty message is given a default text.
                            int state = 0;
                            String msg = value;
                            if (code == ZGErrorCode.SWITCH_ACCOUNT_CANCLE) {
                                state = 3;
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "switch account cancel";
                                }
                            } else if (code == ZGErrorCode.LOGIN_CANCLE) {
                                state = 2;
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "slogin cancel";
                                }
                            } else {
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "login failed";
                                }
                            }
                            //云游戏自定义上报_SDK接入
                            ReportConstant.reportData(5,
                                    5010, "");

                            loginGameBack(state, msg);
                        }
                    }
                }

            }, jsonObject);
        } else {
            mSequHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Pending report data is cleared first; the result reaches PlatEX only when an engine is set.
     */
    private void loginGameBack(int errorCode, String value) {
        // 清理所有上报数据
        ReportConstant.reportData();

        if (null != mGameEngine) {
            PlatEX.onNewLoginBack(errorCode, value);
        }
    }

    private void initZGSDKPlugin(Activity activity) {
        mSdk.initPlugin(activity);
    }

    /**
     * Success posts message 1, which starts platform login only once 3 and 9 have also arrived.
     * Failure reports code 0 with the SDK message or "init failed".
     */
    private void initDefault() {

        PlatEX.reportNewbieRoadmap(mActivity, "200|0", true);

        PlatEX.reportGameDataOffline(mActivity);

        //云游戏自定义上报_SDK接入
        ReportConstant.reportData(5,
                5005, "");


        mSdk.init(mActivity, new IZGCallback() {
            @Override
            public void onFinished(String jsonValue) {
                mSequHandler.sendEmptyMessage(1);
                TimeStatistics.appendTime("InitDefaultSucc");
                //云游戏自定义上报_SDK接入
                ReportConstant.reportData(5,
                        5006, "");
            }

            @Override
            public void onError(ZGErrorCode code, String msg) {
                //云游戏自定义上报_SDK接入
                ReportConstant.reportData(5,
                        5007, "");

                if (TextUtils.isEmpty(msg)) {
                    msg = "init failed";
                }
                loginGameBack(0, msg);
            }
        });
    }

    /**
     * The first online launch without "lanucher_time" stores first_launch true, and the next
     * online launch turns it false for good. Offline launches, or any launch once "lanucher_time"
     * exists, change nothing.
     */
    private void setFirstLaunchTag(Context context) {
        BasePrefsUtils.getInstance();

        SharedPreferences prefs1  = context.getSharedPreferences("first_launch", Context.MODE_PRIVATE);
        if (AndroidUtils.isConnected(mActivity) && !prefs1.contains("lanucher_time")) {
            if (!prefs1.contains("first_launch")) {
                prefs1.edit().putBoolean("first_launch", true).commit();
            } else {
                if (prefs1.getBoolean("first_launch", false)) {
                    prefs1.edit().putBoolean("first_launch", false).commit();
                }
            }
        }
    }



    //Android 插件检测安装
    public String checkDroidApkInstall(String packageName) {
        JSONObject json = JSONUtils.string2JSON(packageName);
        String versionName = "";
        if (null != json) {
            String temp = json.optString("packageName");
            try {
                PackageInfo packageInfo = new ThirdSdkDroidPlugin().getPackageInfo(temp, 0);
                if (packageInfo != null) {
                    versionName = new ThirdSdkDroidPlugin().getPackageInfo(temp, 0).versionName;
                }
            } catch (Exception e) {

            }
        }
        return versionName;
    }

    //Android 安装插件
    public void installDroidApk(String path) {
            JSONObject json = JSONUtils.string2JSON(path);
            JSONObject json2 = new JSONObject();
            if (null != json) {
                String plugApkPath = json.optString("plugApkPath");
                String packageName = json.optString("packageName");
                try {
                    //增加安装的包名
                    json2.put("packageName", packageName);
                    File file = new File(plugApkPath);
                    if (!file.exists()) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.cysdk_lannoria_file_empty), Toast.LENGTH_SHORT).show();
                        //安装apk时返回的状态：文件不存在
                        json2.put("code", 0);
                        json2.put("reason", "文件不存在");
                        mGameEngine.engineOnEvent(JNIDefine.INSTALL_DROID_APK_EVENT, json2.toString());
                    } else {
                        PackageInfo packageInfo = mActivity.getPackageManager().getPackageArchiveInfo(plugApkPath, 0);
                        // The archive's own package name must equal the requested one; otherwise
                        // code 0 is reported and nothing is installed.
                        if(packageInfo == null || ! TextUtils.equals(packageInfo.packageName, packageName)) {
                            json2.put("code", 0);
                            json2.put("reason", "文件包名不一致");
                            mGameEngine.engineOnEvent(JNIDefine.INSTALL_DROID_APK_EVENT, json2.toString());
                            return ;
                        }


                        // An already installed plugin is not reinstalled; code 1 is reported with
                        // its installed versionName.
                        if (new ThirdSdkDroidPlugin().getPackageInfo(packageInfo.packageName, 0) != null) {
                            json2.put("code", 1);
                            String versionName = new ThirdSdkDroidPlugin().getPackageInfo(packageInfo.packageName, 0).versionName;
                            json2.put("reason", versionName);
                            mGameEngine.engineOnEvent(JNIDefine.INSTALL_DROID_APK_EVENT, json2.toString());
                        } else {
                            // An install result of 1 counts as success, with the new versionName
                            // as reason when it can be read and the code otherwise; any other
                            // result is reported with code 0 and that result.
                            int code = new ThirdSdkDroidPlugin().installPackage(plugApkPath, 0);
                            if (code == 1) {
                                json2.put("code", 1);
                                if (new ThirdSdkDroidPlugin().getPackageInfo(packageInfo.packageName, 0) != null) {
                                    String versionName = new ThirdSdkDroidPlugin().getPackageInfo(packageInfo.packageName, 0).versionName;
                                    json2.put("reason", versionName);
                                } else {
                                    json2.put("reason", code);
                                }
                                mGameEngine.engineOnEvent(JNIDefine.INSTALL_DROID_APK_EVENT, json2.toString());
                            } else {
                                //apk安装失败
                                json2.put("code", 0);
                                json2.put("reason", code);
                                mGameEngine.engineOnEvent(JNIDefine.INSTALL_DROID_APK_EVENT, json2.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ZGToast.showToast(mActivity, mActivity.getString(R.string.cysdk_lannoria_install_fail_parmas_lose));
            }
    }


    //Android 卸载插件
    public int uninstallDroidApk(String packageName) {
        JSONObject json = JSONUtils.string2JSON(packageName);
        if (null != json) {
            String temp = json.optString("packageName");
            return new ThirdSdkDroidPlugin().deletePackage(temp, 0);
        } else {
            //参数丢失
            return 2;
        }
    }

    /**
     * Turns the home-key reason of close-system-dialogs broadcasts into HOME_LEAVE_NOTIFY and sets
     * isHomeKey, which onResume turns into HOME_BACK_NOTIFY.
     */
    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                ZGLog.e("zgdebug", "-HomeKeyReceiver-- " + reason);
                if (reason != null && reason.equals("homekey")) {
                    ZGLog.e("zgdebug", "---\u662fhome\u952e\u55f7");
                    mGameEngine.engineOnEvent(JNIDefine.HOME_LEAVE_NOTIFY, "");
                    isHomeKey = true;
                }
            }
        }
    }


}
