package com.melrevo.download;

import com.melrevo.annotation.Keep;

/**
 * 下载信息，由下载模块填写，状态取 ZGDownloadCode
 */
@Keep
public class ZGDownloadInfo {
    private String url;
    /**
     * Holds a ZGDownloadCode value. It reads 0 until the download module sets it.
     */
    private int state;
    private String targetPath;

    public ZGDownloadInfo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
