/*
 * Base class for ad plugins. The init and lifecycle methods are empty hooks for subclasses to
 * override. The report helpers turn an ad event into an AdReportBean string and send it through
 * RequestApi under AD_REPORT_MAIN_EVENT, with the sub-type given by the caller.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;

import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.service.RequestApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class AdRootInherit {
    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    protected String LTAG = this.getClass().getSimpleName();
    /**
     * 初始化方法
     */
    public void init(Activity activity, JSONObject json, IAdPluginCallBack iAdCallBack){
    }

    /**
     * Stores the caller's Vector itself rather than a copy, so later changes made by either side
     * are seen by both.
     */
    public void setCacheList2(Vector<Integer> adCacheList) {
        this.mAdCacheList = adCacheList;
    }

    protected Vector<Integer> mAdCacheList;

    public void onResume(Activity activity){

    }

    public void onPause(Activity activity){

    }

    public void onDestroy(Activity activity){

    }

    //广告请求
    public void startLoadReport(final int adType, final int adsId, String adAppId, String siteId, String msg){
        adReport(adType, adsId, adAppId, siteId, msg, AdsConstant.SE_AD_START_LOAD);
    }

    public void loadSuccessReport(final int adType, final int adsId, String adAppId, String siteId, String msg){
        adReport(adType, adsId, adAppId, siteId, msg, AdsConstant.SE_AD_READY);
    }

    public void adReport(final int adType, final int adsId, String adAppId, String siteId, String msg, int type){
        AdReportBean adReport = new AdReportBean();
        adReport.setAdType(adType);
        adReport.setAdsId(adsId);
        adReport.setAdAppId(adAppId);
        adReport.setThirdPlacementId(siteId);
        adReport.setMsg(msg);

        // String.valueOf turns a missing gameId into the text "null" rather than null.
        String gameId = String.valueOf(ZGSDKForLannoRia.getAppExtInfo().get("gameId"));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameId", gameId);
        RequestApi request = new RequestApi();
        request.commonReport(params, AdsConstant.AD_REPORT_MAIN_EVENT, type, adReport.build(), true);

    }
}
