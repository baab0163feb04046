/*
 * Holds two Android helpers. One launches the system installer for an APK, choosing a content URI
 * or a file URI by API level. The other sets a window's layoutInDisplayCutoutMode to the
 * short-edges value on Android P and later, using reflection.
 */
package com.lannoria.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.melrevo.utils.AndroidUtils;

import java.io.File;
import java.lang.reflect.Field;

public class ZGAndroidUtils {
    /**
     * 安装Apk
     */
    public static void installApk(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            AndroidUtils.installApk(context, apkPath);
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.parse(apkPath);
            String scheme = uri.getScheme();
            if (scheme == null) {
                uri = Uri.fromFile(new File(apkPath));
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    /**
     * 在Android P 以上设置窗口模式
     */
    public static void setDisplayCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        WindowManager.LayoutParams params;
        try {
            params = window.getAttributes();
            // Both the field and the constant are found by name. Any lookup or access exception is
            // caught and printed, and the window attributes are then left unchanged.
            Field layoutInDisplayCutoutMode = params.getClass().getDeclaredField("layoutInDisplayCutoutMode");

            Field LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = WindowManager.LayoutParams.class.getDeclaredField
                    ("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");

            int lpCutoutModeDefault = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    .getInt(null);

            layoutInDisplayCutoutMode.set(params, lpCutoutModeDefault);
            // The modified params take effect only once they are written back to the window.
            window.setAttributes(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
