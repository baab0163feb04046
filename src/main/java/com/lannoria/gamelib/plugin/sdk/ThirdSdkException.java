/*
 * Forwards the app-level init hook to one SDK whose name is fixed in a private field, passing only
 * the Context.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.content.Context;

import com.lannoria.gamelib.utils.ThirdSdkReflect;
import com.melrevo.annotation.Keep;

@Keep
public class ThirdSdkException implements IException {
    private String mSdkName = "Crashlytics";

    @Override
    public void initApp(Context context) {
        Class[] types = new Class[]{Context.class};
        Object[] args = new Object[]{context};
        ThirdSdkReflect.invoke(mSdkName, "initApp", types, args);
    }
}
