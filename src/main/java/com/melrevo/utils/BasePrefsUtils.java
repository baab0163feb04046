package com.melrevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游戏公共 SharedPreferences，init 之前读为默认值、写被忽略
 */
public class BasePrefsUtils {
    private static BasePrefsUtils sInstance;
    private SharedPreferences mPrefs;

    /**
     * Lazily created once; synchronized so concurrent first calls share one instance.
     */
    public static synchronized BasePrefsUtils getInstance() {
        if (sInstance == null) {
            sInstance = new BasePrefsUtils();
        }
        return sInstance;
    }

    /**
     * Calling it again switches to another preferences file.
     */
    public void init(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return mPrefs != null && mPrefs.contains(key);
    }

    public String getString(String key, String defValue) {
        return mPrefs == null ? defValue : mPrefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPrefs == null ? defValue : mPrefs.getInt(key, defValue);
    }

    public void saveString(String key, String value) {
        if (mPrefs != null) {
            // apply writes to disk asynchronously; the in-memory value is visible at once.
            mPrefs.edit().putString(key, value).apply();
        }
    }

    public void remove(String key) {
        if (mPrefs != null) {
            mPrefs.edit().remove(key).apply();
        }
    }
}
