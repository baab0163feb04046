/*
 * Stand-in for the AnyThink/TopOn SDK's rewarded video (com.anythink.rewardvideo.api.ATRewardVideoAd).
 * It serves its ad itself: load() readies one for any non-empty placement, show() puts it on screen and
 * starts it. What the user does with a shown ad (watch it to the end, click, close) is done by calling
 * watchToEnd(), click() and close() on getShowing(). Listeners are called on the main thread.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private static ATRewardVideoAd sShowing;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    /** The ad on screen, or null. */
    public static ATRewardVideoAd getShowing() {
        return sShowing;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onRewardedVideoAdFailed(new AdError("3003", "placementId is empty"));
            } else {
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad is ready"), new ATAdInfo(placementId));
            return;
        }
        ready = false;
        sShowing = this;
        listener.onRewardedVideoAdPlayStart(new ATAdInfo(placementId));
    }

    public void watchToEnd() {
        listener.onRewardedVideoAdPlayEnd(new ATAdInfo(placementId));
        listener.onReward(new ATAdInfo(placementId));
    }

    public void click() {
        listener.onRewardedVideoAdPlayClicked(new ATAdInfo(placementId));
    }

    public void close() {
        sShowing = null;
        listener.onRewardedVideoAdClosed(new ATAdInfo(placementId));
    }
}
