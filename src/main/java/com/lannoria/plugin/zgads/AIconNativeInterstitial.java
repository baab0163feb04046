/*
 * Base for native interstitial ad plugins; subclasses supply only the display method.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AIconNativeInterstitial extends AdRootInherit {
    public abstract void displayNativeInterstitialAd(final Activity activity, int type, final JSONObject jsonObject, final IAdPluginCallBack callBack);
}
