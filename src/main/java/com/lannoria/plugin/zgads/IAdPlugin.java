/*
 * Contract for an ad plugin. It covers app-level and activity-level initialisation, queries for
 * supported ad types and cached ads, and per-type state checks, display and removal that report
 * through IAdPluginCallBack. It also has hooks that add entries to the parameter maps used for
 * init, requests, reports and sub-plugins.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.app.Application;

import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public interface IAdPlugin {

    void initApp(Application application);

    void init(Activity activity, JSONObject jb, IAdPluginCallBack callBack);

    int[] getSupportAdType();

    Vector<Integer> getAdsCache();

    void checkAdState(Activity activity, int adsType, JSONObject jb, IAdPluginCallBack callBack);

    void displayAd(Activity activity, int adsType, JSONObject jb, IAdPluginCallBack callBack);

    void removeAd(Activity activity, int adsType, JSONObject jb, IAdPluginCallBack callBack);

    void appendInitParam(Map<String, Object> map);

    void appendReqParam(Map<String, Object> map);

    void appendReportParam(Map<String, Object> map);

    void appendSubPluginParam(int adType, Map<String, Object> map);

}
