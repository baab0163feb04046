/*
 * Connects the game's plugin lifecycle and analytics calls to Firebase Analytics and Google Play
 * services. initApp obtains the FirebaseAnalytics instance that the logging onEvent overloads rely
 * on, so it must run before them. init runs once; it checks Play services and fetches the instance
 * ID token only to log it. A few named game events become Firebase events, and all other events
 * are ignored, as are the lifecycle hooks except onResume, which checks Play services again.
 * Device tokens from the messaging service reach the game layer through a reflective static call.
 */
package com.lannoria.firebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lannoria.gamelib.plugin.IActivity;
import com.lannoria.gamelib.plugin.sdk.IAnalytics;
import com.melrevo.log.ZGLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartySdk implements IActivity, IAnalytics {

    private static final String LOG_TAG = "FireBase";
    private static final String EVENT_ID = "eventId";
    private static final String PROTOCOL = "protocol";
    private static final String POSTER = "poster";



    private static ThirdPartySdk sInstance;

    /**
     * Lazily creates the one shared instance; ZGFirebaseService reaches it through here to forward
     * tokens.
     */
    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }

        return sInstance;
    }

    /**
     * Set by the first init so that later init calls do nothing.
     */
    private boolean hadDoInit = false;

    /**
     * Null until initApp runs, so initApp must come before any onEvent call that logs.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // The check runs on every resume, and the activity is needed because any prompt to fix
        // Play services is shown from it.
        checkGoogleServiceAvailable(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onKillProcess(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void initApp(Application application) {

        // Only the first call fetches the instance; repeated calls keep the one they already have.
        if (mFirebaseAnalytics == null) {

            Log.e(LOG_TAG, "init app");

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
        }
    }

    @Override
    public void init(Context ctx, JSONObject exParams) {
        if (!hadDoInit) {

            ZGLog.d(LOG_TAG, "init");

            // ctx must be an Activity whenever Play services are unavailable, since the check then
            // casts it.
            checkGoogleServiceAvailable(ctx);

            // The token is fetched asynchronously and only logged; a failed task logs a warning
            // and stops.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                ZGLog.w(LOG_TAG, "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();

                            ZGLog.d(LOG_TAG, "token: " + token);
                        }
                    });

            // Marked done as soon as the request is issued, not when it completes, so a later init
            // does not fetch again even if this fetch failed.
            hadDoInit = true;
        }
    }

    @Override
    public void onEvent(Context ctx, String event) {

        // Only this event name is mapped, to the Firebase sign-up event with method "default";
        // other names log nothing. event must be non-null because equals is called on it.
        if (event.equals("ry_firstRequest")) {
            ZGLog.d(LOG_TAG, "SIGN_UP");
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, "default");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);

        }
    }

    @Override
    public void onEvent(Context ctx, String event, String label) {

        // The label is ignored. Only this event name is mapped, to the Firebase login event with
        // method "default".
        if (event.equals("ry_loninSuccess")) {
            ZGLog.d(LOG_TAG, "LOGIN");
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, "default");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);

        }
    }

    @Override
    public void onEvent(Context ctx, String event, String label, HashMap<String, String> map) {


        // One Bundle serves every branch; since event can equal only one of the names, at most one
        // Firebase event is logged per call.
        Bundle params = new Bundle();

        if (event.equals("pay_succeed")) {

            try {
                ZGLog.d(LOG_TAG, "pay event :" + map.get("payValue"));
                // payValue must be a JSON object string. If it fails to parse, the stack trace is
                // printed and no purchase event is logged.
                JSONObject jexdata = new JSONObject(map.get("payValue"));
                String goodsName, goodsId;
                double price;

                // Empty or missing goodsname and goodsid fall back to fixed placeholders, and a
                // missing price gives NaN from optDouble. Example: {"goodsid":"g7","price":6}
                // yields ITEM_ID g7, ITEM_NAME goodName and PRICE 6.0.
                goodsName = TextUtils.isEmpty(jexdata.optString("goodsname")) ? "goodName" : jexdata.optString("goodsname");
                goodsId = TextUtils.isEmpty(jexdata.optString("goodsid")) ? "goodId" : jexdata.optString("goodsid");
                price = jexdata.optDouble("price");

                ZGLog.d(LOG_TAG, Arrays.asList(event, goodsName, goodsId, price).toString());

                params.putString(FirebaseAnalytics.Param.ITEM_ID, goodsId);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, goodsName);
                params.putDouble(FirebaseAnalytics.Param.PRICE,price);
                // Logged under a custom event name, not the built-in Firebase purchase event.
                mFirebaseAnalytics.logEvent("ZG_Purchase", params);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if(event.equals("ad_show")) {
            try {
                ZGLog.d(LOG_TAG, Arrays.asList(event, map.get("ad_type")).toString());

                // The ad type goes into ITEM_ID; if the ad_type key is missing, null is stored
                // there.
                params.putString(FirebaseAnalytics.Param.ITEM_ID, map.get("ad_type"));
                mFirebaseAnalytics.logEvent("ZG_Ad_Show", params);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same handling as ad_show, logged under its own click event name.
        if(event.equals("ad_click")) {
            try {
                ZGLog.d(LOG_TAG, Arrays.asList(event, map.get("ad_type")).toString());

                params.putString(FirebaseAnalytics.Param.ITEM_ID, map.get("ad_type"));
                mFirebaseAnalytics.logEvent("ZG_Ad_Clicked", params);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEventValue(Context ctx, String event, Map<String, String> map, int value) {

    }

    @Override
    public void onEvent(Context context, String s, String s1, String s2) {

    }

    @Override
    public void onEvent(Context context, String s, HashMap<String, String> hashMap) {

    }

    private void checkGoogleServiceAvailable(Context ctx) {
        // Any status other than SUCCESS asks GoogleApiAvailability to prompt the user to make Play
        // services available; that call needs an Activity, hence the cast.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance()
                    .makeGooglePlayServicesAvailable((Activity) ctx);
        }

    }

    protected void senDeviceToken(String token) {
        
        // Called by ZGFirebaseService when the token refreshes. It forwards the token to the
        // static sendDeviceToken through invoke, and any failure there is dropped as a null
        // result.
        invoke("sendDeviceToken", new Class[]{String.class}, new Object[]{token});

    }

    /**
     * Calls a static method of com.lannoria.gamelib.PlatEX by reflection; returns null if it is unavailable.
     */
    public static Object invoke(String methodName, Class<?>[] paramTypes, Object[] parmaValues) {

        // null also comes back when either array is null or when lookup or invocation throws, so a
        // caller cannot tell a failure from a void method's null return.
        Class<?> c = null;
        try {
            c = Class.forName("com.lannoria.gamelib.PlatEX");
        } catch (ClassNotFoundException e) {
        }
        if (c == null) return null;
        if (paramTypes == null || parmaValues == null) {
            return null;
        }
        try {
            Method method = c.getMethod(methodName, paramTypes);
            return method.invoke(null, parmaValues);
        } catch (Exception e) {
            return null;
        }
    }

}
