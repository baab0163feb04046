/*
 * Base for banner ad plugins that adds support for several banner placements on top of a
 * subclass's single-banner display and remove methods. Each placement id is registered in
 * AdObjManager with an AdCacheObj holding the caller's callback. The subclass reports through a
 * wrapper callback that forwards to that stored callback and unregisters the placement on codes 2,
 * 3 or 6. Subclasses attach their view with addBannerView, which only takes effect while the
 * placement still maps to the same AdCacheObj. subLoad preloads a banner, marks key 1 in
 * mAdCacheList on success and retries failed preloads after growing delays.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.melrevo.log.ZGLog;

import org.json.JSONObject;

public abstract class ABanner extends AdRootInherit {
    /**
     * Seconds to wait before each preload retry, giving at most five retries, spaced 3, 3, 3, 6
     * and 9 seconds apart.
     */
    static final int RETRY_LIST[] = {3, 3, 3, 6, 9};

    public void displayBannerAd(final Activity activity,
                                int type,
                                final JSONObject jsonObject,
                                AdCacheObj adCacheObj,
                                IAdPluginCallBack callBack) {
        // The default drops the AdCacheObj and falls through to the four-argument form, which does
        // nothing unless a subclass overrides it.
        displayBannerAd(activity, type, jsonObject, callBack);
    }

    public void displayBannerAd(final Activity activity, int type, final JSONObject jsonObject, IAdPluginCallBack callBack) {

    }

    public abstract void removeAd(final Activity activity, int type, JSONObject jsonObject, IAdPluginCallBack callBack);

    /**
     * Empty by default, so without an override the callback passed by subLoad is never invoked.
     */
    public void preLoadBanner(final IAdPreloadCallBack adPreloadCallBack) {

    }

    /**
     * 显示横幅（多广告位）
     * 设置成功需要调，{@link #addBannerView(Activity, String, AdCacheObj, View, JSONObject, boolean)}
     */
    public void displayBannerAd(final Activity activity,
                                final int type,
                                final String placementId,
                                final JSONObject jsonObject,
                                final IAdPluginCallBack callBack) {
        // Each rejection reports code 6 to the caller's own callback.
        if (TextUtils.isEmpty(placementId)) {
            callBack.onFinish(6, "placementId is null", null);
            return;
        }

        if (!AdObjManager.containsAdView(placementId)) {
            // Registered before the subclass is asked to display, so addBannerView and the wrapper
            // callback can find it by placementId.
            AdCacheObj adCacheObj = new AdCacheObj(callBack, jsonObject);
            AdObjManager.addAdView(placementId, adCacheObj);
            displayBannerAd(activity, type, jsonObject, adCacheObj, new IAdPluginCallBack() {
                @Override
                public void onFinish(int resultCode, String msg, JSONObject data) {
                    // Forwarded before removal, because multiBannerCallback finds the callback
                    // through the registration that multiBannerRemove deletes.
                    multiBannerCallback(placementId, resultCode, msg, data);
                    if (resultCode == 3
                            || resultCode == 2
                            || resultCode == 6) {
                        multiBannerRemove(placementId);
                    }
                }
            });
        } else {
            // A placement already registered is not displayed again; the message includes the
            // placementId.
            callBack.onFinish(6, "\u5e7f\u544a\u4f4d" + placementId + "\u5df2\u6dfb\u52a0", null);
        }
    }

    /**
     * 删除横幅（多广告位）
     */
    public void removeAd(Activity activity, int type, String placementId, JSONObject jsonObject, IAdPluginCallBack callBack) {
        if (TextUtils.isEmpty(placementId)) {
            callBack.onFinish(6, "placementId is null", null);
            return;
        }

        // An unregistered placement gets no callback; a registered one has its view removed and is
        // unregistered before the subclass's removeAd runs.
        if (AdObjManager.containsAdView(placementId)) {
            multiBannerRemove(placementId);
            removeAd(activity, type, jsonObject, callBack);
        }
    }

    protected void subLoad() {
        // Key 1 is cleared first, so the banner counts as not preloaded until this preload
        // succeeds.
        if (mAdCacheList.contains(1)) {
            mAdCacheList.removeElement(1);
        }

        preLoadBanner(new IAdPreloadCallBack() {
            // Retry counter kept in the callback, which is reused for every retry, so the count
            // carries across attempts.
            int index;

            @Override
            public void success() {
                ZGLog.e("ad_info", "AD_TYPE_BANNER \u5e7f\u544a\u9884\u52a0\u8f7d\u6210\u529f");
                if (!mAdCacheList.contains(1)) {
                    mAdCacheList.add(1);
                }
            }

            @Override
            public void failure(String msg) {
                if (index < RETRY_LIST.length) {
                    ZGLog.e("ad_info", "AD_TYPE_BANNER \u5e7f\u544a\u9884\u52a0\u8f7d\u5931\u8d25\uff0c\u91cd\u8bd5\u7b2c" + (index + 1) + "\u6b21");
                    // Captured here because inside the Runnable, this refers to the Runnable
                    // rather than the callback.
                    final IAdPreloadCallBack adPreloadCallBack = this;
                    // The delay is RETRY_LIST[index] seconds in milliseconds: 3000 after the first
                    // failure, 6000 after the fourth, 9000 after the fifth; the sixth failure
                    // stops retrying.
                    AdUtils.runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            preLoadBanner(adPreloadCallBack);
                        }
                    }, RETRY_LIST[index++] * 1000);
                } else {
                    ZGLog.e("ad_info", "AD_TYPE_BANNER \u5e7f\u544a\u9884\u52a0\u8f7d\u5931\u8d25\uff0c\u91cd\u8bd5\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 设置横幅AdCustomView，仅当广告位仍对应该 adCacheObj 时添加
     *
     * @param activity    context
     * @param placementId 广告位
     * @param adCacheObj  调用 displayBannerAd 里面的参数给予一下就行
     */
    protected void addBannerView(final Activity activity, final String placementId, final AdCacheObj adCacheObj, final View bannerView, final JSONObject jsonObject, boolean isVisible) {
        // Attaches the view only if the placement still maps to this adCacheObj; if it was removed
        // or registered again while the ad loaded, bannerView is not added.
        if (adCacheObj.equals(AdObjManager.getAdView(placementId))) {
            ZGLog.e("ward", "same object ,add view");
            AdCustomView adCustomView = new AdCustomView();
            adCustomView.addView(activity, bannerView, jsonObject, isVisible);
            addBannerView(placementId, adCustomView);
        } else {
            ZGLog.e("ward", "object is not equals");
        }
    }

    /**
     * 设置横幅 AdCustomView，广告位不存在时移除该视图
     *
     * @param placementId 广告位
     */
    protected void addBannerView(final String placementId, final AdCustomView adCustomView) {
        // The entry is taken out and put back with the view attached; if nothing is registered any
        // more, the view is removed instead.
        Object object = AdObjManager.removeAdView(placementId);
        if (object instanceof AdCacheObj) {
            AdCacheObj adCacheObj1 = (AdCacheObj) object;
            adCacheObj1.setCustomView(adCustomView);
            AdObjManager.addAdView(placementId, adCacheObj1);
        } else if (adCustomView != null) {
            adCustomView.removeView();
        }
    }

    private void multiBannerRemove(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        // Removes any attached view before dropping the registration.
        Object object = AdObjManager.getAdView(placementId);
        if (object instanceof AdCacheObj) {
            AdCacheObj adCacheObj = (AdCacheObj) object;
            AdCustomView adCustomView = adCacheObj.getCustomView();
            if (adCustomView != null) {
                adCustomView.removeView();
            }
            AdObjManager.removeAdView(placementId);
        }
    }

    private void multiBannerCallback(String placementId, int code, String msg, JSONObject jsonObject) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        // Looks up the callback stored at registration; once the placement is unregistered,
        // results are dropped.
        Object callBackObj = AdObjManager.getAdView(placementId);
        if (callBackObj instanceof AdCacheObj) {
            IAdPluginCallBack callBack = ((AdCacheObj) callBackObj).getCallBack();
            if (callBack != null) {
                callBack.onFinish(code, msg, jsonObject);
            }
        }
    }
}
