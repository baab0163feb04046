/*
 * Holds three strings keyed by carrier (unicom, mobile, telecom). Gson fills them from the JSON
 * keys named in the annotations, and Android's Parcel mechanism copies them between components.
 * The Parcel constructor reads the strings in the same order that writeToParcel writes them, so
 * the two must always change together.
 */
package com.lannoria.platform.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** 短信编码信息 */
public class CarrierInfo implements Parcelable {
    @SerializedName("unicom")
    private String mUnicom;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("telecom")
    private String mTelecom;


    private static final String FIELD_UNICOM = "unicom";
    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_TELECOM = "telecom";

    /**
     * Gives Gson and callers an empty instance in which all three strings start as null.
     */
    public CarrierInfo() {

    }

    public void setUnicom(String dyncode) {
        this.mUnicom = dyncode;
    }

    public String getUnicom() {
        return mUnicom;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setTelecom(String telecom) {
        this.mTelecom = telecom;
    }

    public String getTelecom() {
        return mTelecom;
    }

    public static final Parcelable.Creator<CarrierInfo> CREATOR
            = new Parcelable.Creator<CarrierInfo>() {
        public CarrierInfo createFromParcel(Parcel in) {
            return new CarrierInfo(in);
        }

        public CarrierInfo[] newArray(int size) {
            return new CarrierInfo[size];
        }
    };

    /**
     * Parcel data is positional, so this must read unicom, mobile and telecom in exactly the order
     * that writeToParcel writes them. Reordering either side would swap values silently.
     */
    public CarrierInfo(Parcel in) {
        mUnicom = in.readString();
        mMobile = in.readString();
        mTelecom = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mUnicom);
        out.writeString(mMobile);
        out.writeString(mTelecom);
    }
}
