package com.melrevo.utils.esp;

import android.app.Application;

/**
 * 外部存储 SharedPreferences 的工厂，init 记下 Application
 */
public class ExtSPFactory {
    private static ExtSPFactory sInstance;
    private Application mApplication;

    /**
     * Created lazily under the class lock, so every thread shares one instance.
     */
    public static synchronized ExtSPFactory getInstance() {
        if (sInstance == null) {
            sInstance = new ExtSPFactory();
        }
        return sInstance;
    }

    /**
     * A later call replaces the stored Application.
     */
    public void init(Application application) {
        mApplication = application;
    }
}
