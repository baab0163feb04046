/*
 * Static entry point for downloads that forwards each call to one ZGDownloadHelper after checking
 * a state code. initApp must run first: it sets the code to NOT_SUPPORT when the backend could not
 * be loaded, or to NORMAL after passing the Application on. Until then, or when the backend is
 * unsupported, each gated call logs and returns a neutral value: "-1" plus onNotYetStart for
 * starts, null for queries and nothing for actions. getDownloadFile builds on getAllDownloadInfo
 * to find a finished file on disk.
 */
package com.melrevo.download;

import android.app.Application;

import com.melrevo.log.ZGLog;

import java.io.File;
import java.util.List;

public class ZGDownLoadUtils {

    private static final String TAG = "DOWNLOAD";

    private static ZGDownloadHelper sDownLoadHelper;

    private static final int STATE_DOWNLOAD_NOT_INIT = 0;
    private static final int STATE_DOWNLOAD_NOT_SUPPORT = 1;
    private static final int STATE_DOWNLOAD_NORMAL = 2;

    /**
     * Stays NOT_INIT until initApp runs; the default branches treat any value not listed like
     * NORMAL.
     */
    private static int sDownloadCode = STATE_DOWNLOAD_NOT_INIT;

    /**
     * Each call replaces the helper, so a second call loads the backend again and can move the
     * code from one state to another.
     */
    public static void initApp(Application application) {
        sDownLoadHelper = new ZGDownloadHelper();
        if(!sDownLoadHelper.isSupport()) {
            sDownloadCode = STATE_DOWNLOAD_NOT_SUPPORT;
            return;
        }
        sDownLoadHelper.initApp(application);
        sDownloadCode = STATE_DOWNLOAD_NORMAL;
    }

    public static String startDownload(String url, String path, String name, IDownloadListener listener) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                // listener must be non-null here, because it is called before any work starts.
                listener.onNotYetStart();
                return "-1";
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                listener.onNotYetStart();
                return "-1";
            case STATE_DOWNLOAD_NORMAL:
            default:
                break;
        }
        return sDownLoadHelper.startDownload(url, path, name, listener);
    }

    /**
     * Gated the same way as startDownload, but it reaches the backend method named startDownload2.
     */
    public static String startDownload2(String url, String path, String name, IDownloadListener listener) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                listener.onNotYetStart();
                return "-1";
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                listener.onNotYetStart();
                return "-1";
            case STATE_DOWNLOAD_NORMAL:
            default:
                break;
        }
        return sDownLoadHelper.startDownload2(url, path, name, listener);
    }

    public static void resumeDownload(String url) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                return;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                return;
            case STATE_DOWNLOAD_NORMAL:
            default:
                break;
        }
        sDownLoadHelper.resumeDownload(url);
    }

    /**
     * Has no state check, so it needs initApp to have run; before that sDownLoadHelper is null and
     * the call throws NullPointerException. When the backend is unsupported it still reaches the
     * helper, whose invoke returns without calling anything.
     */
    public static void resumeDownload(IDownloadListener listener) {
        sDownLoadHelper.resumeDownload(listener);
    }

    public static void pauseDownload(String url) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                return;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                return;
            case STATE_DOWNLOAD_NORMAL:
            default:
                break;
        }
        sDownLoadHelper.pauseDownload(url);
    }

    public static void deleteDownload(String url) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                return;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                return;
            case STATE_DOWNLOAD_NORMAL:
            default:
                break;
        }
        sDownLoadHelper.deleteDownload(url);
    }

    public static ZGDownloadInfo getDownloadInfo(String url) {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                return null;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                return null;
            case STATE_DOWNLOAD_NORMAL:
            default:
                break;
        }
        return sDownLoadHelper.getDownloadInfo(url);
    }

    public static List<ZGDownloadInfo> getAllDownloadInfo() {
        switch (sDownloadCode) {
            case STATE_DOWNLOAD_NOT_INIT:
                ZGLog.i(TAG, "download is not init");
                return null;
            case STATE_DOWNLOAD_NOT_SUPPORT:
                ZGLog.i(TAG, "download is not support");
                return null;
            case STATE_DOWNLOAD_NORMAL:
            default:
                break;
        }
        return sDownLoadHelper.getAllDownloadInfo();
    }

    /**
     * Returns the target path of the first entry whose URL matches, whose state is FINISH and
     * whose file exists, or null otherwise; url must be non-null for contentEquals.
     */
    public static String getDownloadFile(String url) {
        String result = null;
        List<ZGDownloadInfo> downloadInfos = getAllDownloadInfo();
        // A null list covers both an uninitialized or unsupported backend and a backend that
        // returned nothing.
        if(downloadInfos==null || downloadInfos.size()==0){
            return result;
        }
        for(ZGDownloadInfo info : downloadInfos){
            if(url.contentEquals(info.getUrl())) {
                // An entry that is FINISH but whose file is gone is skipped, and the search goes
                // on.
                if (info.getState() == ZGDownloadCode.FINISH) {
                    String filepath = info.getTargetPath();
                    File file = new File(filepath);
                    if(file.exists()){
                        result = filepath;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
