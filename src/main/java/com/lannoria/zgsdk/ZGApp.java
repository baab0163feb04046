/*
 * Application subclass that sets up the SDK for the whole process. attachBaseContext loads
 * secondary dex files and the advertising ID. onCreate then registers the context, applies mAppId
 * and mAppKey to the shared config, and opens the prefs, paths, logging, network and image
 * loading. Plugin init runs only while mDoAppInit is true. It covers domains, location, downloads,
 * third-party SDKs, ad plugins and external plugins. The customer-service module is initialized by
 * reflection afterwards in every case. mAppId and mAppKey are read during onCreate, so a subclass
 * must assign them before then, for example in field initializers.
 */
package com.lannoria.zgsdk;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.multidex.MultiDex;

import com.lannoria.common.utils.AdvertisingIdTools;
import com.lannoria.common.utils.TimeStatistics;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGHelperApp;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.define.ZGSDKConfig;
import com.lannoria.plugin.ExternalPluginDispatcher;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.sdk.ThirdSdkReflect;
import com.lannoria.plugin.zgads.AdsDispatcher;
import com.lannoria.service.RequestUtils;
import com.melrevo.annotation.Keep;
import com.melrevo.download.ZGDownLoadUtils;
import com.melrevo.location.LocationHelper;
import com.melrevo.log.ZGLog;
import com.melrevo.net.NetworkManager;
import com.melrevo.net.VolleyUtils;
import com.melrevo.security.AESUtils;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.ImageLoaderUtils;
import com.melrevo.utils.PathUtils;

import java.util.ArrayList;

@Keep
public class ZGApp extends ZGHelperApp {
    private static final String TAG = "ZGApp";
    /**
     * A subclass can set this to false to skip doZGSDKPlguinInit, while the libraries and the
     * reflective customer-service init still run.
     */
    protected boolean mDoAppInit = true;
    protected String mAppId;
    protected String mAppKey;
    private static boolean notFirstInitAndGame = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come before any class from a secondary dex file is loaded, so it runs as early as
        // attachBaseContext.
        MultiDex.install(this);
        AdvertisingIdTools.initGaid(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZGLog.i("ZGINIT", "start initApp");
        // Registered first so that the later initializers can reach the application context
        // through ZGSDK.
        ZGSDK.getInstance().setContext(this);

        boolean mainProcess = inMainProcess();

        ZGBaseConfigHelper.getInstance().onApplicationCreate(this);

        // Runs after onApplicationCreate so that the config helper is set up before it receives
        // the ID and key.
        ZGBaseConfigHelper.getInstance().setAppId(this.mAppId);
        ZGBaseConfigHelper.getInstance().setAppKey(this.mAppKey);
        // The prefs file name is the configured game_type followed by "_game"; for example "rpg"
        // gives "rpg_game".
        BasePrefsUtils.getInstance().init(this, ZGSDKForLannoRia.getSpecialConfig().get("game_type") + "_game");
        PathUtils.getInstance().init(this);
        initLibs();


        // The timing mark is recorded only in the main process.
        TimeStatistics("platInit", mainProcess);
        if (mDoAppInit) {
            doZGSDKPlguinInit();
        }
        initAICustom();
    }

    protected void doZGSDKPlguinInit() {
        ReportConstant.reportData(5, 5001, "");
        doDomain();
        LocationHelper.getsInstance().initApp(this);
        ZGDownLoadUtils.initApp(this);

        // Third-party SDKs are initialized only in the main process. Location, downloads, ads and
        // external plugins are initialized in every process.
        if (inMainProcess()) {
            ArrayList<String> initSdkList = ZGBaseConfigHelper.getInstance().getSDKConfig().getInitSdkList();
            for (int i = 0; i < initSdkList.size(); i++) {
                String sdkFlag = initSdkList.get(i);
                new ThirdSdkDispatcher(sdkFlag).initApp(this);
            }
        }

        // Ad plugins are started only when an ads plugin is configured. The SparseArray is walked
        // by index: keyAt gives the ad ID, get(ID) gives its flag, and empty flags are skipped.
        if (!TextUtils.isEmpty(ZGBaseConfigHelper.getInstance().getBaseInfo().getAdsPlugin())) {
            ZGSDKConfig sdkConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
            if (sdkConfig != null && sdkConfig.getAdsIdAlias() != null) {
                SparseArray<String> adsSdkList = sdkConfig.getAdsIdAlias();
                for (int i = 0; i < adsSdkList.size(); i++) {
                    int adsId = adsSdkList.keyAt(i);
                    String adFlag = adsSdkList.get(adsId);
                    if (!TextUtils.isEmpty(adFlag)) {
                        new AdsDispatcher(adFlag).initApp(this);
                    }
                }
            }
        }

        ExternalPluginDispatcher.getInstance().initApp(this);
    }

    private void initLibs() {
        ZGLog.initApp(this);
        NetworkManager.getInstance().init(this);
        // The socket uses the request parameters that RequestUtils builds.
        NetworkManager.getInstance().initSocket(RequestUtils.getSocketHttpParamBuilder());
        ImageLoaderUtils.init(this);
    }

    private void initAICustom() {
        // The parameter types and values correspond by position, giving initApp(Application)
        // called with this.
        Class[] initAigarsArgs = {Application.class};
        Object[] initAigarsParam = {this};
        try {
            // Any exception, including a missing aihelp module, is only logged, so startup
            // continues.
            ThirdSdkReflect.invoke1("aihelp", "initApp", initAigarsArgs, initAigarsParam);
        } catch (Exception e) {
            ZGLog.e("CUSTOMER", "no customer helper; e:" + e.toString());
        }
    }


    private void doDomain() {
        // The domain list comes from the private prefs file under the key "do" and is decrypted.
        // If that result is empty, the configured backup value is decrypted instead. Only a
        // non-empty result reaches VolleyUtils.
        SharedPreferences sp = getSharedPreferences("DAFFODILS", Context.MODE_PRIVATE);
        String domain = sp.getString("do", null);
        domain = AESUtils.decryptByKey(domain, "YOUR_AES_KEY");
        if (TextUtils.isEmpty(domain)) {
            // 收集服务域名
            domain = ZGBaseConfigHelper.getInstance().getBaseInfo().getHtBackup();
            domain = AESUtils.decryptByKey(domain, "YOUR_AES_KEY");
        }
        if (!TextUtils.isEmpty(domain))
            VolleyUtils.doDomainList(domain);
    }

    /**
     * The method shares the imported class's name; the call inside still resolves to the class's
     * static appendTime, because Java keeps method and type names apart.
     */
    private void TimeStatistics(String tag, boolean mainProcess) {
        if (mainProcess)
            TimeStatistics.appendTime(tag);
    }

    /**
     * The main process is the one whose name equals the package name; a process name that cannot
     * be found counts as not main.
     */
    protected boolean inMainProcess() {
        String processName = AndroidUtils.getProcessName(this, android.os.Process.myPid());
        return processName != null && processName.equals(this.getPackageName());
    }

    @Override
    public void onTerminate() {
        ZGLog.e(TAG, "ZGApp onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        ZGLog.e(TAG, "ZGApp onLowMemory");
        super.onLowMemory();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTrimMemory(int level) {
        ZGLog.e(TAG, "ZGApp onTrimMemory level = " + level);
        // onTrimMemory exists only from API 14, so the super call is guarded.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}
