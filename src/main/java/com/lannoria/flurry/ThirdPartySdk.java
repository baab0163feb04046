/*
 * Bridges the game library's IAnalytics calls to the Flurry SDK through a lazily created
 * singleton. initApp asks the server, through LannoRiaReqApi, for this plugin's config. When that
 * config carries an appKey, it builds the Flurry agent on the main thread and sets initSucceed.
 * Each reporting method checks that flag, so events that arrive before the config callback, or
 * after a failed one, are dropped. Only two plain event ids and successful payments reach Flurry,
 * and the other overloads do nothing.
 */
package com.lannoria.flurry;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.lannoria.gamelib.basic.LannoRiaReqApi;
import com.lannoria.gamelib.plugin.sdk.IAnalytics;
import com.lannoria.gamelib.plugin.sdk.IThirdPluginCallback;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Flurry 统计插件,实现IAnalytics接口</p>
 */
public class ThirdPartySdk implements IAnalytics{

    private static String LOG_TAG = "FLURRY";
    /**
     * Key under which initThirdPlugin fetches this plugin's server config.
     */
    private static String PLUGIN_TAG = "flurry";
    /**
     * Set on the main thread once Flurry is built, or cleared when the config lacks an appKey;
     * onError leaves it as it was.
     */
    private boolean initSucceed = false;

    private static ThirdPartySdk sInstance;
    private ThirdPartySdk(){

    }
    /**
     * synchronized so that two threads calling it first cannot each create an instance.
     */
    public static synchronized ThirdPartySdk getInstance(){
        if (sInstance == null){
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    /**
     * Does nothing; all setup happens in initApp, which has the Application that
     * FlurryAgent.Builder.build needs.
     */
    @Override
    public void init(Context context, JSONObject configObj) {
    }

    @Override
    public void initApp(Application app){
        new LannoRiaReqApi().initThirdPlugin(PLUGIN_TAG, new IThirdPluginCallback() {
            @Override
            public void onFinished(JSONObject jsonObj) {
                JSONObject jsonObject = jsonObj.optJSONObject("data");
                // A missing data object or an empty appKey counts as a config error, not a request
                // failure.
                if (null != jsonObject && !TextUtils.isEmpty(jsonObject.optString("appKey"))) {
                    // The agent is built on the main thread, so initSucceed only turns true some
                    // time after onFinished returns.
                    AndroidUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            new FlurryAgent.Builder()
                                    .withLogEnabled(true)
                                    .withCaptureUncaughtExceptions(true)
                                    .withContinueSessionMillis(10000)//应用退到后台10秒内返回前台 不算作新的会话check the session
                                    .withLogLevel(Log.VERBOSE)
                                    .build(app, jsonObject.optString("appKey"));
                            initSucceed = true;
                            ZGLog.d(LOG_TAG, "init succeed");
                        }
                    });
                } else {
                    initSucceed = false;
                    ZGLog.d(LOG_TAG, "init info config error");
                }
            }

            @Override
            public void onError(String err) {
                //服务器获取信息失败,如果返回了错误信息附在这里,没有的话为空
                ZGLog.d(LOG_TAG, "init failed,reason:" + err);
            }
        });
    }

    /**
     * 统计事件
     * @param context
     * @param eventId 事件id
     */
    @Override
    public void onEvent(Context context, String eventId) {
        // eventId must be non-null, since equals is called on it; any other id is ignored.
        if (eventId.equals("ry_firstRequest")){
            if (initSucceed){
                ZGLog.d(LOG_TAG, "register");
                FlurryAgent.logEvent("register");
            }
        }
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        // Only the id is checked and label is unused; this login id is reported to Flurry as the
        // activation event.
        if (eventId.equals("ry_loninSuccess")){
            if (initSucceed) {
                ZGLog.d(LOG_TAG, "activation");
                FlurryAgent.logEvent("activation");
            }
        }
    }

    /**
     * Not forwarded to Flurry.
     */
    @Override
    public void onEvent(Context context, String eventId, String label, String value) {
    }

    /**
     * 统计事件
     * @param context
     * @param eventId 事件id
     * @param params 事件值
     */
    @Override
    public void onEvent(Context context, String eventId, String label, HashMap<String, String> params) {

    }

    /**
     * Expects payMap to hold a payValue entry whose value is a JSON object string.
     */
    @Override
    public void onEvent(Context context, String eventId, HashMap<String, String> payMap) {
        if (!initSucceed) return;
        ZGLog.d(LOG_TAG, "pay event :" + payMap.get("payValue"));
        // Any eventId other than pay_succeed leaves this false, so the data is still parsed and
        // logged but not sent.
        boolean isPaySucceed = false;
        // Only succeeded payments are reported to Flurry; failed ones are just logged.
        switch (eventId){
            case "pay_succeed":
                isPaySucceed = true;
                break;
            case "pay_failed":
                break;
        }
        String productName;
        // Product id, quantity, currency and transaction id are fixed; only the name and price
        // come from payValue.
        String productId = "1";
        int quantity = 1;
        int price;
        String currency = "$";
        String transactionId = "1";
        // The whole payMap, payValue included, goes to Flurry as the payment's extra parameters.
        Map<String, String> params = payMap;
        try {
            JSONObject jsonObject = new JSONObject(payMap.get("payValue"));
            if (!TextUtils.isEmpty(jsonObject.optString("goodsname"))) {
                productName = jsonObject.optString("goodsname");
            } else {
                // Example: payValue {"goodsname":"","price":6} gives productName goodName and
                // price 6.
                productName = "goodName";
            }
            // optInt yields 0 when price is absent or not a number.
            price = jsonObject.optInt("price");
            ZGLog.d(LOG_TAG, "isPaySucceed:" + isPaySucceed + " ,money:" + price);
            if (isPaySucceed) FlurryAgent.logPayment(productName,
                    productId,
                    quantity,
                    price,
                    currency,
                    transactionId,
                    params);
        } catch (JSONException e) {
            // A malformed payValue is only printed, and no payment is reported.
            e.printStackTrace();
        }

    }

    /**
     * Not forwarded to Flurry.
     */
    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> map, int variouseParams) {

    }
}
