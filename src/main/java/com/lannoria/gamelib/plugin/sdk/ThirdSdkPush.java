/*
 * Forwards application init, configured init and arbitrary methods to one SDK. Its name is read
 * from GameSDKJava.sGameBaseInfo when the object is constructed, and all three paths use that
 * single name.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.app.Application;
import android.content.Context;

import com.lannoria.gamelib.GameSDKJava;
import com.lannoria.gamelib.plugin.IApplication;
import com.lannoria.gamelib.utils.ThirdSdkReflect;

import org.json.JSONObject;

public class ThirdSdkPush implements IApplication {

    String mSdkName;

    public ThirdSdkPush() {
        // If sGameBaseInfo is null or getPush throws, the exception is caught and mSdkName stays
        // null. There is no second source as in ThirdSdkAnalytics.
        try {
            mSdkName = GameSDKJava.sGameBaseInfo.getPush();
        } catch (Exception e) {

        }
    }

    /**
     * Unlike ThirdSdkAnalytics.invoke, the SDK name here is fixed to mSdkName; only the method,
     * types and args vary.
     */
    public Object invoke(String methodName, Class<?>[] types, Object[] args) {
        return ThirdSdkReflect.invoke(mSdkName, methodName, types, args);
    }

    @Override
    public void initApp(Application app) {
        Class[] types = new Class[]{Application.class};
        Object[] args = new Object[]{app};

        ThirdSdkReflect.invoke(mSdkName, "initApp", types, args);
    }

    public void init(Context context, JSONObject jsonObject) {
        Class[] types = new Class[]{Context.class, JSONObject.class};
        Object[] args = new Object[]{context, jsonObject};
        ThirdSdkReflect.invoke(mSdkName, "init", types, args);
    }

}
