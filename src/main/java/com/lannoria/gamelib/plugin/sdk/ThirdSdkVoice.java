/*
 * Forwards the app-level init hook, with only the Context, to one SDK whose name is fixed in a
 * private field.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.content.Context;

import com.lannoria.gamelib.utils.ThirdSdkReflect;

public class ThirdSdkVoice implements IVoice {

    private String mSdkName = "youmevoice";

    @Override
    public void initApp(Context context) {
        Class[] types = new Class[]{Context.class};
        Object[] args = new Object[]{context};

        ThirdSdkReflect.invoke(mSdkName, "initApp", types, args);
    }
}
