/*
 * Holds SDK settings that Gson fills from JSON through the @SerializedName keys, and carries them
 * between components as a Parcelable. Parcel writing and reading share one fixed field order. The
 * two contact getters fill in a default when their field is empty.
 */
package com.lannoria.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class LannoRiaConfig implements Parcelable {

    //客服QQ
    private static final String FIELD_CUSTOMER_SERVICE_QQ = "customer_service_qq";
    //隐藏欢迎窗口
    private static final String FIELD_HIDE_WELCOME_TIPS = "hide_welcome_tips";
    //是否进行实名认证
    private static final String FIELD_ID_VERIFY = "idVerify";
    //是否支持账号切换
    private static final String FIELD_ACCOUNT_SWITCH = "isSupportAccountSwitch";
    //客服电话
    private static final String FIELD_CUSTOMER_SERVICE_TELEPHONE = "customer_service_telephone";

    @SerializedName(FIELD_ID_VERIFY)
    private int mIdVerify = 0;

    @SerializedName(FIELD_ACCOUNT_SWITCH)
    private int mSwitchAccount = 0;

    @SerializedName(FIELD_CUSTOMER_SERVICE_QQ)
    private String mCustomerServiceQQ;

    @SerializedName(FIELD_CUSTOMER_SERVICE_TELEPHONE)
    private String mCustomerServiceTelephone;

    @SerializedName(FIELD_HIDE_WELCOME_TIPS)
    private boolean mHideWelcomeTips;

    public LannoRiaConfig() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: QQ string, welcome flag as int,
     * id-verify, account-switch, then telephone. Adding a field means changing both methods in
     * step.
     */
    public LannoRiaConfig(Parcel parcel) {
        this.mCustomerServiceQQ = parcel.readString();
        // The boolean travels as 1 or 0, because writeToParcel writes only that int form.
        this.mHideWelcomeTips = parcel.readInt() == 1;
        this.mIdVerify = parcel.readInt();
        this.mSwitchAccount = parcel.readInt();
        this.mCustomerServiceTelephone = parcel.readString();
    }

    public int getIdVerify() {
        return mIdVerify;
    }

    public void setIdVerify(int idVerify) {
        this.mIdVerify = idVerify;
    }

    public void setCustomerServiceQQ(String qq) {
        mCustomerServiceQQ = qq;
    }

    public String getCustomerServiceQQ() {
        // A null or empty value is replaced by a fixed fallback and stored. A later writeToParcel
        // therefore sends the fallback rather than null.
        if (TextUtils.isEmpty(mCustomerServiceQQ)) {
            mCustomerServiceQQ = "100000000";
        }
        return mCustomerServiceQQ;
    }

    public boolean isHideWelcomeTips() {
        return mHideWelcomeTips;
    }

    public void setHideWelcomeTips(boolean hideWelcomeTips) {
        mHideWelcomeTips = hideWelcomeTips;
    }

    public int getAccountSwitch() {
        return mSwitchAccount;
    }

    public void setAccountSwitch(int accountSwitch) {
        mSwitchAccount = accountSwitch;
    }

    public void setCustomerServiceTelephone(String telephone) {
        mCustomerServiceTelephone = telephone;
    }

    public String getCustomerServiceTelephone() {
        // Follows the same fallback rule as the QQ getter, with its own fixed number.
        if (TextUtils.isEmpty(mCustomerServiceTelephone)) {
            mCustomerServiceTelephone= "4000000000";
        }
        return mCustomerServiceTelephone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mCustomerServiceQQ);
        parcel.writeInt(mHideWelcomeTips ? 1 : 0);
        parcel.writeInt(mIdVerify);
        parcel.writeInt(mSwitchAccount);
        parcel.writeString(mCustomerServiceTelephone);
    }

    /**
     * Parcelable requires this field; Android uses it to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<LannoRiaConfig> CREATOR = new Creator<LannoRiaConfig>() {
        @Override
        public LannoRiaConfig createFromParcel(Parcel source) {
            return new LannoRiaConfig(source);
        }

        @Override
        public LannoRiaConfig[] newArray(int size) {
            return new LannoRiaConfig[size];
        }
    };
}
