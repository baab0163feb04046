package com.melrevo.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Overwrites dst; on failure a partial copy may be left and false is returned. Both streams
     * are closed either way.
     */
    public static boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 在目录（含子目录）中查找文件名为 name 的文件
     */
    public static File searchFile(File dir, String name) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File found = searchFile(file, name);
                if (found != null) {
                    return found;
                }
            } else if (file.getName().equals(name)) {
                return file;
            }
        }
        return null;
    }

    /**
     * The result reflects only the top directory's delete, which fails if any child could not be
     * removed.
     */
    public static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 读取 assets 中 key=value 格式的配置为 JSONObject（跳过空行与 # 注释），失败时返回 null
     */
    public static JSONObject getJSONObjectForFile(Context context, String assetName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
            JSONObject json = new JSONObject();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line) || line.startsWith("#")) {
                    continue;
                }
                // The limit of 2 keeps '=' inside values: "url=a=b" gives key url and value "a=b".
                // Lines without '=' are skipped and later keys replace earlier ones.
                String[] pair = line.split("=", 2);
                if (pair.length == 2) {
                    json.put(pair[0].trim(), pair[1].trim());
                }
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * Close errors are ignored so they cannot hide the method's own result.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
