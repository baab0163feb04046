/*
 * Keeps a process-wide map from a URL string to its MiniAppInfo, reached through the lazily
 * created getInstance singleton. The map is created on the first put, so every lookup before any
 * put returns null.
 */
package com.lannoria.gamelib.function.miniapp;

import java.util.HashMap;

public class MiniAppManager {
    private static MiniAppManager instance;
    private HashMap<String,MiniAppInfo>  miniAppMap;

    public static final String URL = "http://gw.example/wx/getJumpInfo";

    public static synchronized MiniAppManager getInstance() {
        if(instance == null){
            instance = new MiniAppManager();
        }
        return instance;
    }

    public MiniAppManager(){
    }

    public void putMiniAppInfo(String url, MiniAppInfo info){
        if(miniAppMap == null){
            miniAppMap = new HashMap<>();
        }
        // A second put with the same URL replaces the earlier info.
        miniAppMap.put(url, info);
    }

    public MiniAppInfo getMiniAppInfo(String url){
        if(miniAppMap != null){
            return miniAppMap.get(url);
        }
        return null;
    }
}
