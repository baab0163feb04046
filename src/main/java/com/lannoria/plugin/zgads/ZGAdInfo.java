/*
 * Describes one ad by its ads id, ad type and name, which are fixed at construction. Its serial
 * number, ready number and two extra strings can be changed later through setters.
 */
package com.lannoria.plugin.zgads;

public class ZGAdInfo {
    private static final String TAG = "ZGAdInfo";
    private int mAdsId;
    private int mAdType;
    private String mAdsName;
    private String mSerialNum;
    private String mReadyNum;
    private String appExtra;
    private String extraInfo;

    /**
     * Leaves the serial number, ready number and both extra strings null until their setters are
     * called.
     */
    public ZGAdInfo(int adsId, int adType, String adsName) {
        mAdsId = adsId;
        mAdType = adType;
        mAdsName = adsName;
    }


    /**
     * Sets everything except the ready number, which stays null until setReadyNum is called.
     */
    public ZGAdInfo(int adsId, int adType, String adsName, String serialNum, String appExtra, String extraInfo) {
        mAdsId = adsId;
        mAdType = adType;
        mAdsName = adsName;
        mSerialNum = serialNum;
        this.appExtra = appExtra;
        this.extraInfo = extraInfo;
    }

    public int getAdsId() {
        return mAdsId;
    }

    public int getAdType() {
        return mAdType;
    }

    public String getAdsName() {
        return mAdsName;
    }

    public String getSerialNum() {
        return mSerialNum;
    }

    public void setSerialNum(String serialNum) {
        mSerialNum = serialNum;
    }

    public String getReadyNum() {
        return mReadyNum;
    }

    public void setReadyNum(String mReadyNum) {
        this.mReadyNum = mReadyNum;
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
}
