/*
 * Collects the fields of one ad event, then flattens them with build() into a '#'-separated string
 * for a report request. Setters fill the fields in any order. build() reads them all and then
 * clears the material data, so a given material payload goes into only one built string.
 */
package com.lannoria.plugin.zgads;

import android.text.TextUtils;

public class AdReportBean {
    private int adType; //主广告类型   @see AdsConstant
    private String placementId;
    private String placementSubId;
    private int adsId;//广告配置的id
    private String serialNum;//广告下发的流水号
    private String msg;//广告的提示信息
    private String appExtra;
    private String extraInfo;
    private String adAppId;
    private String thirdPlacementId;
    /**
     * 横竖屏
     */
    private int uiType;

    /**
     * 次广告列表
     */
    private String subAds;
    private String mediaId;
    /**
     * 广告素材数据
     */
    private String thirdMaterialData;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementSubId() {
        return placementSubId;
    }

    public void setPlacementSubId(String placementSubId) {
        this.placementSubId = placementSubId;
    }

    public int getAdsId() {
        return adsId;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAppExtra() {
        return appExtra;
    }

    public void setAppExtra(String appExtra) {
        this.appExtra = appExtra;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public String getThirdPlacementId() {
        return thirdPlacementId;
    }

    public void setThirdPlacementId(String thirdPlacementId) {
        this.thirdPlacementId = thirdPlacementId;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    /**
     * Fields are identified only by position: fifteen slots in fixed order, with the fourteenth
     * always empty. Integers are written as they are, so unset ones appear as 0. For example, with
     * only adType 4 and adsId 12 set, the output begins "4###12#".
     */
    public String build() {
        String adParams = adType + "#" +
                fixStr(placementId) + "#" +
                fixStr(placementSubId) + "#" +
                adsId + "#" +
                fixStr(serialNum) + "#" +
                fixStr(msg) + "#" +
                fixStr(appExtra)  + "#" +
                fixStr(extraInfo) + "#" +
                fixStr(adAppId) + "#" +
                fixStr(thirdPlacementId)+ "#" +
                uiType + "#" +
                fixStr(subAds) + "#" +
                fixStr(mediaId) + "#" +
                fixStr("") + "#" +
                fixThirdMaterialData(thirdMaterialData);

        // material data is used for one report only
        thirdMaterialData = "";
        return adParams;
    }

    /**
     * Null, empty and the literal text "null" (as String.valueOf produces for a null) all become
     * an empty slot.
     */
    private String fixStr(String value){

        if (TextUtils.isEmpty(value) || "null".equals(value)){
            value = "";
        }
        return value;
    }

    /**
     * Unlike the other fields, an empty or "null" material value is not left blank. It is replaced
     * by the report data of a new default MaterialBean.
     */
    private String fixThirdMaterialData(String value){
        if (TextUtils.isEmpty(value) || "null".equals(value)){
            MaterialBean materialBean = new MaterialBean();
            value = materialBean.buildReportData();
        }
        return value;
    }
    public String getSubAds() {
        return subAds;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getThirdMaterialData() {
        return thirdMaterialData;
    }

    public void setThirdMaterialData(String thirdMaterialData) {
        this.thirdMaterialData = thirdMaterialData;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setSubAds(String subAds) {
        this.subAds = subAds;
    }
}
