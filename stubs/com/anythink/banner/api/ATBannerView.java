/*
 * Stand-in for the AnyThink/TopOn SDK's banner (com.anythink.banner.api.ATBannerView). It serves its
 * banner itself: loadAd() fills the view with a plain text banner for any non-empty unit id; the banner
 * counts as shown once the loaded view is on a window, and a tap on it is a click. clean() ends it.
 * Listeners are called on the main thread.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String unitId;
    private ATBannerListener listener;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onBannerClicked(new ATAdInfo(unitId));
            }
        });
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(unitId)) {
                listener.onBannerFailed(new AdError("3003", "unitId is empty"));
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("Ad " + unitId);
            addView(text);
            loaded = true;
            listener.onBannerLoaded();
            if (isAttachedToWindow()) {
                listener.onBannerShow(new ATAdInfo(unitId));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onBannerShow(new ATAdInfo(unitId));
        }
    }

    public void clean() {
        listener = null;
        loaded = false;
        removeAllViews();
    }
}
