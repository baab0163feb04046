/*
 * Base for interstitial video ads; AdAdapter.displayAd passes jsonObject through unchecked, even
 * when it is null.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AInterstitialVideo extends AdRootInherit {

    public abstract void displayInterstitialVideoAd(Activity activity, int curAdsId, JSONObject jsonObject, IAdPluginCallBack callback);
}
