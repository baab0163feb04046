/*
 * Keeps one ad object per placement id in a static thread-safe map shared across the process.
 * Every method here ignores an empty id.
 */
package com.lannoria.plugin.zgads;

import android.text.TextUtils;

import com.melrevo.log.ZGLog;

import java.util.concurrent.ConcurrentHashMap;

public class AdObjManager {
    /**
     * 存放广告实例,保证单例性
     */
    private static ConcurrentHashMap<String,Object> mAdManagerMap = new ConcurrentHashMap<>();

    /**
     * Returns null both for an empty id and for an id that was never added.
     */
    public static Object getAdView(String placementId){
        Object adObj = null;
        if (TextUtils.isEmpty(placementId)){
            return adObj;
        }

        if (mAdManagerMap.containsKey(placementId)){
            adObj = mAdManagerMap.get(placementId);
        }

        return adObj;
    }

    public static boolean containsAdView(String placementId){
        if (TextUtils.isEmpty(placementId)){
            return false;
        }
        return mAdManagerMap.containsKey(placementId);
    }

    public static Object removeAdView(String placementId){
        Object adObj = null;
        if (TextUtils.isEmpty(placementId)){
            return adObj;
        }

        if (mAdManagerMap.containsKey(placementId)){
            adObj = mAdManagerMap.remove(placementId);
        }
        return adObj;
    }

    /**
     * A second add for the same id replaces the stored object. A null object is rejected before
     * put, since ConcurrentHashMap cannot hold null values.
     */
    public static void addAdView(String placementId,Object adView){

        if (TextUtils.isEmpty(placementId) || adView == null){
            ZGLog.e("ZGAdView","参数错误");
            return;
        }

        mAdManagerMap.put(placementId,adView);
    }
}
