/*
 * Drives start-up steps of the SDK through static entry points. startUpInit fetches or applies the
 * server switch, uploads collected HTTP data and starts location. initPlugin initializes the
 * configured third-party SDKs, the share plugin and external plugins, and initAds requests ad init
 * data and hands it to ZGInit. Switch results update the hosts in the shared base info and save
 * the privacy-policy flag to preferences. initPlugin, initShare and the switch handling read
 * ZGBaseConfigHelper, so onApplicationCreate must run before them.
 */
package com.lannoria.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.model.ZGSDKBaseInfo;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.platform.model.init.ZGSDKSwitchInfo;
import com.lannoria.platform.task.HttpCollectSP;
import com.lannoria.plugin.ExternalPluginDispatcher;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.lannoria.plugin.zgads.IAdPluginCallBack;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.location.LocationHelper;
import com.melrevo.log.ZGLog;
import com.melrevo.net.INetworkListener;
import com.melrevo.utils.AndroidUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZGSDKHelper {


    /**
     * 启动app时,要做到优先级的一些初始化
     * @param context
     */
    public static void startUpInit(Context context) {
        // The context is cast to Activity for location setup, so a plain Context fails here.
        initSdkSwitch(context);
        initHttpCollect(context);
        LocationHelper.getsInstance().init((Activity) context);
    }

    /**
     * 初始化
     * 1)插件
     * 2)分享
     */
    public static void initPlugin(Context context) {

        ArrayList<String> list = new ArrayList<>();
        // Needs a non-null SDK config. The names are copied into a new list, so the removal below
        // leaves the config's own list unchanged.
        list.addAll(ZGBaseConfigHelper.getInstance().getSDKConfig().getInitSdkList());



        String processName = AndroidUtils.getProcessName(context, android.os.Process.myPid());

        // In the main process the default SDK is removed, so this call does not initialize it. In
        // any other process it is initialized with the rest and, as the default, receives the
        // empty callback below.
        if (processName.equals(context.getPackageName())) {
            list.remove(ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault());
        }
        ZGInit.initThirdSdk(context, list, ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault(), new IPluginCallback() {
            @Override
            public void onFinished(ZGErrorCode code, String msg) {

            }
        });

        initShare(context);

        ExternalPluginDispatcher.getInstance().init(context);
    }

    public static void initAds(final Context context){
        if (!AndroidUtils.isConnected(context)) {
            return;
        }

        new RequestApi().getAdsInitReq(null,new IRequestCallback() {
            @Override
            public <T> void onFinished(T t, JSONObject response) {
                // The plugins start only when ret is 1 and an init object sits under data. Any
                // exception in this block, such as a missing data object, is swallowed.
                if (response.optInt("ret") == 1) {
                   try {
                       JSONObject data = response.optJSONObject("data");
                       JSONObject jsonObject = data.optJSONObject("init");
                       if(jsonObject == null){
                           ZGLog.i("ads","init argument not found");
                           return;
                       }
                       ZGLog.i("adinfo","info:" + jsonObject);
                       // The context must be an Activity, because the ad plugins are initialized
                       // with it.
                       ZGInit.initAdsPlugin((Activity) context,jsonObject, new IAdPluginCallBack() {
                           @Override
                           public void onFinish(int code, String msg, JSONObject extraJson) {
                               ZGLog.i("ads","code:" + code +" msg:" + msg + " extraJson:" + extraJson);
                           }
                       });
                   }catch (Exception e){

                   }
                }
            }

            @Override
            public void onError(String e) {
                ZGLog.i("ads","error:" + e);
            }


        });
    }

    /**
     * @param context 上下文
     */
    public static void initSdkSwitch(final Context context) {
        if (!AndroidUtils.isConnected(context)) {
            return;
        }
        // A held switch with ret 1 is applied again without a request. Otherwise the switch is
        // fetched and applied when the response arrives, and errors are ignored.
        if (ZGBaseConfigHelper.getInstance().getSDKSwitch().getRet() == 1) {
            dealWithSDKSwitch(ZGBaseConfigHelper.getInstance().getSDKSwitch(), context);
        } else {
            RequestApi requestApi = new RequestApi();
            requestApi.initSdkSwitch(new IRequestCallback() {
                @Override
                public <T> void onFinished(T t, JSONObject response) {
                    ZGSDKSwitchInfo info = (ZGSDKSwitchInfo) t;
                    dealWithSDKSwitch(info, context);
                }

                @Override
                public void onError(String e) {
                }
            });
        }
    }

    private static void dealWithSDKSwitch(ZGSDKSwitchInfo info, Context context) {
        //根据获得的信息，更新sdk配置
        ZGBaseConfigHelper.getInstance().setSDKSwitch(info);
        ZGSDKBaseInfo baseInfo = ZGBaseConfigHelper.getInstance().getBaseInfo();
        if (!TextUtils.isEmpty(info.getHost())) {
            baseInfo.setHost(info.getHost());
        }
        if (!TextUtils.isEmpty(info.getReportHost())) {
            baseInfo.setReportHost(info.getReportHost());
        }
        if (!TextUtils.isEmpty(info.getUploadHost())) {
            baseInfo.setUploadHost(info.getUploadHost());
        }
        //保存该标志
        int privacyPolicy = info.getPrivacyPolicy();
        ZGLog.e("ZGDebug","privacyPolicy： " + privacyPolicy);
        SharedPreferences preferences = context.getSharedPreferences("ZG_LOGIN_ACTIVITY_DELAYTIME", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("privacyPolicy", privacyPolicy);
        editor.commit();
    }

    public static void initShare(Context context) {
        // Share setup runs only when base info names a share. The init receives an empty JSON
        // object, and the outcome is reported as success or failure.
        if (TextUtils.isEmpty(ZGBaseConfigHelper.getInstance().getBaseInfo().getShare())) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            ThirdSdkShare share = new ThirdSdkShare();
            share.init(context, info);
            ReportConstant.reportData(5, 5014, "success");
        } catch (Exception e) {
            ReportConstant.reportData(5, 5014, "failed");
            e.printStackTrace();
        }
    }

    /**
     * 上传HttpCollect工具收集的数据
     */
    public static void initHttpCollect(final Context context) {
        if (AndroidUtils.isConnected(context)) {
            // Saved data is deleted only after a successful upload, so a failed upload keeps it
            // for the next start.
            String data = HttpCollectSP.get();
            if (!TextUtils.isEmpty(data)) {
                RequestApi requestApi = new RequestApi();
                requestApi.httpCollectReport(data, new INetworkListener() {
                    @Override
                    public void onFinished(JSONObject data) {
                        HttpCollectSP.remove();
                    }

                    @Override
                    public void onError(String errMsg) {
                    }
                });
            }
        }
    }

    /**
     * The login info is not used; only the domain list is requested again.
     */
    public static void doAfterLogin(Context context, ZGUserInfo info){
        //在这里刷新一下缓存的host

        ZGBaseConfigHelper.getInstance().refreshCacheDomain();
    }
}
