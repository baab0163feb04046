/*
 * Base for interstitial ad types; AdAdapter.displayAd calls displayInterstitialAd directly,
 * without placement checks.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AInterstitial extends AdRootInherit {

    public abstract void displayInterstitialAd(Activity activity, int curAdsId, JSONObject jsonObject, IAdPluginCallBack callback);

}
