/*
 * Routes scan and generate requests, plus arbitrary methods through invoke, to one SDK named by
 * the public field mScan. generate casts the reflective result to Bitmap before returning it.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lannoria.gamelib.plugin.IActivity;
import com.lannoria.gamelib.utils.ThirdSdkReflect;

import org.json.JSONObject;

public class ThirdSdkScanCrossing implements IZebraCrossing, IActivity {

    /**
     * Public and non-final, so callers can retarget the SDK; scan, generate and invoke read it at
     * call time.
     */
    public String mScan = "Karics";

    @Override
    public void scan(Context context, int type) {
        // type is boxed to Integer in args and declared as int.class.
        Class[] types = new Class[]{Context.class, int.class};
        Object[] args = new Object[]{context, type};
        ThirdSdkReflect.invoke(mScan, "scan", types, args);
    }

    @Override
    public Bitmap generate(Context context, String message) {
        Class[] types = new Class[]{Context.class, String.class};
        Object[] args = new Object[]{context, message};
        // A null result is returned as null, and a result that is not a Bitmap throws
        // ClassCastException here.
        return (Bitmap) ThirdSdkReflect.invoke(mScan, "generate", types, args);
    }

    @Override
    public void init(Context context, JSONObject jsonObject) {

    }

    /**
     * Returns the raw result for any method name, with the SDK name fixed to mScan.
     */
    public Object invoke(String methodName, Class<?>[] types, Object[] args) {
        return ThirdSdkReflect.invoke(mScan, methodName, types, args);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent i) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent i) {

    }

    @Override
    public void onKillProcess(Activity activity) {

    }
}
