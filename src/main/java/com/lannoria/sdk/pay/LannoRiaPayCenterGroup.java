/*
 * Gson model of the payment-type response that pay in LannoRiaSDKImp receives. @SerializedName
 * maps the JSON keys list, ret and skin onto the fields, so renaming a field keeps parsing intact
 * but changing a constant breaks it. A null or empty list here means no usable payment method.
 */
package com.lannoria.sdk.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LannoRiaPayCenterGroup {
    private static final String FIELD_RET = "ret";
    private static final String FIELD_LIST = "list";
    private static final String FIELD_SKIN = "skin";

    @SerializedName(FIELD_LIST)
    private List<LannoRiaPayCenterItem> mList;
    @SerializedName(FIELD_RET)
    private int mRet;
    @SerializedName(FIELD_SKIN)
    private int mSkin;

    public void setData(List<LannoRiaPayCenterItem> list) {
        mList = list;
    }

    public List<LannoRiaPayCenterItem> getData() {
        return mList;
    }

    public void setRet(int ret) {
        mRet = ret;
    }

    public int getRet() {
        return mRet;
    }

    public int getSkin() {
        return mSkin;
    }

    public void setSkin(int skin) {
        mSkin = skin;
    }
}
