/*
 * Interstitial plugin for ATSDK, kept as a singleton that AdSdk registers under key 2. init stores
 * the callback and interstitialId, reports -8, creates the ATInterstitial with its listener and
 * starts preloading. preLoad is the single place that schedules loads. It drops key 2 from
 * mAdCacheList and re-adds it if an ad is already ready. Otherwise it asks AdSdk.myLoadAdStrategy
 * to run load after a delay that grows with currentLoadTime. Load failures, closes and video
 * errors all call preLoad again.
 */
package com.lannoria.uparpu;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.lannoria.plugin.zgads.AInterstitial;
import com.lannoria.plugin.zgads.AdUtils;
import com.lannoria.plugin.zgads.IAdPluginCallBack;
import com.lannoria.plugin.zgads.MaterialBean;
import com.melrevo.log.ZGLog;

import org.json.JSONObject;

public class ToponInterstitialAd extends AInterstitial {

    private static final String TOP_ON_INTERSTITIAL = "TOP_ON_INTERSTITIAL";
    private static ToponInterstitialAd sInstance;

    private String interstitialId = "";

    /**
     * Counts loads scheduled since the last successful one. myLoadAdStrategy receives it, so
     * delays start growing after 6 attempts, and a successful load resets it to 0.
     */
    private int currentLoadTime = 0;

    private ATInterstitial atInterstitial = null;
    /**
     * Overwritten by init and by each displayInterstitialAd, so every listener event reports to
     * the latest caller.
     */
    private IAdPluginCallBack mCallback = null;

    private ToponInterstitialAd() {
        ;
    }

    public static synchronized ToponInterstitialAd getInstance() {
        if (sInstance == null) {
            sInstance = new ToponInterstitialAd();
        }
        return sInstance;
    }

    @Override
    public void init(final Activity activity, JSONObject adConfig, IAdPluginCallBack callback) {

        mCallback = callback;

        if(null != adConfig){
            interstitialId = adConfig.optString("interstitialId");
        }

        if (TextUtils.isEmpty(interstitialId)) {
            mCallback.onFinish(15, "interstitialId is null", null);
            return;
        }

        ZGLog.d(TOP_ON_INTERSTITIAL, "interstitialId:" + interstitialId);
        // Success is reported before any ad has loaded; whether an ad is ready is tracked by key 2
        // in mAdCacheList.
        mCallback.onFinish(-8, " ad init succeed", null);
        initInterstitial(activity);
        preLoad(activity);
    }

    @Override
    public void displayInterstitialAd(final Activity activity, int mediaId, JSONObject adConfig, IAdPluginCallBack adsCallback) {
        this.mCallback = adsCallback;
        // A missing instance is rebuilt first, so isAdReady below is never called on null.
        if (null == atInterstitial) {
            ZGLog.d(TOP_ON_INTERSTITIAL, "atInterstitial is null");
            initInterstitial(activity);
        }
        if (atInterstitial.isAdReady()) {
            atInterstitial.show(activity);
        } else {
            // When no ad is ready, code 6 goes to the caller and preLoad schedules another
            // attempt.
            mCallback.onFinish(6, " ad is not ready", null);
            preLoad(activity);
        }
    }


    private void initInterstitial(final Activity activity) {
        ZGLog.d(TOP_ON_INTERSTITIAL, "init ad placementAd:" + atInterstitial);
        // Each call makes a new instance and listener. The listener keeps the activity it was
        // created with and uses it for later preLoad calls.
        atInterstitial = new ATInterstitial(activity, interstitialId);
        atInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                ZGLog.d(TOP_ON_INTERSTITIAL, "onInterstitialAdLoaded");
                if (!mAdCacheList.contains(2)) {
                    mAdCacheList.add(2);
                }
                currentLoadTime = 0;
                loadSuccessReport(2, AdSdk.getInstance().getAdsId(), AdSdk.getInstance().getAppId(), interstitialId, "loaded succeed!");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                ZGLog.d(TOP_ON_INTERSTITIAL, "onInterstitialAdLoadFail " + adError.printStackTrace());
                // A failed load schedules the next attempt. currentLoadTime keeps growing, so past
                // 6 attempts each retry waits longer.
                preLoad(activity);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                ZGLog.d(TOP_ON_INTERSTITIAL, "onInterstitialAdClicked");
                if (null != mCallback) {
                    mCallback.onFinish(4, null, null);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                ZGLog.d(TOP_ON_INTERSTITIAL, "onInterstitialAdShow");
                if (null == mCallback) {
                    return;
                }
                MaterialBean materialBean = new MaterialBean();
                materialBean.setEcpm(atAdInfo.getEcpm());
                materialBean.setUnionAdsId(ToponUtils.getUnionAdsId(atAdInfo.getNetworkFirmId()));
                mCallback.onFinish(1, "onInterstitialAdShow", AdUtils.buildReportExtra(materialBean, atAdInfo.getAdsourceId(), ""));
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                ZGLog.d(TOP_ON_INTERSTITIAL, "onInterstitialAdClose");
                if (null != mCallback) {
                    mCallback.onFinish(3, null, null);
                }

                // After a close, preLoad drops key 2 and schedules the next ad unless one is
                // already ready.
                preLoad(activity);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                ZGLog.d(TOP_ON_INTERSTITIAL, "onInterstitialAdVideoStart");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                ZGLog.d(TOP_ON_INTERSTITIAL, "onInterstitialAdVideoEnd");

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                ZGLog.d(TOP_ON_INTERSTITIAL, "onInterstitialAdVideoError: " + adError.printStackTrace());
                if (null != mCallback) {
                    mCallback.onFinish(6, null, null);
                }
                preLoad(activity);
            }
        });
    }

    private void preLoad(final Activity activity){
        // Key 2 is removed first. It is present again only if an ad is ready now, or once
        // onInterstitialAdLoaded adds it back.
        if (mAdCacheList.contains(2)) {
            mAdCacheList.removeElement(2);
        }
        if(null == atInterstitial){
            initInterstitial(activity);
        }

        if (atInterstitial.isAdReady()) {
            if (!mAdCacheList.contains(2)) {
                mAdCacheList.add(2);
            }
        } else {
            // After the delay, the runnable loads whichever instance atInterstitial holds at that
            // moment. For example, the 7th attempt in a row waits 6000 + 1 * 30000 = 36000 ms.
            AdSdk.getInstance().myLoadAdStrategy(activity, ()->{
                startLoadReport(2, AdSdk.getInstance().getAdsId(), AdSdk.getInstance().getAppId(), interstitialId, "prepare to load TOP_ON_INTERSTITIAL ad");
                atInterstitial.load();
            }, ++currentLoadTime);
        }
    }
}
