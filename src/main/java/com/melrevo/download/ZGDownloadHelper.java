/*
 * Adapts the IDownload calls to a backend object found at run time. The constructor loads the
 * backend class and creates one instance, and isSupport reports whether both steps worked. Every
 * operation goes through invoke, which looks up a public method by name and exact parameter types
 * and calls it on that instance. Results are mapped back: the start methods give "-1" for any
 * result that is not a String, and the info queries cast whatever comes back.
 */
package com.melrevo.download;

import android.app.Application;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Calls com.lannoria.zgdownload.ZGDownload by reflection, so this library builds and runs without
 * that module.
 */
class ZGDownloadHelper implements IDownload {

    private Class<?> zgDownloadClass = null;

    private Object instance = null;

    private boolean mSupport = false;

    /**
     * mSupport becomes true only when Class.forName and newInstance both succeed; newInstance
     * needs an accessible no-argument constructor, and any failure leaves instance null.
     */
    ZGDownloadHelper() {
        try {
            zgDownloadClass = Class.forName("com.lannoria.zgdownload.ZGDownload");
            if (zgDownloadClass != null) {
                instance = zgDownloadClass.newInstance();
            }
            mSupport = true;
        } catch (Exception e) {
            e.printStackTrace();
            mSupport = false;
        }
    }

    boolean isSupport(){
        return mSupport;
    }

    @Override
    public void initApp(Application application) {
        this.invoke("initApp",
                new Class<?>[] { Application.class},
                new Object[] { application });
    }

    @Override
    public String startDownload(String url, String path, String name, IDownloadListener listener) {
        Object result = this.invoke("startDownload",
                new Class<?>[] { String.class, String.class, String.class, IDownloadListener.class},
                new Object[] { url, path, name, listener });
        // This also covers the null that invoke returns on any failure, since instanceof is false
        // for null.
        if (result != null && result instanceof String) {
            return result.toString();
        }
        return "-1";
    }

    public String startDownload2(String url, String path, String name, IDownloadListener listener) {
        Object result = this.invoke("startDownload2",
                new Class<?>[] { String.class, String.class, String.class, IDownloadListener.class},
                new Object[] { url, path, name, listener });
        if (result != null && result instanceof String) {
            return result.toString();
        }
        return "-1";
    }

    @Override
    public void resumeDownload(String url) {
        this.invoke("resumeDownload",
                new Class<?>[] { String.class},
                new Object[] { url });
    }

    @Override
    public void resumeDownload(IDownloadListener listener) {
        this.invoke("resumeDownload",
                new Class<?>[] { IDownloadListener.class},
                new Object[] { listener });
    }

    @Override
    public void pauseDownload(String url) {
        this.invoke("pauseDownload",
                new Class<?>[] { String.class},
                new Object[] { url });

    }

    @Override
    public void deleteDownload(String url) {
        this.invoke("deleteDownload",
                new Class<?>[] { String.class},
                new Object[] { url });
    }

    @Override
    public ZGDownloadInfo getDownloadInfo(String url) {
        Object result = this.invoke("getDownloadInfo",
                new Class<?>[] { String.class},
                new Object[] { url });
        if (result == null) {
            return null;
        }
        // A non-null result of any other type throws ClassCastException here.
        return (ZGDownloadInfo) result;
    }

    @Override
    public List<ZGDownloadInfo> getAllDownloadInfo() {
        // Passing null for both arrays selects the no-argument method.
        Object result = this.invoke("getAllDownloadInfo",null,null);
        if (result == null) {
            return null;
        }
        return (List<ZGDownloadInfo>) result;
    }

    /**
     * Returns null without calling anything when the backend is missing or exactly one of
     * parameterTypes and args is null. It also returns null when the lookup or the call throws,
     * and this includes exceptions thrown inside the backend method, which arrive wrapped and are
     * dropped.
     */
    private Object invoke(String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object result = null;
        if (instance == null || zgDownloadClass == null) {
            return result;
        }
        try {
            if ((parameterTypes != null && args != null) || (parameterTypes == null && args == null)) {
                Method method = zgDownloadClass.getMethod(methodName, parameterTypes);
                result = method.invoke(instance, args);
            }
        } catch (Exception e) {

        }
        return result;
    }
}
