/*
 * Gson model of one payment method in the pay-center list: its type code, pay function string,
 * icon URL and display name, each bound to a JSON key through @SerializedName. PayCenterItemView
 * shows the name and loads imageUrl through ImageLoader.
 */
package com.lannoria.sdk.pay;

import com.google.gson.annotations.SerializedName;
import com.melrevo.annotation.Keep;

@Keep
public class LannoRiaPayCenterItem {
    private static final String FIELD_PAY_FUNC = "payFunc";
    private static final String FIELD_PAY_TYPE = "payType";
    private static final String FIELD_IMAGE_URL = "imageUrl";
    private static final String FIELD_NAME = "name";

    @SerializedName(FIELD_PAY_TYPE)
    private int mPayType;
    @SerializedName(FIELD_PAY_FUNC)
    private String mPayFunc;
    @SerializedName(FIELD_IMAGE_URL)
    private String mImageUrl;
    @SerializedName(FIELD_NAME)
    private String mName;

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public String getPayFunc() {
        return mPayFunc;
    }

    public void setPayFunc(String payFunc) {
        mPayFunc = payFunc;
    }

    /**
     * The description accessors are backed by the JSON name key, so the label shown in the list is
     * the server's name value.
     */
    public String getPayDescr() {
        return mName;
    }

    public void setPayDescr(String name) {
        mName = name;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
