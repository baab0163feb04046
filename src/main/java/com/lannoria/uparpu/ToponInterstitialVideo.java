/*
 * Wraps one AnyThink interstitial placement as a process-wide singleton that loads, caches and
 * shows the ad and relays its events to the host through IAdPluginCallBack. init reads the
 * placement id, builds the ATInterstitial with its listener, then starts a preload.
 * displayInterstitialVideoAd either shows a ready ad or reports code 6 and preloads again.
 * Readiness is mirrored in the inherited mAdCacheList as entry 8, which preLoad clears and the
 * load listener restores. The listener asks for a new load after a load failure, a close and a
 * playback error.
 */
package com.lannoria.uparpu;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.lannoria.plugin.zgads.AInterstitialVideo;
import com.lannoria.plugin.zgads.AdUtils;
import com.lannoria.plugin.zgads.IAdPluginCallBack;
import com.lannoria.plugin.zgads.MaterialBean;
import com.melrevo.log.ZGLog;

import org.json.JSONObject;

/**
 * 插播视频对象
 */
public class ToponInterstitialVideo extends AInterstitialVideo {
    private static final String TAG = "TOP_ON_INTERSTITIAL_VIDEO";
    private static ToponInterstitialVideo sInstance = null;
    /**
     * 插播广告ID
     */
    private String interstitialVideoId = "";
    /**
     * 当前加载次数
     */
    private int currentLoadTime =0;
    /**
     * Built lazily by init, display or preload; each path that reaches isAdReady first builds it
     * if it is null.
     */
    private ATInterstitial atInterstitial = null;

    /**
     * 回调
     */
    private IAdPluginCallBack mCallback = null;

    /**
     * 确保播放结束后，关闭时不再回调关闭
     */
    private boolean playFinished = false;
    /**
     * 获取单例对象
     *
     * @return ToponInterstitialVideo
     */
    public static synchronized ToponInterstitialVideo getInstance() {
        if (sInstance == null) {
            sInstance = new ToponInterstitialVideo();
        }
        return sInstance;
    }

    private ToponInterstitialVideo() {
    }

    @Override
    public void init(final Activity activity, JSONObject extJson, IAdPluginCallBack callback) {
        // The callback is replaced on every init and display, so listener events go to whichever
        // caller set it last.
        mCallback = callback;
        if (extJson != null) {
            // optString yields an empty string for a missing key, which leads to the empty-id
            // branch below; with a null extJson the id from an earlier init is kept.
            interstitialVideoId = extJson.optString("interstitialVideoId");
        }
        // Stops here with code 15, so no ad object is built and no load is started.
        if (TextUtils.isEmpty(interstitialVideoId)) {
            mCallback.onFinish(15, "interstitialId is null", null);
            return;
        }
        // Reported before any load is tried, so the host gets this code even if every later load
        // fails.
        mCallback.onFinish(-8, " ad init succeed", null);
        initInterstitialVideo(activity);
        preLoad(activity);
    }

    @Override
    public void displayInterstitialVideoAd(Activity activity, int orientation ,JSONObject extJson, IAdPluginCallBack callback) {
        mCallback = callback;
        if (atInterstitial == null) {
            ZGLog.i(TAG, "atInterstitial is null");
            initInterstitialVideo(activity);
        }

        if (atInterstitial.isAdReady()) {
            atInterstitial.show(activity);
        } else {
            // Nothing is shown in this case; the host gets code 6 at once and a new load is
            // requested for a later call.
            mCallback.onFinish(6, " ad is not ready", null);
            preLoad(activity);
        }
    }

    private void initInterstitialVideo(final Activity activity) {
        // Logs the previous instance, which is null on the first build; calling this again
        // replaces both the ad object and its listener.
        ZGLog.i(TAG, "init ad placementAd:" + atInterstitial);
        atInterstitial = new ATInterstitial(activity, interstitialVideoId);
        atInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                ZGLog.i(TAG, "onInterstitialAdLoaded");
                // Guarded because preLoad may already have added entry 8 when it found the ad
                // ready.
                if (!mAdCacheList.contains(8)) {
                    mAdCacheList.add(8);
                }
                // Resets the attempt counter so the next preLoad passes 1 to the load strategy.
                currentLoadTime = 0;
                loadSuccessReport(8,AdSdk.getInstance().getAdsId(),AdSdk.getInstance().getAppId(),interstitialVideoId,"loaded succeed!");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                ZGLog.i(TAG, "onInterstitialAdLoadFail " + adError.printStackTrace());
                // Retries through preLoad, whose pre-increment raises the count; after two
                // failures the third request passes 3.
                preLoad(activity);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                ZGLog.i(TAG, "onInterstitialAdClicked");
                if (mCallback != null) {
                    mCallback.onFinish(4, null, null);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                ZGLog.i(TAG, "onInterstitialAdShow");
                // Clears the flag left by an earlier showing so this showing's close is reported
                // unless its video ends.
                playFinished = false;
                if (mCallback == null) {
                    return;
                }
                final MaterialBean materialBean = new MaterialBean();
                materialBean.setEcpm(entity.getEcpm());
                // Firm ids missing from the ToponUtils table become -1.
                materialBean.setUnionAdsId(ToponUtils.getUnionAdsId(entity.getNetworkFirmId()));
                JSONObject extra = AdUtils.buildReportExtra(materialBean, entity.getAdsourceId(), "");
                mCallback.onFinish(1, "ToponInterstitialVideo onInterstitialAdShow", extra);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                ZGLog.i(TAG, "onInterstitialAdClose");
                // Requests the next ad before notifying the host, because the ad just shown has
                // been used.
                preLoad(activity);
                // Once onInterstitialAdVideoEnd has set playFinished, the close sends nothing, so
                // one showing gives the host code 3 or code 2 but not both.
                if (!playFinished && mCallback != null) {
                    mCallback.onFinish(2, null, null);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                ZGLog.i(TAG, "onInterstitialAdVideoStart");

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                ZGLog.i(TAG, "onInterstitialAdVideoEnd");
                playFinished = true;
                if (mCallback != null) {
                    mCallback.onFinish(3, null, null);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                ZGLog.i(TAG, "onInterstitialAdVideoError: " + adError.printStackTrace());
                if (mCallback != null) {
                    mCallback.onFinish(6, null, null);
                }

                preLoad(activity);
            }
        });



    }

    private void preLoad(final Activity activity) {
        ZGLog.i(TAG, "preLoad");
        // Drops entry 8 first so the cache does not list an ad while a load is pending; it comes
        // back below only if isAdReady holds.
        if (mAdCacheList.contains(8)) {
            mAdCacheList.removeElement(8);
        }

        if (atInterstitial == null) {
            initInterstitialVideo(activity);
        }

        if (atInterstitial.isAdReady()) {
            if (!mAdCacheList.contains(8)) {
                mAdCacheList.add(8);}
        }else{
            // The load goes through the AdSdk strategy with the attempt number; the start report
            // and the load run only when the strategy invokes the lambda.
            AdSdk.getInstance().myLoadAdStrategy(activity, () -> {
                startLoadReport(8,AdSdk.getInstance().getAdsId(),AdSdk.getInstance().getAppId(),interstitialVideoId,"prepare to load " + TAG + " ad");
                atInterstitial.load();
            }, ++currentLoadTime);
        }
    }
}
