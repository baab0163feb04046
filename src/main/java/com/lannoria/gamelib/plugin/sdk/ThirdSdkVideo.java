/*
 * Forwards the two Context-based init hooks to one SDK whose name is read from
 * GameSDKJava.sGameBaseInfo at construction.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.content.Context;

import com.lannoria.gamelib.GameSDKJava;
import com.lannoria.gamelib.utils.ThirdSdkReflect;

public class ThirdSdkVideo implements IVideo {

    String mSdkName = null;

    public ThirdSdkVideo() {
        // Any exception, such as one from a null sGameBaseInfo, is caught, and mSdkName keeps its
        // initial null.
        try {
            mSdkName = GameSDKJava.sGameBaseInfo.getVideo();
        } catch (Exception e) {
        }
    }

    @Override
    public void initApp(Context context) {
        Class[] types = new Class[]{Context.class};
        Object[] args = new Object[]{context};

        ThirdSdkReflect.invoke(mSdkName, "initApp", types, args);
    }

    @Override
    public void init(Context context) {
        Class[] types = new Class[]{Context.class};
        Object[] args = new Object[]{context};

        ThirdSdkReflect.invoke(mSdkName, "init", types, args);
    }
}
