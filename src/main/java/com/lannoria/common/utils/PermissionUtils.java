/*
 * Wraps Android runtime permission requests so that each request gets its own request code and an
 * optional callback. The request methods take the next code from a shared counter and store the
 * callback in a concurrent map under that code. They then either ask the system for the
 * permissions or, when all are already held, deliver a synthetic all-granted result. The host
 * Activity or Fragment must pass its onRequestPermissionsResult arguments to
 * dealRequestPermissionsResult. That method turns them into a granted or denied callback and
 * removes the map entry.
 */
package com.lannoria.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melrevo.log.ZGLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    /**
     * Source of request codes. addAndGet makes the first code 1 and keeps codes unique across
     * threads. Nothing resets it, so it only grows.
     */
    private static AtomicInteger requestId = new AtomicInteger();
    /**
     * Pending callbacks keyed by request code. dealRequestPermissionsResult removes an entry once
     * that code's result is handled.
     */
    private static Map<Integer, PermissionCallbacks> callbackMap = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so synthetic results produced on a worker thread are delivered on
     * the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 判断是否需要检查权限
     */
    public static boolean needCheckPermissions(Context context) {
        // A null context yields false instead of throwing.
        if (context == null) {
            return false;
        }
        // The result is true only when the device runs API 23 or later and the app also targets
        // API 23 or later. For example, targetSdkVersion 22 on an API 30 device gives false.
        boolean targetSmallerThanM = context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
        boolean androidVersionBiggerThanM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        return androidVersionBiggerThanM && targetSmallerThanM;
    }

    /**
     * 判断权限集合
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        // Always return true for SDK < M
        if (Build.VERSION.SDK_INT < 23) {
            ZGLog.w(TAG, "hasPermissions: API version < M, returning true by default");
            return true;
        }

        // Stops at the first permission not granted. An empty perms array skips the loop and
        // returns true.
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) ==
                    PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }

        return true;
    }

    /**
     * Delegates to ActivityCompat, which reports whether an explanation should be shown before
     * asking for this permission again.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity context, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(@NonNull Activity context, @NonNull String... perms) {
        // With null callbacks a request code is still consumed, but nothing is stored, so the
        // result is dropped.
        requestPermissions(context, null, perms);
    }

    public static void requestPermissions(@NonNull Activity context, PermissionCallbacks callbacks, @NonNull String... perms) {
        int rid = requestId.addAndGet(1);

        // The callback is registered before the check, so the immediate already-granted path below
        // can find it under rid.
        if (callbacks != null) {
            callbackMap.put(rid, callbacks);
        }
        // When every permission is already held, the system dialog is skipped and an all-granted
        // result is delivered under the same code.
        if (hasPermissions(context, perms)) {
            notifyAlreadyHasPermissions(rid, perms);
        } else {
            ActivityCompat.requestPermissions(context, perms, rid);
        }
    }

    /**
     * 通过兼容库的 Fragment 请求权限
     */
    public static void requestPermissions(@NonNull Fragment fragment, PermissionCallbacks callbacks, @NonNull String... perms) {
        int rid = requestId.addAndGet(1);

        if (callbacks != null) {
            callbackMap.put(rid, callbacks);
        }
        // The support Fragment's context is used for the check, and the request is sent through
        // the fragment itself.
        if (hasPermissions(fragment.getContext(), perms)) {
            notifyAlreadyHasPermissions(rid, perms);
        } else {
            fragment.requestPermissions(perms, rid);
        }
    }

    /**
     * fragment native
     */
    public static void requestPermissions(@NonNull android.app.Fragment fragment,
                                          PermissionCallbacks callbacks, @NonNull String... perms) {
        int rid = requestId.addAndGet(1);

        if (callbacks != null) {
            callbackMap.put(rid, callbacks);
        }
        // Below API 23, hasPermissions reports true, so on those devices this branch always
        // delivers an all-granted result and returns.
        if (Build.VERSION.SDK_INT >= 11) {
            if (hasPermissions(fragment.getActivity(), perms)) {
                notifyAlreadyHasPermissions(rid, perms);
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(perms, rid);
        }
    }

    /**
     * Looks up the callback for requestCode. It reports granted when every grant result is
     * PERMISSION_GRANTED and denied otherwise, then drops the entry. Codes with no stored callback
     * are ignored.
     */
    public static void dealRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                                    @NonNull int[] grantResults) {
        if (callbackMap.containsKey(requestCode)) {
            PermissionCallbacks callbacks = callbackMap.get(requestCode);

            if (callbacks != null) {
                ZGLog.e(TAG, "check permission callback");
                // 保证判断的正确性，必须grantResults与permissions同样长度
                if (grantResults.length < 1 || permissions.length != grantResults.length) {
                    // An empty result, or arrays of different lengths, reports the whole
                    // permissions array as denied. For example, requesting an empty perms array
                    // reaches this line with an empty array.
                    callbacks.onPermissionsDenied(permissions);
                } else {
                    // Make a collection of denied permissions from the request.
                    ArrayList<String> denied = new ArrayList<>();
                    boolean hasAllGrant = true;
                    // Example: permissions {CAMERA, RECORD_AUDIO} with results {GRANTED, DENIED}
                    // gives denied = {RECORD_AUDIO} and hasAllGrant = false.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // 任何一个被拒绝，都说明未授权
                            hasAllGrant = false;
                            denied.add(permissions[i]);
                        }
                    }

                    if (hasAllGrant) {
                        ZGLog.e(TAG, "permission granted");
                        callbacks.onPermissionsGranted(permissions);
                    } else {
                        ZGLog.e(TAG, "permission denied");
                        int size = denied.size();
                        // Only the refused names are passed on; the granted ones in the same
                        // request are not reported.
                        callbacks.onPermissionsDenied(size > 0 ? denied.toArray(new String[size]) : new String[0]);
                    }
                }
            }

            // The entry is removed after the callback has run, so each request code is served at
            // most once.
            callbackMap.remove(requestCode);
        }
    }

    /**
     * 返回权限请求结果
     */
    private static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Notify when user does not need request permissions
     */
    private static void notifyAlreadyHasPermissions(int requestCode, @NonNull String[] perms) {
        // Builds one PERMISSION_GRANTED entry per permission, so dealRequestPermissionsResult
        // takes its all-granted path unless perms is empty.
        int[] grantResults = new int[perms.length];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);

        // 检测是否在主线程中，是的话直接回调
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the callback runs synchronously, before requestPermissions
            // returns.
            dealRequestPermissionsResult(requestCode, perms, grantResults);
        } else {
            // 若是在子线程中，post到主线程执行
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // From a worker thread the result is posted, so the callback runs on the main
                    // thread after requestPermissions has returned.
                    dealRequestPermissionsResult(requestCode, perms, grantResults);
                }
            });
        }
    }

    /**
     * 权限回调
     */
    public static interface PermissionCallbacks {
        /**
         * Receives the full requested array when every permission was granted.
         */
        void onPermissionsGranted(String[] permission);

        /**
         * Receives only the refused permissions, or the whole requested array when the result
         * arrays are empty or mismatched.
         */
        void onPermissionsDenied(String[] deniedPermission);
    }
}
