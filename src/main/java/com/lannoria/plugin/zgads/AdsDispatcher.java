/*
 * Forwards every ad-plugin and activity lifecycle call, by reflection, to a singleton of a class
 * named from the ad name given at construction. Each public method packs its arguments and their
 * declared types into arrays and hands them, with a method name, to invoke. That method loads
 * com.lannoria.<name>.AdSdk, gets its instance through getInstance, and calls the matching public
 * method. Any failure comes back as the String "false" rather than an exception, so typed getters
 * convert or replace that result and void forwarders drop it. Nothing is cached, so every call
 * repeats the whole lookup.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.melrevo.log.ZGLog;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 反射调用子插件接口
 */
public class AdsDispatcher implements IAdPlugin, IActivityAd {

    /**
     * Read only by invoke, which derives the target class name from it; when it is null or empty,
     * every forwarded call does nothing and yields "false".
     */
    private String mAdName;

    public AdsDispatcher(String adName) {
        mAdName = adName;
    }

    /**
     * If the result is not an Integer, as with the "false" sentinel, the cast below throws
     * ClassCastException and the method returns 0. A null result also returns 0.
     */
    public int getAdsId() {
        Object adsId = invoke("getAdsId", null, null);
        if (adsId != null) {
            try {
                return (int) adsId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    // 初始化
    public void initApp(Application application) {
        invoke("initApp", new Class[]{Application.class}, new Object[]{application});
    }

    // 初始化
    public void init(Activity activity, JSONObject jb, IAdPluginCallBack callBack) {
        // Dispatches to the SDK's privateInit, not init, with the same three parameter types.
        invoke("privateInit", new Class[]{Activity.class, JSONObject.class, IAdPluginCallBack.class},
                new Object[]{activity, jb, callBack});
    }

    public int[] getSupportAdType() {
        Object supportAdType = invoke("getSupportAdType", null, null);
        // Null, the "false" sentinel or any other type falls back to an empty array, so callers
        // can iterate without a null check.
        if (supportAdType instanceof int[]) {
            return (int[]) supportAdType;
        }
        return new int[0];
    }


    public Vector<Integer> getAdsCache() {
        Object o = invoke("getAdsCache", null, null);
        // Unlike getSupportAdType, a failed call returns null here. Only the Vector type is
        // checked at runtime, not its elements.
        if (o instanceof Vector)
            return (Vector<Integer>) o;
        return null;
    }

    /**
     * int.class must match a primitive int parameter on the SDK method. getMethod does no boxing
     * or widening, so a method taking Integer would not be found.
     */
    public void checkAdState(Activity activity, int code, JSONObject jb, IAdPluginCallBack callBack) {
        invoke("checkAdState", new Class[]{Activity.class, int.class, JSONObject.class, IAdPluginCallBack.class},
                new Object[]{activity, code, jb, callBack});
    }

    public void displayAd(Activity activity, int code, JSONObject jb, IAdPluginCallBack callBack) {
        invoke("displayAd", new Class[]{Activity.class, int.class, JSONObject.class, IAdPluginCallBack.class}, new Object[]{activity, code, jb, callBack});
    }

    public void removeAd(Activity activity, int code, JSONObject jb, IAdPluginCallBack callBack) {
        invoke("removeAd", new Class[]{Activity.class, int.class, JSONObject.class, IAdPluginCallBack.class}, new Object[]{activity, code, jb, callBack});
    }

    public void appendInitParam(Map<String, Object> map) {
        invoke("appendInitParam", new Class[]{Map.class}, new Object[]{map});
    }

    public void appendReqParam(Map<String, Object> map) {
        invoke("appendReqParam", new Class[]{Map.class}, new Object[]{map});
    }

    public void appendReportParam(Map<String, Object> map) {
        invoke("appendReportParam", new Class[]{Map.class}, new Object[]{map});
    }

    public void appendSubPluginParam(int adType, Map<String, Object> map) {
        invoke("appendSubPluginParam", new Class[]{int.class, Map.class}, new Object[]{adType, map});
    }

    /**
     * Returns the target method's result, or null for a void method. Returns the String "false"
     * when the name is empty, when exactly one of the two arrays is null, or when anything in the
     * lookup or call throws.
     */
    public Object invoke(String mothodName, Class<?>[] classes, Object[] parame) {

        if (TextUtils.isEmpty(mAdName)) {
            return "false";
        }

        // Underscores are dropped and the name is lower-cased to form the package. For example
        // "Ad_Name" gives com.lannoria.adname.AdSdk.
        String adName = mAdName.replace("_", "");
        // Locale.ROOT keeps the package name independent of the device locale; under a Turkish
        // locale, for example, "I" would otherwise lower-case to a dotless i.
        adName = adName.toLowerCase(Locale.ROOT);

        String className = String.format("com.lannoria.%s.AdSdk", adName);
        try {

            // Throws ClassNotFoundException when no such SDK class is on the classpath. That ends
            // in the catch below and the "false" result.
            Class clss = Class.forName(className);

            Method m1 = clss.getMethod("getInstance");

            Object obj = null;
            // The Class object is passed as the receiver, which Method.invoke ignores when
            // getInstance is static.
            obj = m1.invoke(clss);

            Object adsId = null;
            // Both arrays null selects a no-argument method. One null and one not is treated as a
            // malformed call.
            if (classes != null && parame != null) {

                // getMethod finds only public methods, inherited ones included, and needs the
                // exact parameter types. Method.invoke unboxes Integer and Boolean arguments for
                // int and boolean parameters.
                Method m = clss.getMethod(mothodName, classes);
                adsId = m.invoke(obj, parame);
            } else if (classes == null && parame == null) {
                Method m = clss.getMethod(mothodName);
                adsId = m.invoke(obj);
            } else {
                return "false";
            }
            return adsId;

        } catch (Exception e) {
            // An exception thrown inside the SDK method arrives wrapped in
            // InvocationTargetException, so only the wrapper's message is logged.
            ZGLog.e("ZG", e.getMessage());
        }

        return "false";
    }

    /**
     * Each lifecycle forwarder below passes the Activity, plus any extra arguments, to the SDK
     * method of the same name and discards the result.
     */
    @Override
    public void onStart(Activity activity) {

        invoke("onStart", new Class[]{Activity.class}, new Object[]{activity});
    }

    @Override
    public void onResume(Activity activity) {
        invoke("onResume", new Class[]{Activity.class}, new Object[]{activity});
    }

    @Override
    public void onRestart(Activity activity) {
        invoke("onRestart", new Class[]{Activity.class}, new Object[]{activity});
    }

    @Override
    public void onPause(Activity activity) {
        invoke("onPause", new Class[]{Activity.class}, new Object[]{activity});
    }

    @Override
    public void onStop(Activity activity) {
        invoke("onStop", new Class[]{Activity.class}, new Object[]{activity});
    }

    @Override
    public void onDestroy(Activity activity) {
        invoke("onDestroy", new Class[]{Activity.class}, new Object[]{activity});
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        invoke("onNewIntent", new Class[]{Activity.class, Intent.class}, new Object[]{activity, intent});
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        invoke("onWindowFocusChanged", new Class[]{Activity.class, boolean.class}, new Object[]{activity, hasFocus});
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        invoke("onActivityResult", new Class[]{Activity.class, int.class, int.class, Intent.class}, new Object[]{activity, requestCode, resultCode, data});
    }

    @Override
    public void onKillProcess(Activity activity) {
        invoke("onKillProcess", new Class[]{Activity.class}, new Object[]{activity});
    }

    @Override
    public void onCreate(Activity activity) {
        invoke("onCreate", new Class[]{Activity.class}, new Object[]{activity});
    }
}
