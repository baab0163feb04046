/*
 * Adds per-placement bookkeeping around subclasses that do the actual native JSON icon display,
 * removal and preloading. Displaying by placementId records an AdCacheObj with the caller's
 * callback in AdObjManager. It then gives the subclass a wrapping callback that forwards each
 * result through that record. For codes 3, 2 and 6, that callback removes the record along with
 * any view attached by addNativeJsonView. Removal by placementId tears down the same record before
 * calling the subclass, and subLoad preloads, putting 7 into the inherited cache list on success
 * and retrying failures after the RETRY_LIST delays.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.text.TextUtils;

import com.melrevo.log.ZGLog;

import org.json.JSONObject;

public abstract class AIconNativeJson extends AdRootInherit {
    /**
     * Values are seconds: subLoad waits RETRY_LIST[n] times 1000 ms before retry n+1, 24 seconds
     * in all.
     */
    static final int[] RETRY_LIST = {3, 3, 3, 6, 9}; // 广告预加载重试列表,5次，3,3,3,6,9

    /**
     * Starts true; onResume sets it true and onPause sets it false, each after the superclass
     * call.
     */
    protected boolean isVisible = true;

    public abstract void displayAIconNativeJsonAd(Activity activity, int curAdsId, JSONObject jsonObject, IAdPluginCallBack callback);

    public abstract void removeAd(Activity activity, int curAdsId, JSONObject jsonObject, IAdPluginCallBack callback);

    /**
     * The default never calls back, so without an override subLoad neither marks type 7 ready nor
     * retries.
     */
    public void preLoadIconNativeJson(Activity activity, IAdPreloadCallBack callBack) {}

    public void displayAIconNativeJsonAd(Activity activity, int curAdsId, String placementId, JSONObject jsonObject, IAdPluginCallBack callback) {
        if (TextUtils.isEmpty(placementId)) {
            callback.onFinish(6, "placementId is null", null);
            return;
        }
        // One record per placement: a repeat display while a record is registered gets code 6 and
        // leaves the existing record untouched.
        if (AdObjManager.containsAdView(placementId)) {
            callback.onFinish(6, "广告位"+placementId+"已添加", null);
            return;
        }

        // The record is registered before delegating, since the wrapping callback reaches the
        // caller's callback only through this record; curIndex holds the timestamp.
        AdObjManager.addAdView(placementId, new AdCacheObj(callback, jsonObject, System.currentTimeMillis()));
        displayAIconNativeJsonAd(activity, curAdsId, jsonObject, new IAdPluginCallBack() {
            @Override
            public void onFinish(int code, String message, JSONObject result) {
                // The result goes out first and removal comes second, so the caller hears it
                // before the record and view are torn down.
                multiNativeJsonCallback(placementId, code, message, result);
                if (code==3 || code==2 || code==6) {
                    multiNativeJsonRemove(placementId);
                }
            }
        });
    }

    /**
     * If the record is already gone, the subclass's view is removed at once rather than kept
     * without an owner.
     */
    protected void addNativeJsonView(String placementId, AdCustomView customView) {
        Object object = AdObjManager.getAdView(placementId);
        if (object instanceof AdCacheObj) {
            AdCacheObj adCacheObj = (AdCacheObj) object;
            adCacheObj.setCustomView(customView);
            AdObjManager.addAdView(placementId, adCacheObj);
        } else {
            if (customView != null) {
                customView.removeView();
            }
        }
    }

    private void multiNativeJsonRemove(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        Object object = AdObjManager.getAdView(placementId);
        if (object instanceof AdCacheObj) {
            AdCacheObj adCacheObj = (AdCacheObj) object;
            AdCustomView customView = adCacheObj.getCustomView();
            if (customView != null) {
                customView.removeView();
            }
            AdObjManager.removeAdView(placementId);
        }
    }

    private void multiNativeJsonCallback(String placementId, int code, String message, JSONObject jsonObject) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        Object object = AdObjManager.getAdView(placementId);
        if (object instanceof AdCacheObj) {
            AdCacheObj adCacheObj = (AdCacheObj) object;
            IAdPluginCallBack callBack = adCacheObj.getCallBack();
            if (callBack != null) {
                callBack.onFinish(code, message, jsonObject);
            }
        }
    }

    /**
     * Unregistered placements do nothing and never call back; a registered record is dropped
     * first, so later results from the original display are lost.
     */
    public void removeAd(final Activity activity, final int curAdsId, String placementId, final JSONObject jsonObject, final IAdPluginCallBack callback) {
        if (TextUtils.isEmpty(placementId)) {
            callback.onFinish(6, "placementId is null", null);
            return;
        }

        if (AdObjManager.containsAdView(placementId)) {
            multiNativeJsonRemove(placementId);
            removeAd(activity, curAdsId, jsonObject, callback);
        }
    }

    protected void subLoad(final Activity activity) {
        // Type 7 is cleared while loading, so the cache list shows it as not ready until a success
        // adds it back.
        if (mAdCacheList.contains(7)) {
            mAdCacheList.removeElement(7);
        }
        preLoadIconNativeJson(activity, new IAdPreloadCallBack() {

            // The counter is kept across failures because each retry reuses this callback; a new
            // subLoad call starts again at 0.
            int index = 0;

            @Override
            public void success() {
                ZGLog.e("ad_info", "AD_TYPE_NATIVE_ICON_JSON 广告预加载成功");
                if (!mAdCacheList.contains(7)) {
                    mAdCacheList.add(7);
                }
            }

            @Override
            public void failure(String error) {
                // Example: failures one to five read index 0 to 4 and wait 3, 3, 3, 6 and 9
                // seconds; the sixth sees index 5 and stops, so there are at most six attempts.
                if (index < RETRY_LIST.length) {
                    ZGLog.e("ad_info", "AD_TYPE_NATIVE_ICON_JSON 广告预加载失败，重试第" + (index+1) + "次");
                    int delay = RETRY_LIST[index];
                    index++;
                    final IAdPreloadCallBack callBack = this;
                    // 按指定间隔重试
                    AdUtils.runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            preLoadIconNativeJson(activity, callBack);
                        }
                    }, delay*1000); // 单位ms
                } else {
                    ZGLog.e("ad_info", "AD_TYPE_NATIVE_ICON_JSON 广告预加载失败，重试失败");
                }
            }
        });
    }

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
}
