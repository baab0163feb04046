/*
 * Starts third-party plugins and reads the bundled property files that seed base configuration.
 * Each payment SDK name gets its own ThirdSdkDispatcher. The private initThirdSdk hands the
 * caller's callback only to the default SDK and reports success or failure for every other one. Ad
 * plugins are started per ad id alias from server-supplied init data, with splash setup saved to
 * preferences. buildBaseJson parses build_app.properties into a statically cached JSON object, and
 * buildSDKNameAdapter parses build_sdk_name.properties into the name and pay-type maps held by
 * ZGBaseConfigHelper.
 */
package com.lannoria.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.define.ZGSDKConfig;
import com.lannoria.platform.model.ZGSDKBaseInfo;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.zgads.AdsDispatcher;
import com.lannoria.plugin.zgads.IAdPluginCallBack;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.BaseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化第三方SDK
 */
@Keep
public class ZGInit {

    /**
     * Cached result of buildBaseJson. Once set, the asset is not read again in this process.
     */
    static JSONObject baseInfoJson;

    private static final String APP_CONFIG = "build_app.properties";
    private static final String SDK_NAME_CONFIG = "build_sdk_name.properties";

    /*
     * 初始化默认第三方SDK
     * @param context
     * @param sdkName 支付渠道ID
     * @param defaultSdkName app对应的默认支付主渠道
     */
    public static void initDefaultSdk(final Context context, final String sdkName,
                                      final String defaultSdkName,
                                      IPluginCallback callback) {
        ZGLog.i("ZGINIT", "ZGInit initDefaultSdk sdkName：" + sdkName);
        // A single name follows the same path as each entry of a list.
        ThirdSdkDispatcher sdk = new ThirdSdkDispatcher(sdkName);
        initThirdSdk(context, sdk, sdkName, defaultSdkName, callback);
    }

    /**
     * 初始化SDK
     */
    public static void initThirdSdk(final Context context, final ArrayList<String> thirdList,
                                    final String defaultSdkName,
                                    IPluginCallback callback) {

        // Each name is compared with defaultSdkName on its own, so only the matching entry
        // receives the caller's callback.
        for (int i = 0; i < thirdList.size(); i++) {
            String sdkName = thirdList.get(i);
            ZGLog.i("ZGINIT", "ZGInit initThirdSdk sdkName：" + sdkName);
            ThirdSdkDispatcher sdk = new ThirdSdkDispatcher(sdkName);
            initThirdSdk(context, sdk, sdkName, defaultSdkName, callback);
        }

    }

    public static void initAdsPlugin(final Activity activity, JSONObject initInfo, IAdPluginCallBack callback) {
        //初始化是需要清除缓存，否则上次初始化的id还存在容易出错
        SharedPreferences extStorage = activity.getSharedPreferences("zg_native_splash_ad_initinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = extStorage.edit();
        // Any saved splash setup is cleared before the base-info check, so it is dropped even when
        // no ads plugin is configured.
        String initInfoString = extStorage.getString("zg_ad_initinfo", null);
        if(!TextUtils.isEmpty(initInfoString)){
            editor.clear();
            editor.commit();
        }

        if (TextUtils.isEmpty(ZGBaseConfigHelper.getInstance().getBaseInfo().getAdsPlugin())) {
            return;
        }



        ZGSDKConfig config = ZGBaseConfigHelper.getInstance().getSDKConfig();
        // Needs the config built by onApplicationCreate. Without it, or without an alias table, no
        // ad plugin is started.
        if (config == null || config.getAdsIdAlias() == null) return;
        SparseArray<String> adsIdAlias = config.getAdsIdAlias();
        for (int i = 0; i < adsIdAlias.size(); i++) {
            String sdkName = adsIdAlias.get(adsIdAlias.keyAt(i));
            if (TextUtils.isEmpty(sdkName)) continue;
            ZGLog.i("ZGINIT", "ZGInit initAdsPlugin adName：" + sdkName);
            // Init data is looked up by the alias key as a string, so key 3 reads initInfo["3"].
            // Aliases with no matching object are skipped.
            JSONObject jsonObject = initInfo.optJSONObject(String.valueOf(adsIdAlias.keyAt(i)));
            if (jsonObject != null) {
                AdsDispatcher ads = new AdsDispatcher(sdkName);
                ads.init(activity, jsonObject, callback);
                //针对有开屏的ads,保存开屏配置
                if (!TextUtils.isEmpty(jsonObject.optString("nativeSplashId"))) {
                    try {
                        jsonObject.put("adName", sdkName);
                        editor.putString("zg_ad_initinfo", jsonObject.toString());
                        ZGLog.e("ZGDebug","去存储 " + jsonObject.toString());
                        editor.commit();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 默认SDK使用调用方回调，其余SDK上报初始化结果
     *
     * @param context
     * @param defaultSdkName app对应的默认支付主渠道
     */
    private static void initThirdSdk(final Context context, ThirdSdkDispatcher sdk,
                                     final String sdkName, final String defaultSdkName,
                                     IPluginCallback descCallback) {

        // An empty name is never treated as the default, even when defaultSdkName is empty too, so
        // its result is only reported.
        if (TextUtils.isEmpty(sdkName) || !sdkName.equals(defaultSdkName)) {
            sdk.init(context, new IPluginCallback() {
                        @Override
                        public void onFinished(ZGErrorCode code, String msg) {

                            if (code == ZGErrorCode.SUCCEED) {
                                ReportConstant.reportData(5, 5011, sdkName + "#success");
                            } else {
                                ReportConstant.reportData(5, 5011, sdkName + "#failed");
                            }
                        }
                    },
                    null);
        } else {
            sdk.init(context, descCallback, null);
        }
    }

    public static ZGSDKBaseInfo buildBaseInfo(Context context) {
        JSONObject jsonObject = buildBaseJson(context);
        if (jsonObject != null) {

            try {
                return new Gson().fromJson(jsonObject.toString(), ZGSDKBaseInfo.class);
            } catch (JsonSyntaxException ignored) {

            }

        }
        return null;
    }

    public static void buildSDKNameAdapter(Context context,
                                           HashMap<String, String> sdkNameAdapter,
                                           HashMap<String, Integer> payTypes) {
        try {
            // Each line has the form name-type=alias-type,alias-type. The left side gives the real
            // name and its pay type. Each alias is stored as alias_realName, mapped back to the
            // real name with its own pay type. For example, "pay-2=a-7,b-8" adds pay→2, a_pay→7
            // and b_pay→8 to the pay types, and maps a_pay and b_pay to pay.
            InputStream is = context.getAssets().open(SDK_NAME_CONFIG);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String read;
            while ((read = reader.readLine()) != null) {
                if (TextUtils.isEmpty(read) || read.startsWith("#")) {
                    continue;
                }
                // Only the text between the first and second '=' is used as the value. Each left
                // side and each alias must contain a dash, since index 1 of the dash split is read
                // without a check.
                String[] split = read.split("=");
                if (split.length > 1) {
                    String[] split1 = split[1].trim().split(",");
                    String[] typeSplit = split[0].trim().split("-");
                    String realName = typeSplit[0];
                    payTypes.put(realName, BaseUtils.parseInt(typeSplit[1]));
                    for (int i = 0; i < split1.length; i++) {
                        String[] nameSplit = split1[i].split("-");
                        String adapterName = nameSplit[0] + "_" + realName;
                        sdkNameAdapter.put(adapterName, realName);
                        payTypes.put(adapterName, BaseUtils.parseInt(nameSplit[1]));
                    }
                }
            }
            is.close();
            reader.close();
        } catch (IOException e) {
        }
    }

    public static JSONObject buildBaseJson(Context context) {
        // If the asset cannot be opened, null is returned and the next call tries again. Once the
        // asset is opened, the object is cached even if reading stops partway.
        if (baseInfoJson != null) {
            return baseInfoJson;
        }
        try {
            InputStream is = context.getAssets().open(APP_CONFIG);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String read;
            baseInfoJson = new JSONObject();
            while ((read = reader.readLine()) != null) {
                if (TextUtils.isEmpty(read) || read.startsWith("#")) {
                    continue;
                }
                String[] split = read.split("=");
                if (split.length > 1) {
                    try {
                        if (split[0].trim().equals("sdk_version")) {
                            // Uses the same flattening as initBaseInfo, so "2.1.0" is stored as
                            // the number 210. Other values stay as trimmed strings.
                            int verInt = BaseUtils.parseInt(split[1].trim().replace(".", ""));
                            baseInfoJson.putOpt(split[0].trim(), verInt);
                        } else {
                            baseInfoJson.putOpt(split[0].trim(), split[1].trim());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            is.close();
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return baseInfoJson;
    }
}
