/*
 * Lists the user-installed apps on the device as IAppInfo records. getAppList skips packages
 * flagged as system apps and those whose icon loads as null. For each remaining app it records
 * package name, label, first install time, version name and code, and a fingerprint of its signing
 * certificates. signatureMD5 computes that fingerprint by digesting every signature, and
 * toHexString renders the 16-byte hash as 32 uppercase hex characters. Any error while listing
 * ends the scan quietly, and the apps gathered so far are returned.
 */
package com.lannoria.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

import com.lannoria.common.IAppInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PackageInfoTools {

    /**
     * Indexed by a 4-bit value, 0 to 15, giving uppercase hex digits.
     */
    private static final char HEX_DIGITS[] = new char[]{'0', '1', '2',
            '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    /**
     * Convert byte array into hexadecimal string
     *
     * @param b
     *            byte array
     * @return hexadecimal string
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // The mask and the unsigned shift take the high nibble without sign extension: byte
            // 0xAF (-81) gives index 10, 'A', then 15, 'F'.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }


    private static String signatureMD5(Signature[] sigs) {
        try {
            String hexString = "";

            // All signatures feed a single digest in array order, so an app with several signers
            // gets one combined hash; null sigs digests no input at all.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (sigs != null) {
                for (Signature sig : sigs) {
                    byte[] signature = sig.toByteArray();
                    messageDigest.update(signature);
                }
            }

            byte[] digest = messageDigest.digest();
            hexString = toHexString(digest);

            return hexString;
        } catch (Exception e) {
        }
        // Reached only if the digest step throws; the fingerprint is then an empty string.
        return "";
    }

    /**
     * get installed Application list; exclude system app in APP
     */
    public static List<IAppInfo> getAppList(Context context) {
        final List<IAppInfo> appsList = new ArrayList<>();
        try {
            final PackageManager packageManager = context.getPackageManager();
            // Flags 0 returns packages without signature data, so signatures are requested for
            // each app below.
            final List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            if (packageInfoList!= null) {
                for (PackageInfo p : packageInfoList) {
                    if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {//exclude system app

                        Drawable appIcon = p.applicationInfo.loadIcon(packageManager);
                        // Apps whose icon loads as null are left out of the list.
                        if(appIcon != null){
                            IAppInfo appInfo = new IAppInfo();
                            appInfo.setPackageName(p.packageName);
                            appInfo.setApplicationName(packageManager.getApplicationLabel(p.applicationInfo).toString());
                            // Install time and version code are stored as decimal strings.
                            appInfo.setFirstInstallTime(""+p.firstInstallTime);
                            appInfo.setVersionName(p.versionName);
                            appInfo.setVersionCode(""+p.versionCode);

                            try {
                                PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.getPackageName(), PackageManager.GET_SIGNATURES);
                                appInfo.setSignature(signatureMD5(packageInfo.signatures));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                appInfo.setSignature("error");
                            }

                            appsList.add(appInfo);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return appsList;
    }


}
