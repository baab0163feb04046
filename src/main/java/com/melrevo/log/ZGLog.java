/*
 * Static logging facade: every level method forwards to the current ILog, which starts as a silent
 * AndroidLog and can be replaced through setLogImp. initApp, run once per process, separately
 * locates a class named com.melrevo.log.ZGLogImp from one of three sources (an APK file in the
 * app's files directory, an installed package signed like this app, or the app's own classpath)
 * and calls its static initApp(Context). Until setDebugModel is called, messages sent to the
 * default AndroidLog are dropped.
 */
package com.melrevo.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.melrevo.utils.AndroidUtils;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZGLog {

    /**
     * setLogImp ignores null, so this field stays non-null through that path.
     */
    private static ILog sLogImp = new AndroidLog();
    private static AtomicBoolean mInitLogcat = new AtomicBoolean(false);

    public static void setLogImp(ILog mImp) {
        if (mImp != null)
            sLogImp = mImp;
    }

    public static void initApp(Context context) {

        if (sLogImp == null)
            sLogImp = new AndroidLog();

        if (mInitLogcat.get()){
            return;
        }

        // Set before the try block, so a load that throws still counts as done and later calls
        // return early without retrying.
        mInitLogcat.set(true);

        try {
            File logFlag = new File(context.getFilesDir()
                    .getAbsolutePath(), "ZGLogApk.apk");

            long beginTime = System.currentTimeMillis();
            Class<?> logClass = null;
            // Precedence: a file ZGLogApk.apk in getFilesDir wins over an installed
            // com.melrevo.log package, which wins over the bundled class.
            if (logFlag.exists()) {
                logClass = getLogClassDynamic(context);
            } else if (AndroidUtils.isApkInstalled(context, "com.melrevo.log")) {
                logClass = getLogClassByApkDynamic(context);
                Log.e("devlog", "logApkinstalled cost: " + (System.currentTimeMillis() - beginTime));
            } else {
                // Throws ClassNotFoundException when the class is not bundled; the catch below
                // only prints it.
                logClass = Class.forName("com.melrevo.log.ZGLogImp");
            }
            if (logClass == null) {
                return;
            }
            // The receiver is the Class object, which Method.invoke ignores for a static method;
            // an instance initApp would throw IllegalArgumentException here and end in the catch
            // below.
            Method method = logClass.getMethod("initApp", new Class<?>[]{Context.class});
            method.invoke(logClass, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on debug for whichever ILog is current at the call; an ILog set later through
     * setLogImp keeps its own state.
     */
    public synchronized static void setDebugModel() {
        sLogImp.openDebug();
    }

    public static void d(String tag, String content) {
        sLogImp.d(tag, content);
    }

    public static void d(String tag, String content, Throwable mThrowable) {
        sLogImp.d(tag, content, mThrowable);
    }

    public static void e(String tag, String content) {
        sLogImp.e(tag, content);
    }

    public static void e(String tag, String content, Throwable mThrowable) {
        sLogImp.e(tag, content, mThrowable);
    }

    public static void i(String tag, String content) {
        sLogImp.i(tag, content);
    }

    public static void i(String tag, String content, Throwable mThrowable) {
        sLogImp.i(tag, content, mThrowable);
    }

    public static void v(String tag, String content) {
        sLogImp.v(tag, content);
    }

    public static void v(String tag, String content, Throwable mThrowable) {
        sLogImp.v(tag, content, mThrowable);
    }

    public static void w(String tag, String content) {
        sLogImp.w(tag, content);
    }

    public static void w(String tag, String content, Throwable mThrowable) {
        sLogImp.w(tag, content, mThrowable);
    }

    public static void z(String tag, String content) {
        sLogImp.z(tag, content);
    }

    public static void z(String tag, String content, Throwable mThrowable) {
        sLogImp.z(tag, content, mThrowable);
    }

    /**
     * Loads ZGLogImp from the APK in the files directory with a DexClassLoader parented to the
     * app's loader, so by parent delegation classes the app already has resolve from the app
     * first. Returns null if loading fails.
     */
    private static Class<?> getLogClassDynamic(Context context) {
        String dexPath = context.getFilesDir().toString() + File.separator + "ZGLogApk.apk";
        String mDexoutPath = context.getApplicationInfo().dataDir;
        Class<?> libProviderClazz = null;
        DexClassLoader cl = new DexClassLoader(dexPath, mDexoutPath, null, context.getClassLoader());
        try {
            libProviderClazz = cl.loadClass("com.melrevo.log.ZGLogImp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return libProviderClazz;
    }

    private static Class<?> getLogClassByApkDynamic(Context context) {
        Intent intent = new Intent("com.lannoria.zglog", null);
        intent.setPackage("com.melrevo.log");
        // Finds activities in package com.melrevo.log that answer the action com.lannoria.zglog;
        // if none match, get(0) throws IndexOutOfBoundsException, which initApp's catch handles.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        ActivityInfo activityInfo = resolveInfos.get(0).activityInfo;
        // Only a package signed with the same certificate as this app is loaded; otherwise null
        // makes initApp return without calling anything.
        if (context.getPackageManager().checkSignatures(context.getPackageName(), activityInfo.packageName)
                != PackageManager.SIGNATURE_MATCH) {
            return null;
        }
        String dexPath = activityInfo.applicationInfo.sourceDir;
        String dexLibPath = activityInfo.applicationInfo.nativeLibraryDir;

        Class<?> libProviderClazz = null;
        // Class path is the other package's APK and its native library directory, with the app's
        // loader as parent.
        PathClassLoader pathClassLoader = new PathClassLoader(dexPath, dexLibPath, context.getClassLoader());
        try {
            libProviderClazz = pathClassLoader.loadClass("com.melrevo.log.ZGLogImp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return libProviderClazz;
    }
}
