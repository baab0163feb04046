/*
 * Operations a download backend offers: setup with an Application, starting a download that
 * returns an id string, resuming, pausing or deleting by URL, and reading status records.
 */
package com.melrevo.download;

import android.app.Application;

import java.util.List;

public interface IDownload {
    void initApp(Application application);

    String startDownload(String url, String path, String name, IDownloadListener listener);

    void resumeDownload(String url);

    void resumeDownload(IDownloadListener listener);

    void pauseDownload(String url);

    void deleteDownload(String url);

    ZGDownloadInfo getDownloadInfo(String url);

    List<ZGDownloadInfo> getAllDownloadInfo();
}
