/*
 * Callbacks for download events; onFailed carries a message id, text and exception, and
 * ZGDownLoadUtils calls onNotYetStart when downloads are unavailable.
 */
package com.melrevo.download;

public interface IDownloadListener {
    public void onPending();
    public void onNotYetStart();
    public void onPaused(ZGDownloadInfo info);
    public void onRunning(ZGDownloadInfo info);
    public void onRemove(ZGDownloadInfo info);
    public void onAdd(ZGDownloadInfo info);
    public void onSuccessful(ZGDownloadInfo info);
    public void onFailed(ZGDownloadInfo info, int msgid, String msg, Exception e);
}
