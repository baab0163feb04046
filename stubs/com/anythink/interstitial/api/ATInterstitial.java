/*
 * Stand-in for the AnyThink/TopOn SDK's interstitial (com.anythink.interstitial.api.ATInterstitial),
 * image or video. It serves its ad itself: load() readies one for any non-empty placement, show() puts
 * it on screen and starts its video. What the user does with a shown ad (watch it to the end, click,
 * close) is done by calling watchToEnd(), click() and close() on getShowing(). Listeners are called on
 * the main thread.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private static ATInterstitial sShowing;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    /** The ad on screen, or null. */
    public static ATInterstitial getShowing() {
        return sShowing;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onInterstitialAdLoadFail(new AdError("3003", "placementId is empty"));
            } else {
                ready = true;
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onInterstitialAdVideoError(new AdError("4001", "no ad is ready"));
            return;
        }
        ready = false;
        sShowing = this;
        listener.onInterstitialAdShow(new ATAdInfo(placementId));
        listener.onInterstitialAdVideoStart(new ATAdInfo(placementId));
    }

    public void watchToEnd() {
        listener.onInterstitialAdVideoEnd(new ATAdInfo(placementId));
    }

    public void click() {
        listener.onInterstitialAdClicked(new ATAdInfo(placementId));
    }

    public void close() {
        sShowing = null;
        listener.onInterstitialAdClose(new ATAdInfo(placementId));
    }
}
