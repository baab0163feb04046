/*
 * Base for splash ad types: subclasses implement displaySplashAd, and the four report helpers all
 * forward to the inherited adReport. They differ only in the trailing code: 8 for show, 7 for
 * click, 9 for the cancel button and 10 for auto finish.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AIconNativeSplash extends AdRootInherit {
    public abstract void displaySplashAd(Activity activity, JSONObject jsonObject, IAdPluginCallBack callback);

    public void showSplashAdReport(int screenWidth, int screenHeight, String source, String placementId, String extra) {
        adReport(screenWidth, screenHeight, source, placementId, extra, 8);
    }

    public void clickSplashAdReport(int screenWidth, int screenHeight, String source, String placementId, String extra) {
        adReport(screenWidth, screenHeight, source, placementId, extra, 7);
    }

    public void clickCancleButReport(int screenWidth, int screenHeight, String source, String placementId, String extra) {
        adReport(screenWidth, screenHeight, source, placementId, extra, 9);
    }

    public void autoFinishReport(int screenWidth, int screenHeight, String source, String placementId, String extra) {
        adReport(screenWidth, screenHeight, source, placementId, extra, 10);
    }

}
