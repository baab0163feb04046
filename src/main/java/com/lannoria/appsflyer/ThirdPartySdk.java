/*
 * Forwards game analytics to the AppsFlyer library through the IAnalytics hooks, using one lazily
 * created shared instance. initApp must run first. It initializes the library with the key from
 * the application meta-data and sets initSucceed. init then starts tracking and sets the customer
 * user id, but only when that flag and the stored Application are both in place. The onEvent
 * overloads turn a few fixed game event ids into AppsFlyer event names and value maps and ignore
 * the rest. reportFromGame sends any event described as JSON and reports the outcome through the
 * given callback.
 */
package com.lannoria.appsflyer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.lannoria.common.utils.CUidTools;
import com.lannoria.gamelib.plugin.sdk.IAnalytics;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdPartySdk implements IAnalytics {

    private static ThirdPartySdk sInstance;

    private static String LOG_TAG = "APPSFLYER";

    private Application mApp;

    private ThirdPartySdk() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; every caller then
     * shares the initSucceed and mApp values set by initApp.
     */
    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    /**
     * Set only after the library init call in initApp returns without throwing; each path that
     * tracks checks it, so with a failed or skipped initApp nothing is sent.
     */
    private boolean initSucceed = false;

    @Override
    public void initApp(Application application) {
        Log.e(LOG_TAG,"ThirdPartySdk -- >initApp");
        try {
            this.mApp = application;
            // The listener only writes each attribution key and value to the debug log; conversion
            // data is neither stored nor passed on.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

                @Override
                public void onConversionDataSuccess(Map<String, Object> map) {
                    String logString = "";
                    for (String attrName : map.keySet()) {
                        logString = "attribute: " + attrName + " = " + map.get(attrName);
                        ZGLog.d(LOG_TAG, logString);
                    }
                }

                @Override
                public void onConversionDataFail(String s) {
                    ZGLog.d(LOG_TAG, "error getting conversion data: " + s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    String logString = "";
                    for (String attrName : map.keySet()) {
                        logString = "attribute: " + attrName + " = " + map.get(attrName);
                        ZGLog.d(LOG_TAG, logString);
                    }
                }

                @Override
                public void onAttributionFailure(String s) {
                    ZGLog.d(LOG_TAG, "error onAttributionFailure : " + s);

                }
            };
            // Read from the application's manifest meta-data; init reads the same key again for
            // startTracking.
            String appsFlyerKey = AndroidUtils.getMetaInApplication(application,
                    "T_APPS_FLYER_KEY");
            ZGLog.d(LOG_TAG, "appKey: " + appsFlyerKey);
            AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, application);
            AppsFlyerLib.getInstance().setDebugLog(true);
            initSucceed = true;
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    @Override
    public void init(Context context, JSONObject jsTdSDKConfig) {
        Log.e(LOG_TAG, "ThirdPartySdk -- >init:"+ initSucceed);
        try {
            // initApp must have succeeded first, otherwise this call does nothing; the key is read
            // from the context passed here, while tracking starts on the Application kept by
            // initApp.
            if (initSucceed && mApp != null) {
                String appsFlyerKey = AndroidUtils.getMetaInApplication(context,
                        "T_APPS_FLYER_KEY");
                AppsFlyerLib.getInstance().startTracking(mApp, appsFlyerKey);
                // Events tracked after this call carry the id returned by CUidTools.gccUid.
                String uid = CUidTools.gccUid(context);
                AppsFlyerLib.getInstance().setCustomerUserId(uid);
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    @Override
    public void onEvent(Context context, String eventId) {
        // Only ry_firstRequest is forwarded, as register with an empty value map; eventId must not
        // be null, and the init flag is checked only after the id matches.
        if (eventId.equals("ry_firstRequest")) {
            if (!initSucceed)
                return;
            ZGLog.d(LOG_TAG, "register");
            Map<String, Object> eventValue = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(context, "register",
                    eventValue);
        }
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        // Only ry_loninSuccess is forwarded, as af_login with no value map.
        if (eventId.equals("ry_loninSuccess")) {
            if (!initSucceed)
                return;
            ZGLog.d(LOG_TAG, "activation");
            AppsFlyerLib.getInstance().trackEvent(context, "af_login", null);
        }
    }

    @Override
    public void onEvent(Context context, String eventId, String label, String value) {

    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, String> map) {
        // Checked before any id is compared, so nothing is logged or tracked until initApp has
        // succeeded; the three id checks below are separate ifs, but each compares a different
        // string, so at most one runs.
        if (!initSucceed)
            return;
        ZGLog.d(LOG_TAG, "Received event ID :" + eventId);
        if (eventId.equals("pay_succeed")) {
            try {
                ZGLog.d(LOG_TAG, "pay event :" + map.get("payValue"));
                // payValue must hold a JSON object string; if parsing throws, the catch prints it
                // and no purchase is tracked.
                JSONObject payData = new JSONObject(map.get("payValue"));
                // goodsname and goodsid fall back to goodName and goodId when absent or empty.
                // Example: payValue {"goodsname":"Gems","goodsid":"","price":4.99} tracks
                // af_purchase with af_revenue 4.99, af_content_type Gems, af_content_id goodId,
                // af_currency USD.
                String goodsName = "goodName";
                String goodsId = "goodId";
                if (!TextUtils.isEmpty(payData.optString("goodsname")))
                    goodsName = payData.optString("goodsname");
                if (!TextUtils.isEmpty(payData.optString("goodsid")))
                    goodsId = payData.optString("goodsid");
                // optDouble yields NaN when price is absent or not numeric, and that NaN is sent
                // as af_revenue.
                double price = payData.optDouble("price");
                List myList = Arrays.asList(eventId, goodsName, goodsId, price);
                ZGLog.d(LOG_TAG, myList.toString());

                Map<String, Object> eventValue = new HashMap<String, Object>();

                eventValue.put("af_revenue", price);
                eventValue.put("af_content_type", goodsName);
                eventValue.put("af_content_id", goodsId);
                // Currency is always reported as USD, whatever the payment data holds.
                eventValue.put("af_currency", "USD");

                AppsFlyerLib.getInstance().trackEvent(context, "af_purchase",
                        eventValue);
            } catch (Exception excep) {
                excep.printStackTrace();
            }
        }

        if (eventId.equals("ad_show")) {
            try {
                List myList = Arrays.asList(eventId, map.get("ad_type"));
                ZGLog.d(LOG_TAG, myList.toString());
                Map eventValue = new HashMap();
                // ad_type is passed through as is; if the map lacks it, null is stored as the
                // value.
                eventValue.put("af_adrev_ad_type", map.get("ad_type"));
                eventValue.put("af_currency", "USD");
                AppsFlyerLib.getInstance().trackEvent(context, "af_ad_view", eventValue);
            } catch (Exception excep) {
                excep.printStackTrace();
            }

        }

        // Same shape as ad_show, but tracked as af_ad_click.
        if (eventId.equals("ad_click")) {
            try {
                List myList = Arrays.asList(eventId, map.get("ad_type"));
                ZGLog.d(LOG_TAG, myList.toString());
                Map eventValue = new HashMap();
                eventValue.put("af_adrev_ad_type", map.get("ad_type"));
                eventValue.put("af_currency", "USD");
                AppsFlyerLib.getInstance().trackEvent(context, "af_ad_click", eventValue);
            } catch (Exception excep) {
                excep.printStackTrace();
            }

        }
    }

    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> map, int acc) {

    }

    @Override
    public void onEvent(Context context, String eventId, String key, HashMap<String, String> map) {

    }

    public void reportFromGame(String data, IZGCallback resultCallback) {
        // Without a successful initApp the callback gets an error at once and no event is sent.
        if (!initSucceed) {
            ZGLog.e(LOG_TAG, "AppsFlyer has no init success !!");
            resultCallback.onError(ZGErrorCode.ERROR, "AppsFlyer has no init success !!");
            return;
        }
        try {
            JSONObject dataJSONObj = new JSONObject(data);

            // A missing eventName is sent as emptyEventName rather than rejected.
            String eventName = dataJSONObj.optString("eventName", "emptyEventName");
            // {"eventParamName": "stageNum", "eventParamValue": "1314520"}
            JSONArray eventData = new JSONArray(dataJSONObj.optString("data", "[]"));


            HashMap<String, Object> eventValue = new HashMap<String, Object>();

            // data is read as a string and reparsed as a JSON array, defaulting to [] so that no
            // parameters are added. Each element must be an object, or getJSONObject throws into
            // the catch below. A missing name or value becomes emptyParamName or emptyParamValue,
            // and a repeated name keeps its last value. Example: eventName level_up with data
            // [{eventParamName stageNum, eventParamValue 3}] tracks level_up with {stageNum=3},
            // with values kept as strings.
            for (int i = 0; i < eventData.length(); i++) {
                JSONObject eventEle = eventData.getJSONObject(i);
                String eventParamName = eventEle.optString("eventParamName", "emptyParamName");
                String eventParamValue = eventEle.optString("eventParamValue", "emptyParamValue");
                eventValue.put(eventParamName, eventParamValue);
            }

            ZGLog.i(LOG_TAG, "reportFromGame:"
                    + Arrays.asList(eventName, eventValue.toString()));
            // Uses the Application stored by initApp; the result arrives later through the
            // listener, which turns success into onFinished and failure into onError with the
            // library's message appended.
            AppsFlyerLib.getInstance().trackEvent(mApp.getApplicationContext(), eventName,
                    eventValue, new AppsFlyerTrackingRequestListener() {

                        @Override
                        public void onTrackingRequestSuccess() {
                            ZGLog.i(LOG_TAG, "onTrackingRequestSuccess");
                            resultCallback.onFinished("onTrackingRequestSuccess");
                        }

                        @Override
                        public void onTrackingRequestFailure(String e) {
                            String errMsg = "onTrackingRequestFailure" + e;
                            ZGLog.e(LOG_TAG, errMsg);
                            resultCallback.onError(ZGErrorCode.ERROR, errMsg);
                        }
                    });
        } catch (Exception e) {
            // Any parse error lands here, and the error callback echoes the raw data together with
            // the exception message.
            ZGLog.e(LOG_TAG, e.getMessage());
            resultCallback.onError(ZGErrorCode.ERROR, "please check data: " + data + "\n error:"
                    + e.getMessage());
        }

    }
}
