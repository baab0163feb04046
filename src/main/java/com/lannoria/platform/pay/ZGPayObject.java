/*
 * Wraps a ZGPayInfo together with the routing state that ZGPay reads and updates across retries:
 * the third-party SDK type, whether a first attempt has happened, and the dot-joined list of pay
 * types already tried. It also holds network type, a no-UI flag, a pay form and a pop-up type.
 * Only the ZGPayInfo constructor derives a value, and only setUsedPayType touches the wrapped
 * info; every other member is a plain accessor.
 */
package com.lannoria.platform.pay;

import android.text.TextUtils;

import com.lannoria.zgsdk.ZGPayInfo;
import com.melrevo.annotation.Keep;

@Keep
public class ZGPayObject {

    private ZGPayInfo mPayInfo;
    private int mNetworkType;
    private boolean mWithoutUi;

    private String mThirdSdkType;
    private boolean mAfterFirstPay;
    private String mUsedPayType;

    private String mPayForm;
    private String mThirdPopUpType;

    public ZGPayObject() {
    }

    public ZGPayObject(ZGPayInfo payInfo) {
        this.mPayInfo = payInfo;

        // mThirdSdkType is always empty at this point, so the test comes down to a non-null
        // payInfo containing the key. A null value there becomes the string "null".
        if (TextUtils.isEmpty(mThirdSdkType) && mPayInfo != null
                && mPayInfo.getExtra().containsKey("third_party_type")) {
            mThirdSdkType = String.valueOf(mPayInfo.getExtra().get(
                    "third_party_type"));
        }
    }

    public void setPayInfo(ZGPayInfo payInfo) {
        this.mPayInfo = payInfo;
    }

    public ZGPayInfo getPayInfo() {
        return mPayInfo;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int networkType) {
        this.mNetworkType = networkType;
    }

    public void setWithoutUi(boolean withoutUi) {
        this.mWithoutUi = withoutUi;
    }

    public boolean isWithoutUi() {
        return mWithoutUi;
    }

    public String getThirdSdkType() {
        return mThirdSdkType;
    }

    public void setThirdSdkType(String thirdSdkType) {
        this.mThirdSdkType = thirdSdkType;
    }

    public void setAfterFirstPay(boolean afterFirstPay) {
        mAfterFirstPay = afterFirstPay;
    }

    public boolean isAfterFirstPay() {
        return mAfterFirstPay;
    }

    public String getUsedPayType() {
        return mUsedPayType;
    }

    public void setUsedPayType(String usedPayType) {
        mUsedPayType = usedPayType;
        // mPayInfo must already be set, since the no-argument constructor leaves it null.
        mPayInfo.getExtra().put("usedPayType", mUsedPayType);
    }

    public String getPayForm() {
        return mPayForm;
    }

    public void setPayForm(String payForm) {
        this.mPayForm = payForm;
    }

    public String getThirdPopUpType() {
        return mThirdPopUpType;
    }

    public void setThirdPopUpType(String mThirdPopUpType) {
        this.mThirdPopUpType = mThirdPopUpType;
    }

}
