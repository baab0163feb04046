/*
 * Sets up the ATSDK ad network for the plugin layer and supplies the retry delay its ad plugins
 * use. Creating the singleton sets ads id 43 and registers the banner, interstitial, video and
 * interstitial-video singletons under keys 1, 2, 4 and 8 in sPlugins. init reads appId and key
 * from the config, runs an EU traffic check and initializes the SDK. It reports 14 on success and
 * 15 on missing credentials or a failed init.
 */
package com.lannoria.uparpu;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;
import com.anythink.core.api.NetTrafficeCallback;
import com.lannoria.plugin.zgads.AdAdapter;
import com.lannoria.plugin.zgads.AdUtils;
import com.lannoria.plugin.zgads.IAdPluginCallBack;
import com.melrevo.log.ZGLog;

import org.json.JSONObject;

public class AdSdk extends AdAdapter{

    private static final int baseTime = 6000; // 基础加载延迟 (毫秒)
    private static final int SlowDownTime = 6; // 超过该加载次数后开始减速

    private static AdSdk sInstance;

    private static final String TOP_ON_TAG = "TOP_ON";
    String appId = "";
    String appKey = "";

    public static synchronized AdSdk getInstance() {
        if (sInstance == null) {
            sInstance = new AdSdk();
        }
        return sInstance;
    }

    @Override
    public void initApp(Application app){
        // Application.getProcessName exists only from API 28. In any process other than the main
        // one, the WebView data directory gets the process name as a suffix, because several
        // processes of one app may not share a WebView data directory.
        if (Build.VERSION.SDK_INT >= 28) {

            String processName = Application.getProcessName();
            String packageName = app.getPackageName();

            if (!packageName.equals(processName)) {
                //设置WebView目录 在主进程不需要设置
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private AdSdk() {
        mAdsId = 43;
        sPlugins.put(1, ToponBanner.getInstance());
        sPlugins.put(2, ToponInterstitialAd.getInstance());
        sPlugins.put(4, ToponVideo.getInstance());
        sPlugins.put(8, ToponInterstitialVideo.getInstance());
    }

    /**
     * 广告初始化
     */
    @Override
    public void init(final Activity activity, JSONObject adConfig, IAdPluginCallBack callback) {

        if(null != adConfig){
            // When adConfig is null the fields keep their earlier values, so a repeated init
            // reuses the last credentials.
            appId = adConfig.optString("appId", "");
            appKey = adConfig.optString("key", "");
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            callback.onFinish(15, null, null);
            return;
        }
        ATSDK.setNetworkLogDebug(false);
        ZGLog.d(TOP_ON_TAG, "appId: " + appId);

        // The EU check runs alongside ATSDK.init rather than before it. The consent dialog appears
        // only for EU traffic whose GDPR data level is 2, and check errors are ignored.
        ATSDK.checkIsEuTraffic(activity.getApplicationContext(), new NetTrafficeCallback() {
            @Override
            public void onResultCallback(boolean b) {
                //b == true: EU用户
                //b == false：非EU用户
                if (b) {
                    if (ATSDK.getGDPRDataLevel(activity.getApplicationContext()) == 2) {
                        ATSDK.showGdprAuth(activity.getApplicationContext());//这是SDK为你提供的接口，会展示一个dialog：询问用户是否同意个性化广告，将根据用户选择设置GDPR隐私协议等级。
                    }
                }
            }

            @Override
            public void onErrorCallback(String s) {

            }
        });

        ATSDK.init(activity, appId, appKey, new ATSDKInitListener() {
            @Override
            public void onSuccess() {
                ZGLog.d(TOP_ON_TAG, "topon init succeed!");
                callback.onFinish(14, null, null);
            }

            @Override
            public void onFail(String s) {
                ZGLog.d(TOP_ON_TAG, "topon init failed!");
                callback.onFinish(15, null, null);
            }
        });

    }

    public String getAppId() {

        return appId;
    }

    /**
     * Runs r on a work thread after a delay. The delay is baseTime for the first SlowDownTime
     * attempts, then grows by 30 s per extra attempt: times 8 gives 6000 + 2 * 30000 = 66000 ms.
     * The activity is not used.
     */
    protected void myLoadAdStrategy(final Activity activity, Runnable r, int times) {
        int time = baseTime;
        if(times > SlowDownTime) {
            time += (times - SlowDownTime) * 30 * 1000;
        }
        AdUtils.runOnWorkThread(r, time);
    }
}
