/*
 * Hands out one shared PathUtils that resolves app directories. init must run first: it stores the
 * Context and fixes appExternalDir, which the getters read. By default the external-files
 * directory is <external storage>/ZGSDK/<package name> when storage is mounted, or the app's
 * internal files directory otherwise. The log directory follows the same pattern under ZGLog.
 */
package com.melrevo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 该类是对外的封装，用来获取应用的一些路径
 */
public class PathUtils {
    private static final String LOG_DIR = "ZGLog";
    private static PathUtils sInstance;
    private Context context;
    private File appExternalDir;

    public static synchronized PathUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PathUtils();
        }
        return sInstance;
    }

    public void init(Context context) {
        init(context, null);
    }

    public void init(Context context, File privateAppExternalFilesDir) {
        this.context = context;
        // A directory passed in by the caller replaces the built default as is and is not created
        // here.
        appExternalDir = (privateAppExternalFilesDir == null) ? buildAppExternalFilesDir() : privateAppExternalFilesDir;
    }

    /**
     * 获取应用的外部存储目录(SD卡不存在，则使用data的私有目录)
     */
    private File buildAppExternalFilesDir() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return mkdirs(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "ZGSDK" + File.separatorChar + context.getPackageName());
        } else {
            return context.getFilesDir();
        }
    }

    public File getExternalFile(String relativePath) {
        File res = new File(appExternalDir, relativePath);
        return res;
    }

    /**
     * 获取日志的存放目录
     */
    public String getLogcatDir() {
        StringBuilder logDir = new StringBuilder();
        logDir.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        logDir.append(File.separatorChar).append(LOG_DIR);
        logDir.append(File.separatorChar).append(context.getPackageName());
        // An existing log directory is returned even when storage is not mounted. A new one is
        // returned after mkdirs, whether or not creation succeeded.
        if (!new File(logDir.toString()).exists()) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mkdirs(logDir.toString());
            } else {
                return context.getFilesDir().getAbsolutePath();
            }
        }
        return logDir.toString();
    }

    public File getExternalDir() {
        return appExternalDir;
    }

    private File mkdirs(String path) {
        return mkdirs(new File(path));
    }

    private File mkdirs(File path) {
        if (!path.exists()) {
            // The result of mkdirs is ignored, so callers get the path even if it could not be
            // created.
            path.mkdirs();
        }
        return path;
    }
}
