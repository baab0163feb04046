/*
 * Resolves game version numbers: the default one from the assets' Config.txt, looked up by app id;
 * one from the same file inside an APK expansion zip; and an update version stored in preferences.
 * Versions are kept as integers with the dots removed.
 */
package com.lannoria.gamelib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.copy.android.zipfile.APKExpansionSupport;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.BaseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.PatternSyntaxException;

/**
 * 版本信息工具类
 */
@Keep
public class VersionUtils {
    private static final String CONFIG_TXT = "Config.txt";
    private static final String UPDATE_VERSION = "_update_version";
    /**
     * Filled on the first successful read of Config.txt and kept for the life of the process.
     */
    private static SparseIntArray array;

    /**
     * If opening the asset throws, array stays null and the read is retried on the next call; an
     * id with no entry returns 0.
     */
    public static int getDefaultVersion(Context context, int appId) {
        int version = 0;
        try {
            if (array == null)
                array = buildVersionArray(context.getAssets().open(CONFIG_TXT));
            version = array.get(appId);
        } catch (IOException e) {
        }
        return version;
    }

    public static int getExternalVersion(File expansionFile) {
        int version = 0;
        if (expansionFile != null && expansionFile.exists()) {
            try {
                // The path inside the expansion zip mirrors the assets folder.
                String version_url = "assets" + File.separator + CONFIG_TXT;
                InputStream versionStream = APKExpansionSupport.getResourceZipFile(new String[] {expansionFile.getAbsolutePath()})
                        .getInputStream(version_url);
                // Unlike the assets lookup, only the last '#' field of the whole content is read,
                // with no app id; a missing file, a missing entry or an IOException leaves 0.
                if (versionStream != null) {
                    String versionContent = BaseUtils.convertStreamToString(versionStream);
                    version = parseGameVersion(versionContent);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return version;
    }

    public static int getUpdateVersion(int appId) {
        BasePrefsUtils prefsUtils = BasePrefsUtils.getInstance();
        // The key is the app id plus "_update_version", e.g. "1024_update_version"; 0 when nothing
        // was saved.
        int version = prefsUtils.getInt(appId + UPDATE_VERSION, 0);
        return version;
    }

    private static SparseIntArray buildVersionArray(InputStream inputStream) {
        SparseIntArray array = new SparseIntArray();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the last two '#' fields count: "x#1024#1.2.3" maps 1024 to 123. Lines with
                // fewer than two fields, or whose id or version parses to 0, are skipped; a
                // repeated id keeps the later line's version.
                String[] strArray = line.split("#");
                if (strArray.length >= 2) {
                    int appId = BaseUtils.parseInt(strArray[strArray.length - 2]);
                    int version = BaseUtils.parseInt(strArray[strArray.length - 1].replace(".", ""));
                    if (appId != 0 && version != 0) {
                        array.put(appId, version);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return array;
    }

    private static int parseGameVersion(String content) {
        int version = 0;
        try {
            if (!TextUtils.isEmpty(content)) {
                String[] strArray = content.split("#");
                if (strArray.length > 0) {
                    // For content "1024#1.2.3" the last field "1.2.3" gives 123.
                    version = BaseUtils.parseInt(strArray[strArray.length - 1].replace(".", ""));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }
        return version;
    }
}
