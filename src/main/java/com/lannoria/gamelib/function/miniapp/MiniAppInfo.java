package com.lannoria.gamelib.function.miniapp;

/**
 * Jump info of a mini app as the server's getJumpInfo answers it: the app id, its original id and
 * the page path to open. Filled from that JSON by Gson.
 */
public class MiniAppInfo {
    /**
     * These fields have no setters; Gson fills them by name, so they must match the JSON keys.
     */
    private String appId;
    private String originalId;
    private String path;

    public String getAppId() {
        return appId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getPath() {
        return path;
    }
}
