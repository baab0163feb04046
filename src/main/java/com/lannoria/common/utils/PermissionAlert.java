/*
 * Shows permission dialogs for an activity. showPermissionDialogTips explains why permissions are
 * needed, then either requests them through PermissionUtils or reports them to the callback as
 * denied. jumpSettings sends the user to the app's details page in system settings and calls
 * Callback.onFinish once any activity of the application resumes afterwards; it calls onCancel
 * when the user declines. Both titles use the app name and fall back to a string resource when the
 * name is empty. setCancelable(false) keeps back presses and outside touches from closing either
 * dialog.
 */
package com.lannoria.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.lannoria.zgsdk.R;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

public class PermissionAlert {

    public static final String TAG = "PermissionAlert";


    public static void showPermissionDialogTips(final Activity activity,
                                                String permissionMsg,
                                                final PermissionUtils.PermissionCallbacks callback,
                                                final String... perms) {

        String appName = AndroidUtils.getAppName(activity);
        String title = TextUtils.isEmpty(appName)
                ? activity.getString(R.string.cysdk_permission_dialog_tips)
                : appName;

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(permissionMsg)
                .setCancelable(false)
                .setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request, so the system permission
                        // prompt replaces it.
                        PermissionUtils.requestPermissions(activity, callback, perms);
                    }
                })
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A null callback is allowed here; Cancel then only closes the dialog.
                        if (callback != null) {
                            callback.onPermissionsDenied(perms);
                        }
                    }
                })
                .show();
    }


    /**
     * Result listener for jumpSettings: onFinish after the user returns from settings, onCancel
     * with a short cause text when the user declines.
     */
    public interface Callback {
        void onCancel(final String cause);

        void onFinish();
    }

    /**
     * send to settings page for permission setting
     */

    public static void jumpSettings(final Activity activity,
                                    String permissionMsg, final Callback callback) {
        String appName = AndroidUtils.getAppName(activity);
        String title = TextUtils.isEmpty(appName)
                ? activity.getString(R.string.cysdk_permission_dialog_tips)
                : appName;

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(permissionMsg)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.cysdk_permission_dialog_shouquan), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings screen is started before the listener is registered, so the
                        // next resume of any activity in this application counts as the return.
                        launchAppDetailsSettings(activity);
                        dialog.dismiss();
                        final Application application = activity.getApplication();
                        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {

                            }

                            @Override
                            public void onActivityStarted(Activity startedActivity) {

                            }

                            @Override
                            public void onActivityResumed(Activity resumedActivity) {
                                // Unregistering first makes the listener fire only once; the
                                // callback is not told whether any permission was granted.
                                application.unregisterActivityLifecycleCallbacks(this);
                                ZGLog.e(TAG, "return game callback");
                                callback.onFinish();
                            }

                            @Override
                            public void onActivityPaused(Activity pausedActivity) {

                            }

                            @Override
                            public void onActivityStopped(Activity stoppedActivity) {

                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity savingActivity, Bundle outState) {

                            }

                            @Override
                            public void onActivityDestroyed(Activity destroyedActivity) {

                            }
                        });
                    }
                })
                .setNegativeButton(activity.getString(R.string.cy_dialog_button2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZGLog.i(TAG, "用户点击取消");
                        dialog.dismiss();
                        // The distinct cause strings let the callback tell the cancel button apart
                        // from the cancel listener below.
                        callback.onCancel("user click cancel");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ZGLog.i(TAG, "用户取消授权");
                        dialog.dismiss();
                        callback.onCancel("user back cancel");
                    }
                })
                .show();
    }

    /**
     * jump to settings page
     */
    private static void launchAppDetailsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // NEW_TASK lets this start from any Context, which the parameter type allows even though
        // jumpSettings passes an activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
