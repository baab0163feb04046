/*
 * Loads com.lannoria.droidplugin.ThirdPartySdk once in the constructor, creates it with its
 * no-argument constructor, and forwards application and package calls to that instance by
 * reflection. If the class is absent or cannot be created, every call does nothing and returns its
 * default.
 */
package com.lannoria.plugin.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.lannoria.zgsdk.IApplication;

import java.lang.reflect.Method;

public class ThirdSdkDroidPlugin implements IApplication {

    private Class<?> pluginClass = null;
    private Object instance = null;

    public ThirdSdkDroidPlugin() {
        try {
            // A missing class throws ClassNotFoundException, which is caught below and leaves both
            // fields null.
            pluginClass = Class.forName("com.lannoria.droidplugin.ThirdPartySdk");
            if (pluginClass != null)
                instance = pluginClass.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initApp(Application application) {
        invoke("initApp", new Class[]{Application.class}, new Object[]{application});
    }

    public void attachBaseContext(Context base) {
        invoke("attachBaseContext", new Class[]{Context.class}, new Object[]{base});
    }

    public int installPackage(String filePath, int flags) {
        Object result = invoke("installPackage", new Class[]{String.class, int.class}, new Object[]{filePath, flags});
        // -100 when the plugin is missing or the call fails.
        return result != null ? (Integer) result : -100;
    }

    public PackageInfo getPackageInfo(String packageName, int flags) {
        Object result = invoke("getPackageInfo", new Class[]{String.class, int.class}, new Object[]{packageName, flags});
        return result != null ? (PackageInfo) result : null;
    }

    public int deletePackage(String packageName, int flags) {
        Object result = invoke("deletePackage", new Class[]{String.class, int.class}, new Object[]{packageName, flags});
        // 2 when no result comes back.
        return result != null ? (Integer) result : 2;
    }

    private Object invoke(String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object ret = null;
        if (instance == null || pluginClass == null)
            return ret;

        // Any failure, including a missing method, is swallowed without a log and yields null; if
        // one array is null and the other is not, nothing is called.
        try {
            if (parameterTypes != null && args != null) {
                Method method = pluginClass.getMethod(methodName, parameterTypes);
                ret = method.invoke(instance, args);
            } else if (parameterTypes == null && args == null) {
                Method method = pluginClass.getMethod(methodName);
                ret = method.invoke(instance);
            }
        } catch (Exception ex) {
        }
        return ret;
    }

}
