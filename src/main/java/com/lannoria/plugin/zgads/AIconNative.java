/*
 * Base for native icon ad plugins, using the same multi-placement scheme as banners. Each
 * placement id maps in AdObjManager to an AdCacheObj holding the caller's callback and a creation
 * time. The subclass's displayIconAd reports through a wrapper that forwards to that callback and
 * unregisters on codes 2, 3 or 6, and addNativeBannerView attaches the view. isVisible follows the
 * activity's resume and pause. subLoad preloads an icon ad, marks key 5 in mAdCacheList on success
 * and retries failures after 3, 3, 3, 6 and 9 seconds.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.text.TextUtils;

import com.melrevo.log.ZGLog;

import org.json.JSONObject;

public abstract class AIconNative extends AdRootInherit {
    static final int RETRY_LIST[] = {3, 3, 3, 6, 9};

    /**
     * Starts true, set false by onPause and true again by onResume, for subclasses to read.
     */
    protected boolean isVisible = true;

    /*================================= 多广告位 =======================================*/

    /**
     * 原生图标（多广告位）
     */
    public void displayIconAd(final Activity activity, final int type, final String placementId, final JSONObject jsonObject, final IAdPluginCallBack callBack) {

        // Rejections report code 6 to the caller's own callback.
        if (TextUtils.isEmpty(placementId)) {
            callBack.onFinish(6, "placementId is null", null);
            return;
        }

        if (!AdObjManager.containsAdView(placementId)) {
            // Registration also stores System.currentTimeMillis() as the creation time.
            AdObjManager.addAdView(placementId, new AdCacheObj(callBack, jsonObject, System.currentTimeMillis()));
            displayIconAd(activity, type, jsonObject, new IAdPluginCallBack() {
                @Override
                public void onFinish(int resultCode, String msg, JSONObject data) {
                    // Forwarded first, since the lookup needs the registration that
                    // multiNativeBannerRemove deletes.
                    multiNativeBannerCallback(placementId, resultCode, msg, data);

                    if (resultCode == 3
                            || resultCode == 2
                            || resultCode == 6) {
                        multiNativeBannerRemove(placementId);
                    }
                }
            });
        } else {
            callBack.onFinish(6, "\u5e7f\u544a\u4f4d" + placementId + "\u5df2\u6dfb\u52a0", null);
        }
    }

    /**
     * 删除原生图标（多广告位）
     */
    public void removeAd(Activity activity, int type, String placementId, JSONObject jsonObject, IAdPluginCallBack callBack) {
        if (TextUtils.isEmpty(placementId)) {
            callBack.onFinish(6, "placementId is null", null);
            return;
        }

        // Unregistered placements get no callback; registered ones are cleaned up before the
        // subclass's removeAd runs.
        if (AdObjManager.containsAdView(placementId)) {
            multiNativeBannerRemove(placementId);
            removeAd(activity, type, jsonObject, callBack);
        }
    }

    public abstract void displayIconAd(final Activity activity, int type, final JSONObject jsonObject, final IAdPluginCallBack callBack);

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        isVisible = true;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        isVisible = false;
    }

    public abstract void removeAd(Activity activity, int type, JSONObject jsonObject, IAdPluginCallBack callBack);

    public void preLoadIconNative(Activity activity, final IAdPreloadCallBack adPreloadCallBack) {

    }

    protected void subLoad(final Activity activity) {
        // Key 5 stays cleared until this preload succeeds.
        if (mAdCacheList.contains(5)) {
            mAdCacheList.removeElement(5);
        }

        preLoadIconNative(activity, new IAdPreloadCallBack() {
            // Counts retries across attempts, because the same callback object is passed to every
            // retry.
            int index;

            @Override
            public void success() {
                ZGLog.e("ad_info", "AD_TYPE_ICON \u5e7f\u544a\u9884\u52a0\u8f7d\u6210\u529f");
                if (!mAdCacheList.contains(5)) {
                    mAdCacheList.add(5);
                }
            }

            @Override
            public void failure(String msg)  {
                if (index < RETRY_LIST.length) {
                    ZGLog.e("ad_info", "AD_TYPE_ICON \u5e7f\u544a\u9884\u52a0\u8f7d\u5931\u8d25\uff0c\u91cd\u8bd5\u7b2c" + (index + 1) + "\u6b21");
                    final IAdPreloadCallBack adPreloadCallBack = this;
                    // Waits RETRY_LIST[index] * 1000 ms: 3000 after the first failure, 9000 after
                    // the fifth; the sixth failure stops retrying.
                    AdUtils.runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            preLoadIconNative(activity, adPreloadCallBack);
                        }
                    }, RETRY_LIST[index++] * 1000);
                } else {
                    ZGLog.e("ad_info", "AD_TYPE_ICON \u5e7f\u544a\u9884\u52a0\u8f7d\u5931\u8d25\uff0c\u91cd\u8bd5\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 设置原生横幅（多广告位），广告位不存在时移除该视图
     *
     * @param placementId  广告位
     */
    protected void addNativeBannerView(final String placementId, final AdCustomView adCustomView) {
        // Attaches the view to the current registration and stores it again; with no registration,
        // the view is removed instead.
        Object object = AdObjManager.getAdView(placementId);
        if (object instanceof AdCacheObj) {
            AdCacheObj adCacheObj = (AdCacheObj) object;
            adCacheObj.setCustomView(adCustomView);
            AdObjManager.addAdView(placementId, adCacheObj);
        } else if (adCustomView != null) {
            adCustomView.removeView();
        }
    }

    /**
     * 删除多广告位
     */
    private void multiNativeBannerRemove(String placementId) {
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

    /**
     * callback状态
     */
    private void multiNativeBannerCallback(String placementId, int code, String msg, JSONObject jsonObject) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        // Results for a placement that is no longer registered are dropped.
        Object callBackObj = AdObjManager.getAdView(placementId);
        if (callBackObj instanceof AdCacheObj) {
            IAdPluginCallBack callBack = ((AdCacheObj) callBackObj).getCallBack();
            if (callBack != null) {
                callBack.onFinish(code, msg, jsonObject);
            }
        }
    }
}
