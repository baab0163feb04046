package com.lannoria.service;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.lannoria.common.utils.AdvertisingIdTools;
import com.lannoria.common.utils.CUidTools;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.define.ZGSDKConfig;
import com.lannoria.platform.model.ZGSDKBaseInfo;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.sdk.ThirdSdkReflect;
import com.lannoria.plugin.zgads.AdsDispatcher;
import com.lannoria.zgsdk.ZGPayInfo;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;
import com.melrevo.location.LocationHelper;
import com.melrevo.log.ZGLog;
import com.melrevo.net.HttpParamBuilder;
import com.melrevo.net.INetworkListener;
import com.melrevo.net.MethodType;
import com.melrevo.net.NetworkManager;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.CommonUtils;
import com.melrevo.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class RequestUtils {
    public static final String KEY = "YOUR_SIGN_KEY";
    private static JSONObject mAdTypesJson;

    public static Map<String, Object> getUrlParam() {
        return getUrlParam(-1);
    }

    public static Map<String, Object> getUrlParam(int encrypt) {
        Map<String, Object> resultUrlParamMap = new HashMap<>();

        ZGUserInfo userInfo = ZGSDK.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            resultUrlParamMap.put("loginExpireTime", userInfo.getExpireTime());
            resultUrlParamMap.put("token", userInfo.getToken());
            resultUrlParamMap.put("userId", userInfo.getUserId());
        }

        switch (encrypt) {
            case 0:
            case 1:
            case 2:
                resultUrlParamMap.put("encType", encrypt);
                break;
        }

        return resultUrlParamMap;
    }

    public static String getSignKey() {
        ZGUserInfo userInfo = ZGSDK.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            return userInfo.getSignKey();
        }
        return null;
    }

    public static Map<String, Object> getHeadersParam() {
        Map<String, Object> resultHeadersParamMap = new HashMap<>();
        resultHeadersParamMap.put("time", System.currentTimeMillis());

        return resultHeadersParamMap;
    }

    public static Map<String, Object> getBodyParam(Map<String, Object> bodyParam) {
        if (bodyParam == null) bodyParam = new HashMap<>();

        appendBaseParams(bodyParam);
        appendAllSign(bodyParam);

        return bodyParam;
    }

    public static Map<String, Object> appendBaseParams(Map<String, Object> bodyParam) {
        if (bodyParam == null) bodyParam = new HashMap<>();

        ZGSDKBaseInfo baseInfo = ZGBaseConfigHelper.getInstance().getBaseInfo();
        ZGUserInfo userInfo = ZGSDK.getInstance().getUserInfo();

        Context context = ZGSDK.getInstance().getContext();

        if (userInfo != null) {
            bodyParam.put("userId", userInfo.getUserId());
            bodyParam.put("key", userInfo.getKey());
            bodyParam.put("time", userInfo.getTime());
        } else {
            // 通过 SDK_default 对应的渠道获取 UserId
            String sdkDefault = ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault();
            if (!TextUtils.isEmpty(sdkDefault)) {
                String userId = context.getSharedPreferences("ZGSaveUserInfo", Context.MODE_PRIVATE).getString(sdkDefault, "");
                if (!TextUtils.isEmpty(userId))
                    bodyParam.put("userId", userId);
            }
        }

        ZGSDKConfig SDKConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
        if (SDKConfig != null) {
            bodyParam.put("supportType", SDKConfig.getPayTypeSupport());
            bodyParam.put("supportAds", SDKConfig.getAdsIdSupport());
        }

        Map<String, Object> appExtInfoMap = new HashMap<>();
        Map<String, Object> sdkMap = ZGSDKForLannoRia.getAppExtInfo();
        appExtInfoMap.putAll(sdkMap);

        if (bodyParam.get("gameId") != null) {
            appExtInfoMap.remove("gameId");
        }

        if (bodyParam.get("chargeGameId") != null) {
            appExtInfoMap.remove("chargeGameId");
        }

        if (bodyParam.get("gameVersion") != null) {
            appExtInfoMap.remove("gameVersion");
        }

        bodyParam.putAll(appExtInfoMap);

        if (bodyParam.get("lyGameId") != null) bodyParam.put("gameId", bodyParam.get("lyGameId"));

        // 自定义配置
        bodyParam.put("appId", ZGBaseConfigHelper.getInstance().getAppId());
        bodyParam.put("apkVersion", AndroidUtils.getApkVersion(context));
        bodyParam.put("sdkVersion", baseInfo.getSdkVersion());
        bodyParam.put("marketType", baseInfo.getMarketType());

        // 移动网络信息
        bodyParam.put("imei", AndroidUtils.getImei(context));
        bodyParam.put("imsi", AndroidUtils.getImsi(context));
        bodyParam.put("iccid", AndroidUtils.getIccid(context));
        bodyParam.put("carrier", AndroidUtils.getCarrier(context));
        bodyParam.put("carrierName", AndroidUtils.getCarrierName(context));
        bodyParam.put("networkCarrier", AndroidUtils.getNetWorkCarrier(context) + ":" + AndroidUtils.getNetWorkCarrierName(context));

        // 设备信息
        bodyParam.put("device", android.os.Build.MODEL);
        bodyParam.put("osInfo", android.os.Build.VERSION.RELEASE);
        bodyParam.put("mfr", android.os.Build.MANUFACTURER);
        bodyParam.put("dpi", getDisplayMetrics(context));

        // 网络信息
        bodyParam.put("network", AndroidUtils.getNetworkTypeName(context));
        bodyParam.put("networkSubtype", AndroidUtils.getNetworkSubtypeName(context));

        bodyParam.put("appName", AndroidUtils.getAppName(context));
        bodyParam.put("packName", context.getPackageName());

        // 用户唯一标识
        bodyParam.put("guid", CUidTools.gccUid(context));
        bodyParam.put("gaid", AdvertisingIdTools.gAdvertisingID(context));
        bodyParam.put("zaid", CUidTools.androidId(context));

        bodyParam.put("atv", ZGBaseConfigHelper.getInstance().getBaseInfo().getATV());
        bodyParam.put("screenShape", AndroidUtils.getScreenShapeNew(context));

        append3rdSDK(bodyParam);

        return bodyParam;
    }

    public static HttpParamBuilder getSocketHttpParamBuilder() {
        HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
        RequestId requestId = RequestId.GET_WPROXY_LIST;
        httpParamBuilder
                .setUri(requestId.getUrl())
                .setMethodType(MethodType.POST)
                .setHttpType(requestId.onlyHttp())
                .setEncrypt(requestId.encrypt())
                .setPrivateKey(RequestUtils.getSignKey())
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setBodyParams(RequestUtils.getBodyParam(null));
        return httpParamBuilder;
    }

    public static void appendAllSign(Map<String, Object> bodyParam) {
        String zgSign = generateCommonSign(bodyParam);
        bodyParam.put("zgSign", zgSign);
    }

    public static void appendGSMCellLocationInfo(Map<String, Object> bodyParamsMap) {
        Map<String, Object> gsmInfo = AndroidUtils.getGSMCellLocationInfo(ZGSDK.getInstance().getContext());
        if (gsmInfo != null) {
            bodyParamsMap.putAll(gsmInfo);
        }
    }

    public static void append3rdPaySDK(Map<String, Object> bodyParamsMap) {
        ZGSDKConfig SDKConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
        ArrayList<String> initSdkList = SDKConfig == null ? null : SDKConfig.getInitSdkList();
        if (initSdkList == null) {
            return;
        }

        Map<String, Object> param = bodyParamsMap;
        if (param == null) {
            param = new HashMap<>();
        }

        Object[] args = {param};
        Class<?>[] cls = new Class[]{Map.class};

        for (int i = 0; i < initSdkList.size(); i++) {
            ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(initSdkList.get(i));
            dispatcher.invoke("appendQueryParameter", cls, args);
        }

        // 调用本地短信支付参数扩展
        ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher("ZGSMS");
        dispatcher.invoke("appendQueryParameter", cls, args);
    }

    public static void append3rdAdSDK(Map<String, Object> bodyParamsMap) {
        if (TextUtils.isEmpty(ZGBaseConfigHelper.getInstance().getBaseInfo().getAdsPlugin())) {
            return;
        }

        ZGSDKConfig SDKConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
        if (SDKConfig == null || SDKConfig.getAdsIdAlias() == null) {
            return;
        }

        Map<String, Object> param = bodyParamsMap;
        if (param == null) {
            return;
        }

        JSONObject adsInfo = new JSONObject();
        SparseArray<String> adsIdAlias = SDKConfig.getAdsIdAlias();
        String className = null;
        for (int i = 0; i < adsIdAlias.size(); i++) {
            className = adsIdAlias.get(adsIdAlias.keyAt(i));
            if (!TextUtils.isEmpty(className)) {
                AdsDispatcher dispatcher = new AdsDispatcher(className);
                dispatcher.appendReqParam(param);
                Vector<Integer> cache = dispatcher.getAdsCache();
                if (cache != null && cache.size() > 0) {
                    try {
                        adsInfo.put(String.valueOf(adsIdAlias.keyAt(i)), new JSONArray(cache.toString()));
                    } catch (JSONException e) {
                    }
                }
            }
        }

        param.put("adsCache", adsInfo.toString());

        ZGLog.e("ad_info", adsInfo.toString());

        if (mAdTypesJson == null) {
            mAdTypesJson = new JSONObject();
            Map<Integer, int[]> map = SDKConfig.getSupportAdTypeMap();
            for (Map.Entry<Integer, int[]> entry : map.entrySet()) {
                int adId = entry.getKey();
                int[] types = entry.getValue();
                if (adId > 0 && types != null && types.length > 0) {
                    List<Integer> list = new ArrayList<>();
                    for (int t : types) {
                        list.add(t);
                    }

                    try {
                        mAdTypesJson.put(String.valueOf(adId), new JSONArray(list.toString()));
                    } catch (JSONException e) {
                    }
                }
            }
        }

        if (mAdTypesJson != null) {
            param.put("adTypes", mAdTypesJson.toString());
        }
    }

    public static String getHostUrl(String url) {
        return String.format("https://%s/%s", ZGBaseConfigHelper.getInstance().getBaseInfo().getHost(), url);
    }

    public static String getUploadUrl(String url) {
        return String.format("https://%s/%s", ZGBaseConfigHelper.getInstance().getBaseInfo().getUploadHost(), url);
    }

    public static String generateCommonSign(Map<String, Object> param) {
        Map<String, Object> treeMap = new TreeMap<>(param);
        StringBuilder paramSb = new StringBuilder();

        Iterator<Map.Entry<String, Object>> iter = treeMap.entrySet().iterator();
        Map.Entry<String, Object> curr;

        while (iter.hasNext()) {
            curr = iter.next();
            paramSb.append(curr.getKey());
            paramSb.append(CommonUtils.isNull(curr.getValue()) ? "" : curr.getValue());
        }

        treeMap.clear();

        return BaseUtils.md5Bytes(paramSb.toString().getBytes());
    }

    public static void addPostRequest(String url, String body, JSONObject header, INetworkListener listener, int timeout) {
        HttpParamBuilder builder = new HttpParamBuilder();
        builder
                .setUri(url)
                .setMethodType(MethodType.POST)
                .setHttpType(true)
                .setEncrypt(0)
                .setHeaders(JSONUtils.JSON2Map(header))
                .setStrBody(body)
                .setTimeoutMs(timeout)
                .setListener(listener);
        NetworkManager.getInstance().addStrReq(builder.getHttpParam());
    }

    public static void addGetRequest(String url, JSONObject header, INetworkListener listener, int timeout) {
        HttpParamBuilder builder = new HttpParamBuilder();
        builder
                .setUri(url)
                .setMethodType(MethodType.GET)
                .setHttpType(true)
                .setEncrypt(0)
                .setHeaders(JSONUtils.JSON2Map(header))
                .setTimeoutMs(timeout)
                .setListener(listener);
        NetworkManager.getInstance().addStrReq(builder.getHttpParam());
    }

    public static String append(String url) {
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> commonParam = RequestUtils.getUrlParam();
        if (commonParam != null && !commonParam.isEmpty()) {
            param.putAll(commonParam);
        }

        RequestUtils.append3rdPaySDK(param);
        RequestUtils.appendGSMCellLocationInfo(param);

        // 生成请求参数,即 com.xxx.xxx?a=1&b=2 形式
        Map<String, Object> map = RequestUtils.getBodyParam(param);
        Uri.Builder build = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String value = String.valueOf(entry.getValue());
            build.appendQueryParameter(entry.getKey(), CommonUtils.isNull(value) ? "" : value);
        }

        return build.toString();
    }

    public static String append(String url, String gameId) {
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> commonParam = RequestUtils.getUrlParam();
        if (commonParam != null && !commonParam.isEmpty()) {
            param.putAll(commonParam);
        }

        RequestUtils.append3rdPaySDK(param);
        RequestUtils.appendGSMCellLocationInfo(param);

        param.put("lyGameId", gameId);

        // 生成请求参数,即 com.xxx.xxx?a=1&b=2 形式
        Map<String, Object> map = RequestUtils.getBodyParam(param);
        Uri.Builder build = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String value = String.valueOf(entry.getValue());
            build.appendQueryParameter(entry.getKey(), CommonUtils.isNull(value) ? "" : value);
        }

        return build.toString();
    }

    public static String append(String url, Map<String, Object> param) {
        Uri.Builder build = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : RequestUtils.getBodyParam(param).entrySet()) {
            String value = String.valueOf(entry.getValue());
            build.appendQueryParameter(entry.getKey(), CommonUtils.isNull(value) ? "" : value);
        }
        return build.toString();
    }

    public static String appendPayInfoToUrl(String url, Map<String, Object> param, ZGPayInfo payInfo) {
        if (param == null) param = new HashMap<>();

        Uri.Builder build = Uri.parse(url).buildUpon();
        Map<String, Object> commonParam = RequestUtils.getUrlParam();
        if (commonParam != null && !commonParam.isEmpty()) {
            param.putAll(commonParam);
        }

        RequestApi api = new RequestApi();
        Map<String, Object> bodyParams = api.getPayBodyParam(param, payInfo);
        for (Map.Entry<String, Object> entry : bodyParams.entrySet()) {
            String value = String.valueOf(entry.getValue());
            build.appendQueryParameter(entry.getKey(), CommonUtils.isNull(value) ? "" : value);
        }

        return build.toString();
    }

    public static String buildSign(String[] arr, char c, String key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i]).append(c);
        }

        return sb.append(key).toString();
    }

    private static String getDisplayMetrics(Context cx) {
        String str = "";
        DisplayMetrics dm;
        dm = cx.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        str += "" + screenWidth;
        str += "*" + screenHeight;
        return str;
    }

    private static void append3rdSDK(Map<String, Object> queryParameter) {
        // 获取位置信息
        LocationHelper.getsInstance().appendQueryParameter(queryParameter);

        String push = ZGBaseConfigHelper.getInstance().getBaseInfo().getPush();
        if (!TextUtils.isEmpty(push))
            ThirdSdkReflect.invoke(push, "appendDeviceToken", new Class[]{Map.class}, new Object[]{queryParameter});

    }
}
