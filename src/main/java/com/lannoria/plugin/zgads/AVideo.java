/*
 * Base for video ads; AdAdapter.displayAd passes jsonObject to displayVideoAd unchecked, even when
 * null.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AVideo extends AdRootInherit {
    public abstract void displayVideoAd(Activity activity, int curAdsId, JSONObject jsonObject, IAdPluginCallBack callback);
}
