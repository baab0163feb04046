/*
 * Banner plugin for ATSDK, kept as a singleton that AdSdk registers under key 1. init only stores
 * the callback and bannerId and marks key 1 in mAdCacheList. The banner itself is created in
 * displayBannerAd: after the config is validated, it builds a fresh ATBannerView with its
 * listener, starts loading and places the view at the config's rect under the placement id.
 * Listener events go to whichever callback mCallback holds last. removeAd reports code 16, then
 * cleans and drops the current view.
 */
package com.lannoria.uparpu;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.lannoria.plugin.zgads.ABanner;
import com.lannoria.plugin.zgads.AdCustomView;
import com.lannoria.plugin.zgads.AdUtils;
import com.lannoria.plugin.zgads.IAdPluginCallBack;
import com.lannoria.plugin.zgads.MaterialBean;
import com.melrevo.log.ZGLog;

import org.json.JSONObject;

public class ToponBanner extends ABanner {

    private static final String TOP_ON_BANNER = "TOP_ON_BANNER";
    private static ToponBanner sInstance;

    /**
     * Set by init from the config. displayBannerAd refuses to run while it is empty.
     */
    private String bannerId = "";

    /**
     * Replaced on every displayBannerAd, so removeAd only cleans the newest view.
     */
    private ATBannerView atBannerView = null;
    /**
     * Shared by every listener callback. Each init or displayBannerAd call overwrites it, so
     * events from an older view report to the newest callback.
     */
    private IAdPluginCallBack mCallback = null;

    private int currentLoadTime = 0;

    public static synchronized ToponBanner getInstance() {
        if (sInstance == null) {
            sInstance = new ToponBanner();
        }
        return sInstance;
    }

    @Override
    public void init(Activity activity, JSONObject adConfig, IAdPluginCallBack callback) {

        ZGLog.e(TOP_ON_BANNER, "TOP_ON_BANNERbanner init :" + adConfig);

        mCallback = callback;

        if(null != adConfig){
            bannerId = adConfig.optString("bannerId");
        }

        if (TextUtils.isEmpty(bannerId)) {
            callback.onFinish(15, "bannerId is null", null);
            return;
        }

        // Key 1 is marked here before any banner exists, since the banner is only created and
        // loaded in displayBannerAd.
        if(!mAdCacheList.contains(1)) {
            mAdCacheList.add(1);
        }
        callback.onFinish(-8, "TOP_ON_BANNER ad init succeed", null);
    }

    private void initBannerAd(final Activity activity) {
        atBannerView = new ATBannerView(activity);
        atBannerView.setUnitId(bannerId);//set your UnitID here
        atBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                ZGLog.e(TOP_ON_BANNER, "TOP_ON_BANNER loaded succeed!");
                if(!mAdCacheList.contains(1)) {
                    mAdCacheList.add(1);
                }
                currentLoadTime = 0;
                // A successful load resets the retry count and reports with AdSdk's ads id and app
                // id.
                loadSuccessReport(1, AdSdk.getInstance().getAdsId(), AdSdk.getInstance().getAppId(), bannerId, "load succeedcom.mintegral.msdk ad");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                ZGLog.e(TOP_ON_BANNER, "TOP_ON_BANNER loaded failed! :" + adError.printStackTrace());
                if (null != mCallback) {
                    mCallback.onFinish(6, "TOP_ON_BANNER loaded failed!", null);
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                ZGLog.e(TOP_ON_BANNER, "TOP_ON_BANNER was clicked!");
                if (null != mCallback) {
                    mCallback.onFinish(4, "TOP_ON_BANNER was clicked!", null);
                }
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                ZGLog.e(TOP_ON_BANNER, "TOP_ON_BANNER is showing!");
                if (null == mCallback) {
                    return;
                }
                MaterialBean materialBean = new MaterialBean();
                materialBean.setEcpm(atAdInfo.getEcpm());
                materialBean.setUnionAdsId(ToponUtils.getUnionAdsId(atAdInfo.getNetworkFirmId()));
                // Show and auto-refresh both report code 1. Their extras carry the ad's eCPM, its
                // network firm id mapped through ToponUtils, and its ad source id.
                mCallback.onFinish(1, "TOP_ON_BANNER is showing!", AdUtils.buildReportExtra(materialBean, atAdInfo.getAdsourceId(), ""));
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                ZGLog.e(TOP_ON_BANNER, "TOP_ON_BANNER was closed!");
                if (null != mCallback) {
                    mCallback.onFinish(2, "TOP_ON_BANNER was closed!", null);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                ZGLog.e(TOP_ON_BANNER, "TOP_ON_BANNER refreshed!");
                if (null == mCallback) {
                    return;
                }
                MaterialBean materialBean = new MaterialBean();
                materialBean.setEcpm(atAdInfo.getEcpm());
                materialBean.setUnionAdsId(ToponUtils.getUnionAdsId(atAdInfo.getNetworkFirmId()));
                mCallback.onFinish(1, "TOP_ON_BANNER  refreshed!!", AdUtils.buildReportExtra(materialBean, atAdInfo.getAdsourceId(), ""));
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                // Auto-refresh failures are only logged; no callback is told.
                ZGLog.e(TOP_ON_BANNER, "TOP_ON_BANNER refreshed filed! :" + adError.printStackTrace());
            }
        });

        if(!mAdCacheList.contains(1)) {
            mAdCacheList.add(1);
        }
    }

    @Override
    public void displayBannerAd(final Activity activity, int mediaId, JSONObject adConfig, IAdPluginCallBack callback) {

        mCallback = callback;

        // With no bannerId (init not run, or it found none), display fails with code 6 and key 1
        // is removed from the cache list.
        if (TextUtils.isEmpty(bannerId)) {
            ZGLog.d(TOP_ON_BANNER, "bannerId is null!");
            mCallback.onFinish(6, "bannerId is null!", null);
            if (mAdCacheList.contains(1)) {
                mAdCacheList.removeElement(1);
            }
            return;
        }

        // These later checks also fail with code 6, but they leave key 1 in the cache list.
        if (adConfig == null) {
            ZGLog.d(TOP_ON_BANNER, "jsonObject is null!");
            callback.onFinish(6, "jsonObject is null!", null);
            return;
        }

        String placementId = adConfig.optString("placementId");
        if (TextUtils.isEmpty(placementId)) {
            ZGLog.d(TOP_ON_BANNER, "placementId is null!");
            callback.onFinish(6, "placementId is null!", null);
            return;
        }

        // The rect object is handed to AdCustomView.addView, which places the banner on screen.
        JSONObject rectJSONObject = adConfig.optJSONObject("rect");
        if (null == rectJSONObject) {
            ZGLog.d(TOP_ON_BANNER, "jsonObject is not rect!");
            callback.onFinish(6, "jsonObject is not rect!", null);
            return;
        }

        // Each display builds a new view and listener before loading. The start report is sent
        // right after loadAd is called, and the view is attached without waiting for the load to
        // finish.
        initBannerAd(activity);
        atBannerView.loadAd();
        startLoadReport(1, AdSdk.getInstance().getAdsId(), AdSdk.getInstance().getAppId(), bannerId, "prepare to load com.mintegral.msdk ad");


        AdCustomView adCustomView = new AdCustomView();
        adCustomView.addView(activity, atBannerView, rectJSONObject);
        addBannerView(placementId, adCustomView);

    }

    @Override
    public void removeAd(Activity adActivity, int mediaId, JSONObject adConfig, IAdPluginCallBack callback) {
        // Code 16 is reported before cleanup, even when no view exists.
        if(null != callback){
            callback.onFinish(16, null, null);
        }
        if(null != atBannerView){
            atBannerView.clean();
            atBannerView = null;
        }
    }

}
