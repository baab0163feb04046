/*
 * Runs login authorization, payment, home payment or a custom dialog through the ZGSDK singleton
 * for the app that starts this activity, then hands the outcome back through setResult and
 * finishes. The window is shrunk to one pixel at the top-left so only the SDK's own UI shows.
 * onCreate and onNewIntent both call doCoZGSDKWork, which picks a branch from the "work_type"
 * extra. If the SDK has no user yet, it first runs init and then login, and calls itself again.
 * Results use 100 for success, 101 for failure and 102 for a dismissed pay dialog; error codes
 * travel as a Serializable under "zen_code".
 */
package com.lannoria.zgsdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lannoria.common.view.ZGToast;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.service.RequestUtils;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.JSONUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZGSDKActivity extends Activity {
    private static final String TAG = "ZGSDKActivity";
    private static final String USER_JSON = "ly_user_json";
    private static final String ZEN_CODE = "zen_code";
    private static final String LOGIN_DATA = "login_data";
    private static final String PAY_DATA = "pay_data";
    private static final String COMMON_PARAM = "common_param";
    private static final int REQUEST_LOGIN = 200;
    private static final int REQUEST_PAY = 201;
    private static final int HOME_GAME_PAY = 202;
    /**
     * Values handed to setResult: 100 carries login_data or pay_data, 101 adds an error code under
     * zen_code, and 102 is sent with no data intent.
     */
    private static final int RESULT_SUCCESS = 100;
    private static final int RESULT_FAILED = 101;
    private static final int RESULT_NO_CALLBACK = 102;
    /**
     * Holds the user JSON taken from the most recent "login" intent.
     */
    private String userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before any content is set, so it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        // A 1x1 window pinned to the top-left corner leaves the activity practically invisible
        // while SDK dialogs draw over it.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        doCoZGSDKWork();
        ZGLog.e(TAG, "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in doCoZGSDKWork would still return the launch intent and
        // miss the new extras.
        setIntent(intent);
        doCoZGSDKWork();
        ZGLog.e(TAG, "onNewIntent" + intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZGLog.e(TAG, "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZGLog.e(TAG, "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZGLog.e(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZGLog.e(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZGLog.e(TAG, "onDestroy");
    }

    /**
     * @category 平台逻辑
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void doCoZGSDKWork() {
        // With no user, the SDK runs init, then login, then this method again; if getUserInfo is
        // still null on that pass, the same chain starts over.
        ZGUserInfo zgUserInfo = ZGSDK.getInstance().getUserInfo();

        ZGLog.e(TAG, "zgUserInfo=" + zgUserInfo);
        if (zgUserInfo == null) {
            Toast.makeText(this, getString(R.string.cysdk_long_time_no_connect_tryagain), Toast.LENGTH_SHORT).show();
            ZGSDK.getInstance().init(this, new IZGCallback() {
                @Override
                public void onFinished(String data) {
                    ZGLog.e(TAG, "init--->onFinished=" + data);
                    ZGSDK.getInstance().login(ZGSDKActivity.this,new IZGCallback() {
                        @Override
                        public void onFinished(String data) {
                            ZGLog.e(TAG, "login--->onFinished");
                            doCoZGSDKWork();
                        }

                        @Override
                        public void onError(ZGErrorCode ZGErrorCode, String data) {
                            ZGLog.e(TAG, "login--->onFinished=" + data);
                            // finish without setResult sends the caller the platform default,
                            // RESULT_CANCELED, with no data.
                            finish();
                        }
                    },null);

                }

                @Override
                public void onError(ZGErrorCode ZGErrorCode, String data) {
                    ZGLog.e(TAG, "init--->onError=" + data);
                    finish();
                }
            });
        }else {
            Intent intent = getIntent();
            if (intent != null) {
                String key = intent.getStringExtra("work_type");
                ZGLog.e(TAG, "work_type=" + key);
                // The "work_type" checks are separate ifs, but each compares against a different
                // literal, so at most one branch runs per intent.
                if (TextUtils.equals(key,"login")){
                    userinfo = intent.getStringExtra(USER_JSON);
                    ZGLog.e(TAG, "userinfo empty=" + TextUtils.isEmpty(userinfo));
                    // The literal "null" is handled like a missing value, for example a caller
                    // that turned a null object into a string; the caller then gets 101 with
                    // LOGIN_FAILURE.
                    if (TextUtils.isEmpty(userinfo) || TextUtils.equals("null", userinfo)) {
                        Intent data = new Intent();
                        data.putExtra(LOGIN_DATA, getString(R.string.cysdk_please_login_first_exterior));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(ZEN_CODE, ZGErrorCode.LOGIN_FAILURE);
                        data.putExtras(bundle);
                        setResult(RESULT_FAILED, data);
                        finish();
                    } else {
                        String appId = intent.getStringExtra("appId");
                        String appKey = intent.getStringExtra("appKey");
                        // A missing "CoZgsdkVer" gives 0, and doLogin then leaves the key out of
                        // the request map.
                        int cozgsdkVer = intent.getIntExtra("CoZgsdkVer",0);
                        doLogin(userinfo,appId,appKey,cozgsdkVer);
                    }
                }

                if (TextUtils.equals(key,"pay")){
                    ZGPayInfo zgPayInfo = (ZGPayInfo) intent.getSerializableExtra("ZG_payinfo");
                    doPay(zgPayInfo);
                    // Tapping outside the tiny window ends the activity while payment is running;
                    // this call needs API 11, which is why the method carries
                    // @TargetApi(HONEYCOMB).
                    setFinishOnTouchOutside(true);
                }

                if (TextUtils.equals(key,"home_pay")){
                    ZGPayInfo zgPayInfo = (ZGPayInfo) intent.getSerializableExtra("ZG_payinfo");
                    int goodsid = intent.getIntExtra("goodsid",0);
                    doHomePay(zgPayInfo,goodsid);
                    setFinishOnTouchOutside(true);
                }
                //第三方自助接口
                if (TextUtils.equals(key, "zgcustom")) {
                    String gameId = intent.getStringExtra("gameId");
                    // An empty gameId skips both the dialog and finish.
                    if (!TextUtils.isEmpty(gameId)) {
                        try {
                            // The helper is looked up by reflection, so a build that lacks that
                            // class only logs the exception, and finish still runs afterwards.
                            Class myClass = Class.forName("com.lannoria.extfunction.custom.CustomerHelper");
                            Method method = myClass.getMethod("showCustomDialog", Context.class, String.class);
                            method.invoke(myClass, this, gameId);
                        }catch (Exception e) {
                            ZGLog.e("CUSTOMER", "no customer helper; e:" + e.toString());
                        }
                        finish();
                    }
                }
            } else {
                // With a null intent only a toast is shown; no result is set and the activity is
                // not finished.
                ZGToast.showToast(getString(R.string.cysk_no_permission_use));
            }
        }
    }

    /**
     * Success returns 100 with the raw pay data; failure returns 101 with the data and the error
     * code. Unlike doPay, these run on whatever thread the callback uses.
     */
    private void doHomePay(ZGPayInfo zgPayInfo, int goodsid) {
        ZGSDK.getInstance().pay(this, new IZGCallback() {
            @Override
            public void onFinished(String data) {
                //用户支付完了
                Intent callbackData = new Intent();
                callbackData.putExtra(PAY_DATA, data);
                setResult(RESULT_SUCCESS, callbackData);
                finish();
            }

            @Override
            public void onError(ZGErrorCode ZGErrorCode, String data) {
                //支付异常
                Intent callbackData = new Intent();
                callbackData.putExtra(PAY_DATA, data);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ZEN_CODE, ZGErrorCode);
                callbackData.putExtras(bundle);
                setResult(RESULT_FAILED, callbackData);
                finish();
            }
        },zgPayInfo);
    }

    /**
     * Sends gameId and appKey, plus CoZgsdkVer only when it is non-zero, to doAuthentication.
     * Events 13002, 13004 and 13003 are reported for opening authorization, success and failure.
     * On success, the server reply is merged into the SDK user by changeUserinfo.
     */
    private void doLogin(String userJson,String appId,String appKey,int cozgsdkVer) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("gameId", appId);
        map.put("appKey",appKey);
        if (cozgsdkVer != 0){
            map.put("CoZgsdkVer",cozgsdkVer);
        }
        //上报：打开服务器授权界面
        ReportConstant.reportData(13,13002,appId);
        ZGSDK.getInstance().doAuthentication(this, new IZGCallback() {
            @Override
            public void onFinished(String data) {
                //上报：获取服务器返回结果
                ReportConstant.reportData(13,13004,appId);
                String userInfoJson = changeUserinfo(data);
                Intent callbackData = new Intent();
                callbackData.putExtra(LOGIN_DATA, userInfoJson);
                Map<String , Object> urlParams = getUrl();
                if (urlParams != null) {
                    // HashMap.toString gives "{key=value, ...}", not JSON, so the caller receives
                    // common_param in that form.
                    callbackData.putExtra(COMMON_PARAM, urlParams.toString());
                }
                setResult(RESULT_SUCCESS, callbackData);
                finish();
            }

            @Override
            public void onError(ZGErrorCode ZGErrorCode, String data) {
                //上报：获取服务器返回失败
                ReportConstant.reportData(13,13003,appId);
                Intent callbackData = new Intent();
                callbackData.putExtra(LOGIN_DATA, data);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ZEN_CODE, ZGErrorCode);
                callbackData.putExtras(bundle);
                setResult(RESULT_FAILED, callbackData);
                finish();
            }
        },map);
    }

    /**
     * Each result path goes through runOnUiThread, so setResult and finish run on the main thread
     * whichever thread makes the callback.
     */
    private void doPay(ZGPayInfo zgPayInfo) {
        ZGSDK.getInstance().pay(this, new IZGCallback() {
            @Override
            public void onFinished(final String data) {
                ZGLog.e("wings", "doPay-->onFinished=" + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent callbackData = new Intent();
                        callbackData.putExtra(PAY_DATA, data);
                        setResult(RESULT_SUCCESS, callbackData);
                        finish();
                    }
                });

            }
            @Override
            public void onError(final ZGErrorCode ZGErrorCode, final String data) {
                ZGLog.e("wings", "doPay-->onError="+ZGErrorCode+"|data="+data);
                // H5_PAY_USE_TIME returns without a result or finish, so the activity stays open.
                if (ZGErrorCode == ZGErrorCode.H5_PAY_USE_TIME) {
                    return;
                }

                if (ZGErrorCode == ZGErrorCode.H5_PAY_DIALOG_DISMISS){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A dismissed H5 dialog sends 102 with no data intent, which sets it
                            // apart from a real failure.
                            setResult(RESULT_NO_CALLBACK);
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent callbackData = new Intent();
                            callbackData.putExtra(PAY_DATA, data);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(ZEN_CODE, ZGErrorCode);
                            callbackData.putExtras(bundle);
                            setResult(RESULT_FAILED, callbackData);
                            ZGLog.e("wings","回调finish");
                            finish();
                        }
                    });

                }

            }
        },zgPayInfo);
    }

    /**
     * Parses the server reply and reads its "data" object. Non-empty "time", "token" and "iconUrl"
     * values are copied onto the object from getUserInfo. Example: data {"token":"abc","time":""}
     * replaces only the token. If getUserInfo is null, Gson turns it into the string "null".
     */
    private String changeUserinfo(String userJson){
        ZGUserInfo userInfo = ZGSDK.getInstance().getUserInfo();
        Gson gson = new Gson();
        JSONObject json = JSONUtils.string2JSON(userJson);
        JSONObject dataobj = JSONUtils.getJSONObject(json, "data");
        // only the keys are logged, the values carry the token
        ZGLog.e("wings","dataobj="+(dataobj == null ? null : dataobj.names()));
        //1.sdk登录的信息
        //2.服务器登录返回的信息
        //合并两个userinfo
        if (userInfo != null && dataobj != null){
            if (!TextUtils.isEmpty(dataobj.optString("time"))){
                userInfo.setTime(dataobj.optString("time"));
            }

            if (!TextUtils.isEmpty(dataobj.optString("token"))){
                userInfo.setToken(dataobj.optString("token"));
            }
            if (!TextUtils.isEmpty(dataobj.optString("iconUrl"))){
                userInfo.setIconUrl(dataobj.optString("iconUrl"));
            }

        }

        return gson.toJson(userInfo);

    }

    /**
     * Merges the base URL parameters, the third-party pay SDK entries and the GSM cell information
     * into one map. RequestUtils.getBodyParam then turns that map into the result, which may be
     * null; doLogin checks for that.
     */
    private Map<String, Object> getUrl() {
        Map<String, Object> paramMap = new HashMap<>();

        // add base param
        Map<String, Object> urlParam = RequestUtils.getUrlParam();
        if (urlParam != null && !urlParam.isEmpty()) {
            paramMap.putAll(urlParam);
        }
        // add 3rd pay sdk included
        RequestUtils.append3rdPaySDK(paramMap);

        // add gsm cell map info
        RequestUtils.appendGSMCellLocationInfo(paramMap);

        return RequestUtils.getBodyParam(paramMap);
    }
}
