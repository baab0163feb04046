/*
 * Wraps one AnyThink rewarded-video placement as a process-wide singleton that loads, caches and
 * plays the ad and passes its events to the host through IAdPluginCallBack. init reads the
 * placement id, builds the ATRewardVideoAd with its listener and starts a preload. displayVideoAd
 * shows a ready ad or reports code 6 and preloads. Readiness is mirrored in the inherited
 * mAdCacheList as entry 4. hadReward, set by onReward and cleared at play start, decides whether a
 * close is reported as a cancel.
 */
package com.lannoria.uparpu;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.lannoria.plugin.zgads.AVideo;
import com.lannoria.plugin.zgads.AdUtils;
import com.lannoria.plugin.zgads.IAdPluginCallBack;
import com.lannoria.plugin.zgads.MaterialBean;
import com.melrevo.log.ZGLog;

import org.json.JSONObject;

/**
 * 激励视频对象
 */
public class ToponVideo extends AVideo {

    private static final String TOP_ON_VIDEO = "TOP_ON_VIDEO";

    private static ToponVideo sInstance = null;

    /**
     * 激励广告ID
     */
    private String incentivizedId = "";

    /**
     * 回调
     */
    private IAdPluginCallBack mCallback = null;

    /**
     * 权益是否获取，默认没有获取
     */
    private boolean hadReward = false;

    /**
     * 当前加载次数
     */
    private int currentLoadTime =0;

    /**
     * Built lazily by init, display or preload; each path that reaches isAdReady first builds it
     * if it is null.
     */
    private ATRewardVideoAd atRewardVideoAd = null;

    /**
     * 获取单例对象
     *
     * @return ToponVideo
     */
    public static synchronized ToponVideo getInstance() {
        if (sInstance == null) {
            sInstance = new ToponVideo();
        }
        return sInstance;
    }

    private ToponVideo() {
    }


    @Override
    public void init(Activity activity, JSONObject extJson, IAdPluginCallBack callback) {
        // Replaced on every init and display, so listener events go to the caller that set it
        // last.
        mCallback = callback;

        if (extJson != null) {
            // A missing key gives an empty string and ends init below; a null extJson keeps the id
            // from an earlier init.
            incentivizedId = extJson.optString("incentivizedId");
        }

        // Stops with code 15 before any ad object or load exists.
        if (TextUtils.isEmpty(incentivizedId)) {
            mCallback.onFinish(15, "incentivizedId is null", null);
            return;
        }

        // Sent before loading starts, so it does not mean an ad is available.
        mCallback.onFinish(-8, " ad init succeed", null);
        initVideo(activity);
        preLoad(activity);
    }

    private ATRewardVideoAd initVideo(final Activity activity) {
        ZGLog.d(TOP_ON_VIDEO, "init ad placementAd:" + incentivizedId);
        // Replaces any earlier ad object and listener; the listener keeps the activity given here
        // for its own reloads.
        atRewardVideoAd = new ATRewardVideoAd(activity,incentivizedId);

        atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                ZGLog.d(TOP_ON_VIDEO, "onRewardedVideoAdLoaded");
                // Guarded because preLoad may already have added entry 4 after finding the ad
                // ready.
                if (!mAdCacheList.contains(4)) {
                    mAdCacheList.add(4);
                }
                // Resets the attempt counter so the next preLoad passes 1 to the load strategy.
                currentLoadTime = 0;
                loadSuccessReport(4,AdSdk.getInstance().getAdsId(),AdSdk.getInstance().getAppId(),incentivizedId,"loaded succeed!");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                ZGLog.d(TOP_ON_VIDEO, "onRewardedVideoAdFailed: " + adError.printStackTrace());
                // Retries through preLoad; each retry raises the attempt count, so the third
                // request after two failures passes 3.
                preLoad(activity);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                ZGLog.d(TOP_ON_VIDEO, "onRewardedVideoAdPlayStart");
                // Clears the reward flag from an earlier play so this play starts unrewarded.
                hadReward = false;
                if (mCallback != null) {
                    mCallback.onFinish(5, "start playing!", null);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                ZGLog.d(TOP_ON_VIDEO, "onRewardedVideoAdPlayEnd");
                if (mCallback == null) {
                    return;
                }

                final MaterialBean materialBean = new MaterialBean();
                materialBean.setEcpm(entity.getEcpm());
                // Unlisted firm ids are reported as -1.
                materialBean.setUnionAdsId(ToponUtils.getUnionAdsId(entity.getNetworkFirmId()));
                JSONObject extra = AdUtils.buildReportExtra(materialBean, entity.getAdsourceId(), "");

                // Code 1 with the ecpm and network extras is sent when play ends, not when it
                // starts.
                mCallback.onFinish(1, "start playing!", extra);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                ZGLog.d(TOP_ON_VIDEO, "onRewardedVideoAdPlayFailed :" + adError.printStackTrace());

                if (mCallback != null) {
                    // Unlike a load failure, this path does not call preLoad; a new load comes
                    // from close or from a later display.
                    mCallback.onFinish(6, "play failed", null);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                ZGLog.d(TOP_ON_VIDEO, "onRewardedVideoAdClosed");
                // Requests the next ad before notifying the host, because the closed ad has been
                // used.
                preLoad(activity);
                // If onReward fired during this play, the close sends nothing, so the host gets
                // code 3 or code 2 for one play but not both.
                if (!hadReward && mCallback != null) {
                    mCallback.onFinish(2, "ad was canceled", null);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                ZGLog.d(TOP_ON_VIDEO, "onRewardedVideoAdPlayClicked");
                if (mCallback != null) {
                    mCallback.onFinish(4, "ad was clicked!", null);
                }

            }

            @Override
            public void onReward(ATAdInfo entity) {
                ZGLog.d(TOP_ON_VIDEO, "onReward");
                // Marks the play as rewarded so the close callback does not report a cancel.
                hadReward = true;
                if (mCallback != null) {
                    mCallback.onFinish(3, "ad was played completely!", null);
                }
            }
        });

        return atRewardVideoAd;
    }

    //播放激励视频
    @Override
    public void displayVideoAd(Activity activity, int orientation ,JSONObject extJson, IAdPluginCallBack callback) {
        mCallback = callback;
        // Builds the ad on demand so the isAdReady call below has an object.
        if (atRewardVideoAd == null) {
            ZGLog.d(TOP_ON_VIDEO, "atRewardVideoAd is null");
            initVideo(activity);
        }

        if (atRewardVideoAd.isAdReady()) {
            atRewardVideoAd.show(activity);
        } else {
            // Nothing is played in this case; the host gets code 6 at once and a load is requested
            // for a later call.
            mCallback.onFinish(6, " ad is not ready", null);
            preLoad(activity);
        }
    }

    private void preLoad(final Activity activity) {
        ZGLog.i(TOP_ON_VIDEO, "preLoad");
        // Removes entry 4 first so the cache does not list an ad while a load is pending; it is
        // re-added only if isAdReady holds.
        if (mAdCacheList.contains(4)) {
            mAdCacheList.removeElement(4);
        }

        if (atRewardVideoAd == null) {
            initVideo(activity);
        }

        if (atRewardVideoAd.isAdReady()) {
            if (!mAdCacheList.contains(4)) {
                mAdCacheList.add(4);
            }
        } else {
            // The load is handed to the AdSdk strategy with the raised attempt count; the report
            // and the load run when the strategy invokes the lambda.
            AdSdk.getInstance().myLoadAdStrategy(activity, () -> {
                startLoadReport(4,AdSdk.getInstance().getAdsId(),AdSdk.getInstance().getAppId(),incentivizedId,"prepare to load ad");
                atRewardVideoAd.load();
            }, ++currentLoadTime);
        }

    }
}
