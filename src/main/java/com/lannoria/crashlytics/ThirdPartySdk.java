/*
 * Registers as an IException plugin whose initApp logs an init message and stores the
 * FirebaseCrashlytics instance in a field, while getInstance lazily creates one shared object
 * under the class lock.
 */
package com.lannoria.crashlytics;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lannoria.gamelib.plugin.sdk.IException;
import com.melrevo.log.ZGLog;

public class ThirdPartySdk implements IException {

    private static ThirdPartySdk sInstance;

    FirebaseCrashlytics crashlytics;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    @Override
    public void initApp(Context context) {
        ZGLog.e("Crashlytics", "init");
        crashlytics = FirebaseCrashlytics.getInstance();
    }
}
