/*
 * Adapts one ad platform to the plugin interfaces by holding its sub-plugins in sPlugins, keyed by
 * ad type, and routing calls to them. privateInit shares mAdCacheList with each sub-plugin, saves
 * the init info and calls the overridable init. Only when init reports 14 does mHasInit turn true
 * and the sub-plugins get initialized on the main thread, with type 4 possibly waiting for Wi-Fi.
 * displayAd and removeAd look up the sub-plugin by curAdsId and dispatch on its abstract class on
 * the main thread, displayAd only after that successful init. Lifecycle calls are fanned out, and
 * the report helpers add ids read from the saved init info.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.melrevo.log.ZGLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONObject;

public class AdAdapter implements IAdPlugin, IActivityAd {
    public static final String TAG = "ads_info";

    /**
     * Only read here, for logs and getAdsId; it stays 0 unless a subclass sets it.
     */
    protected int mAdsId;
    /**
     * Set true only by an init result of 14 and never reset; displayAd refuses with code 15 while
     * it is false.
     */
    protected boolean mHasInit = false;

    /**
     * Shared by reference with every AdRootInherit sub-plugin through setCacheList2, so types they
     * add, such as 7 from AIconNativeJson, show up in getAdsCache. Vector's synchronized methods
     * matter because preloads may be retried from a work thread.
     */
    protected Vector<Integer> mAdCacheList = new Vector<Integer>();
    /**
     * Maps ad type to sub-plugin. This class never adds to it, so it must be filled before
     * initCacheList and privateInit run, or those plugins miss the shared cache list. Being a
     * HashMap, its iteration order is unspecified.
     */
    protected Map<Integer, Object> sPlugins = new HashMap<Integer, Object>();

    /**
     * Null until privateInit gets non-null info; the report helpers add nothing while it is null.
     */
    private JSONObject mAdsInitInfo;


    public int getAdsId() {
        return mAdsId;
    }

    @Override
    public void initApp(Application activity) {
        // Shares the cache list early; privateInit repeats this only if it has not happened yet.
        initCacheList();
    }

    /** 私有初始化 */
    public void privateInit(final Activity activity, final JSONObject adsInitInfo, final IAdPluginCallBack callback) {
        // Runs at most once per adapter, since isInitCache is never cleared.
        if (!isInitCache) { // 缓存尚未初始化时先初始化
            initCacheList();
        }

        // Null info ends with code 15 before anything is saved or init is called, so mHasInit
        // stays false; callback is used without a null check and must be non-null.
        if (adsInitInfo == null) {
            callback.onFinish(15, "adsInitInfo反射过程中丢失", null);
            return;
        }

        // 调用 初始化实体
        IAdPluginCallBack initCallback = new IAdPluginCallBack() {
            @Override
            public void onFinish(int resultCode, String errorLog, JSONObject jsonObject) {
                // Only 14 marks success and schedules sub-plugin init. Every code, success or not,
                // is still passed on, and the caller may hear 14 before the posted subPluginInit
                // runs.
                if (resultCode == 14) { // 初始化成功
                    mHasInit = true;
                    ZGLog.e(TAG, mAdsId + "初始化成功");
                    AdUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            subPluginInit(activity,adsInitInfo);
                        }
                    });
                }
                callback.onFinish(resultCode,errorLog,jsonObject);
            }
        };

        // Saved before init, so results reported synchronously already find it for reporting.
        mAdsInitInfo = adsInitInfo; // 该参数在上报时使用
        ZGLog.e(TAG,mAdsId+" 初始化参数:"+adsInitInfo);
        // The default init is empty and never calls back, so a subclass must report 14 through
        // initCallback for display to work.
        init(activity,adsInitInfo,initCallback);
    }

    private boolean isInitCache = false;
    // 初始化缓存
    private void initCacheList() {
        for (Map.Entry<Integer, Object> entry : sPlugins.entrySet()) {
            Object object = entry.getValue();
            if (object instanceof AdRootInherit) {
                Log.e(TAG, mAdsId + " - " + entry.getKey());
                ((AdRootInherit) object).setCacheList2(mAdCacheList);
            }
        }
        isInitCache = true;
    }

    /** 子类重写初始化 - 先于子插件初始化 */
    @Override
    public void init(Activity activity, JSONObject adsInitInfo, IAdPluginCallBack callback) {}

    public void initAd(Activity activity, JSONObject adsInitInfo, IAdPluginCallBack callback) {}


    /** 获取子插件广告类型 */
    @Override
    public int[] getSupportAdType() {
        // Copies the keys into an int array in HashMap order; for example, plugins under 1 and 4
        // give {1, 4} or {4, 1}. An empty map gives a zero-length array.
        Set<Integer> subAdSets = sPlugins.keySet();
        int count = subAdSets.size();
        if (count > 0) {
            int[] supportAdType = new int[count];
            Integer[] keyArray = subAdSets.toArray(new Integer[count]);
            for (int i = 0; i < keyArray.length; i++) {
                supportAdType[i] = keyArray[i];
            }
            return supportAdType;
        } else {
            return new int[0];
        }
    }

    /** 获取缓存列表 */
    @Override
    public Vector<Integer> getAdsCache() {
        // Returns the live shared Vector, so changes by callers or sub-plugins are seen on both
        // sides.
        return mAdCacheList;
    }

    /** 子平台初始化 */
    private void subPluginInit(final Activity activity, final JSONObject adsInitInfo) {

        // Checked again because this runs later, posted to the main thread, and the activity may
        // have finished meanwhile; isDestroyed exists only from API 17.
        if (activity==null || activity.isFinishing()) {
            ZGLog.e(TAG, "activity is null or finish");
            return;
        }

        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            ZGLog.e(TAG, "activity isDestroyed");
            return;
        }

        for (Map.Entry<Integer, Object> entry : sPlugins.entrySet()) {
            int type = entry.getKey();
            final Object object = entry.getValue();
            if (object instanceof AdRootInherit) {
                ZGLog.e(TAG, mAdsId + "初始化 " + object);
                // 视频广告处理
                if (type == 4) {
                    // optInt gives 0 when videoCache is missing, so only an explicit 1 defers
                    // init: on Wi-Fi it starts now, otherwise it waits for a later switch to
                    // Wi-Fi.
                    int videoCache = adsInitInfo.optInt("videoCache");
                    if (videoCache == 1) { // 仅在wifi下缓存
                        if (AdUtils.isWifiConnect(activity)) { // 当前是wifi网络，直接初始化
                            realInitInvoke(activity,adsInitInfo,object);
                        } else {
                            // 注册wifi广播
                            registerWifiInit(type,activity,adsInitInfo,object);
                        }
                        continue; // 跳过下面的初始化，以免被初始化两次
                    }
                }
                // Values that are not AdRootInherit are skipped without a log.
                realInitInvoke(activity, adsInitInfo, object);
            }
        }
    }

    /** 真实初始化调动 */
    private void realInitInvoke(final Activity activity, final JSONObject adsInitInfo, final Object object) {
        // Repeated here because the Wi-Fi receiver may call this long after subPluginInit.
        if (activity==null || activity.isFinishing()) {
            ZGLog.e(TAG, "activity is null or finish");
            return;
        }

        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            ZGLog.e(TAG, "activity isDestroyed");
            return;
        }

        // Always posted to the main thread, even when reached from the receiver's work thread.
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((AdRootInherit) object).init(activity, adsInitInfo, new IAdPluginCallBack() {
                    @Override
                    public void onFinish(int resultCode, String errorLog, JSONObject jsonObject) {
                        // The result is only logged; no code, -8 included, changes adapter state
                        // or is passed on.
                        if (resultCode == -8) {
                            if (object != null) {
                                ZGLog.e(TAG, mAdsId +"子插件初始化成功 " + object);
                            }
                        }
                    }
                });
            }
        });
    }

    /** 广播注册 */
    private void registerWifiInit(final int type, final Activity activity, final JSONObject adsInitInfo, final Object object) {
        // Without a config context, the receiver is never registered and this type-4 sub-plugin
        // stays uninitialized.
        Context context = ZGBaseConfigHelper.getInstance().getContext();
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastReceiver receiver = new BroadcastReceiver() {

            // The first delivery after registering is ignored; only later changes are checked for
            // Wi-Fi.
            private boolean first = true;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (first) {
                    first = false;
                    return;
                }
                ZGLog.e(TAG, mAdsId + " 状态改变");
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    boolean isWifi = AdUtils.isWifiConnect(context);
                    if (isWifi) {
                        ZGLog.e(TAG, mAdsId + " 已经切换到wifi状态---------");
                        try {
                            // Unregistered on the first Wi-Fi change, on the same application
                            // context it was registered with, so later network changes do not
                            // repeat init. A failure to unregister is ignored.
                            context.getApplicationContext().unregisterReceiver(this);
                        } catch (Throwable e) {
                            // 接收器未注册
                        }
                        // 在工作线程中调动初始化操作
                        if (type == 4 && object != null) {
                            // Hops to the work thread, and realInitInvoke then posts back to the
                            // main thread.
                            AdUtils.runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    realInitInvoke(activity,adsInitInfo,object);
                                }
                            });

                        }
                    }
                }
            }
        };
        // Registered on the application context, so it stays active after the activity finishes;
        // realInitInvoke's checks then stop the init.
        context.getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    /** 广告展示接口 */
    @Override
    public void displayAd(final Activity activity, final int curAdsId, final JSONObject jsonObject, final IAdPluginCallBack callback) {
        ZGLog.e(TAG, mAdsId + " displayAd");

        // When not initialized the answer is code 15, and here the callback may be null; the later
        // checks call it unguarded.
        if (!mHasInit) {
            if (callback != null) {
                callback.onFinish(15, null, null);
            }
            return;
        }

        if (activity==null || activity.isFinishing()) {
            callback.onFinish(17, "activity is null or finish", null);
            return;
        }

        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            callback.onFinish(17, "activity isDestroyed", null);
            return;
        }

        try {
            // Exceptions thrown while posting are reported as code 6 with their message.
            AdUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    // The first matching abstract class wins. Banner, icon and icon-JSON types
                    // need a non-null jsonObject and get its placementId, while other types get
                    // jsonObject as is, even null. Example: a type-7 AIconNativeJson with no
                    // placementId key gets "" from optString, which its wrapper rejects with code
                    // 6.
                    if (sPlugins.containsKey(curAdsId)) {
                        Object object = sPlugins.get(curAdsId);
                        ZGLog.e(TAG, mAdsId + " 显示 " + object);
                        if (object instanceof ABanner) {
                            if (jsonObject != null) {
                                ((ABanner) object).displayBannerAd(activity, curAdsId, jsonObject.optString("placementId"), jsonObject, callback);
                            } else {
                                callback.onFinish(6, "jsonObject is null", null);
                            }
                        } else if (object instanceof AInterstitial) {
                            ((AInterstitial) object).displayInterstitialAd(activity, curAdsId, jsonObject, callback);
                        } else if (object instanceof AVideo) {
                            ((AVideo) object).displayVideoAd(activity, curAdsId, jsonObject, callback);
                        } else if (object instanceof AIconNative) {
                            if (jsonObject != null) {
                                ((AIconNative) object).displayIconAd(activity, curAdsId, jsonObject.optString("placementId"), jsonObject, callback);
                            } else {
                                callback.onFinish(6, "jsonObject is null", null);
                            }
                        } else if (object instanceof AIconNativeJson) {
                            if (jsonObject != null) {
                                ((AIconNativeJson) object).displayAIconNativeJsonAd(activity, curAdsId, jsonObject.optString("placementId"), jsonObject, callback);
                            } else {
                                callback.onFinish(6, "jsonObject is null", null);
                            }
                        } else if (object instanceof AInterstitialVideo) {
                            ((AInterstitialVideo) object).displayInterstitialVideoAd(activity, curAdsId, jsonObject, callback);
                        } else if (object instanceof AIconNativeInterstitial) {
                            ((AIconNativeInterstitial) object).displayNativeInterstitialAd(activity, curAdsId, jsonObject, callback);
                        } else {
                            // A registered object of no known ad class answers code 0.
                            if (callback != null) {
                                callback.onFinish(0, mAdsId + "没有" + curAdsId, null);
                            }
                        }
                    } else {
                        // A curAdsId not in sPlugins also answers code 0, with a different
                        // message.
                        ZGLog.e(TAG, mAdsId + "没有这种类型");
                        if (callback != null) {
                            callback.onFinish(0, mAdsId + "对象中找不到" + curAdsId, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFinish(6, e.getMessage(), null);
            }
        }

    }

    /** 广告移除 */
    @Override
    public void removeAd(final Activity activity, final int curAdsId, final JSONObject jsonObject, final IAdPluginCallBack callback) {
        // Unlike displayAd, removal does not require mHasInit.
        if (activity==null || activity.isFinishing()) {
            callback.onFinish(17, "activity is null or finish", null);
            return;
        }

        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            callback.onFinish(17, "activity isDestroyed", null);
            return;
        }

        try {
            AdUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only banner, icon and icon-JSON sub-plugins are removed; for any other type
                    // or a missing key, the callback is never called.
                    if (sPlugins.containsKey(curAdsId)) {
                        Object object = sPlugins.get(curAdsId);
                        ZGLog.e(TAG, mAdsId + "移除 " + object);
                        if (object instanceof ABanner) {
                            if (jsonObject != null) {
                                ((ABanner) object).removeAd(activity, curAdsId, jsonObject.optString("placementId"), jsonObject, callback);
                            } else {
                                callback.onFinish(6, "jsonObject is null", null);
                            }
                        } else if (object instanceof AIconNative) {
                            if (jsonObject != null) {
                                ((AIconNative) object).removeAd(activity, curAdsId, jsonObject.optString("placementId"), jsonObject, callback);
                            } else {
                                callback.onFinish(6, "jsonObject is null", null);
                            }
                        } else if (object instanceof AIconNativeJson) {
                            if (jsonObject != null) {
                                ((AIconNativeJson) object).removeAd(activity, curAdsId, jsonObject.optString("placementId"), jsonObject, callback);
                            } else {
                                callback.onFinish(6, "jsonObject is null", null);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Posting failures here answer code 19, not the 6 used by displayAd.
            callback.onFinish(19, e.getMessage(), null);
        }
    }

    /**
     * Empty: the callback is never invoked.
     */
    @Override
    public void checkAdState(Activity activity, final int curAdsId, final JSONObject jsonObject, final IAdPluginCallBack checkAdStateCallback) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    // 生命周期 begin
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        ZGLog.e(TAG, mAdsId + " onResume");
        // Every AdRootInherit sub-plugin gets onResume; AIconNativeJson uses it to set isVisible.
        for (Map.Entry<Integer, Object> entry : sPlugins.entrySet()) {
            Object object = entry.getValue();
            if (object instanceof AdRootInherit) {
                ((AdRootInherit) object).onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        ZGLog.e(TAG, mAdsId + " onPause");
        for (Map.Entry<Integer, Object> entry : sPlugins.entrySet()) {
            Object object = entry.getValue();
            if (object instanceof AdRootInherit) {
                ((AdRootInherit) object).onPause(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Forwarded to each sub-plugin; sPlugins and the cache list are left as they are.
        ZGLog.e(TAG, mAdsId + " onDestroy");
        for (Map.Entry<Integer, Object> entry : sPlugins.entrySet()) {
            Object object = entry.getValue();
            if (object instanceof AdRootInherit) {
                ((AdRootInherit) object).onDestroy(activity);
            }
        }
    }

    @Override
    public void onKillProcess(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean boo) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /** 初始化时附加参数 */
    @Override
    public void appendInitParam(Map<String, Object> params) {

    }

    /** 请求广告时附加参数 */
    @Override
    public void appendReqParam(Map<String, Object> params) {

    }

    /** 上报时附加广告平台的参数 */
    @Override
    public void appendReportParam(Map<String, Object>  params) {
        ZGLog.e(TAG, mAdsId + " appendReportParam");
        // Needs saved init info. appId is preferred, and "key" is used when appId is empty or
        // missing; for example, {"key":"k1"} adds adAppId "k1", and nothing is added when both are
        // empty.
        if (params!=null && mAdsInitInfo != null) {
            String adAppId = mAdsInitInfo.optString("appId"); // 用于上报
            if (TextUtils.isEmpty(adAppId)) {
                adAppId = mAdsInitInfo.optString("key");
            }
            if (!TextUtils.isEmpty(adAppId)) {
                params.put("adAppId",adAppId);
            }
        }

    }

    /** 上报时附加子插件平台的广告id */
    @Override
    public void appendSubPluginParam(final int curAdsId, Map<String, Object>  params) {
        ZGLog.e(TAG, mAdsId + " appendSubPluginParam");
        if (params!=null && mAdsInitInfo != null) {
            String value = null;
            // Maps curAdsId to its init-info key; for example, 4 reads incentivizedId. Any type
            // without a case, such as 6, leaves value null, so nothing is added.
            switch (curAdsId) {
                case 1:
                    value = mAdsInitInfo.optString("bannerId");
                    break;
                case 2:
                    value = mAdsInitInfo.optString("interstitialId");
                    break;
                case 3:
                    value = mAdsInitInfo.optString("splashId");
                    break;
                case 4:
                    value = mAdsInitInfo.optString("incentivizedId");
                    break;
                case 5:
                    value = mAdsInitInfo.optString("nativeId");
                    break;
                case 7:
                    value = mAdsInitInfo.optString("nativeJsonId");
                    break;
                case 8:
                    value = mAdsInitInfo.optString("interstitialVideoId");
                    break;
                case 9:
                    value = mAdsInitInfo.optString("nativeInterstitialId");
                    break;
            }

            if (!TextUtils.isEmpty(value)) {
                params.put("thirdPlacementId",value); // 以String格式传输
            }
        }

    }
}
