/*
 * Holds one set of SDK settings and lets it be built two ways: Gson fills the fields from JSON
 * whose key names are the FIELD_ constants, and Android's Parcelable machinery rebuilds it from a
 * Parcel. The getters and setters only read and write single fields, and only getDialogStyle
 * computes nothing from state. writeToParcel and the Parcel constructor must handle the same 23
 * values in the same order and with the same types, since a Parcel carries no field names.
 * Booleans cross the Parcel as ints, 1 for true and 0 for false.
 */
package com.lannoria.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.melrevo.annotation.Keep;

@Keep
public class ZGSDKBaseInfo implements Parcelable {
    private static final String FIELD_SDK_VERSION = "sdk_version";
    private static final String FIELD_SDK_DEFAULT = "sdk_default";
    private static final String FIELD_SDK_SUPPORT = "sdk_support";
    private static final String FIELD_PAY_SUPPORT = "pay_support";
    private static final String FIELD_PAY_DEFAULT = "pay_default";
    private static final String FIELD_PAY_SELECT = "pay_select";
    private static final String FIELD_PAY_AFTER = "pay_after";
    private static final String FIELD_OFFLINE = "offline";
    private static final String FIELD_HOST = "host";
    private static final String FIELD_REPORT_HOST = "report_host";
    private static final String FIELD_UPLOAD_HOST = "upload_host";
    private static final String FIELD_BIND_MOBILE = "bind_mobile";
    private static final String FIELD_SHARE = "share";
    private static final String FIELD_MM_REPORT = "mm_report";
    private static final String FIELD_APKTOOLS_VERSION = "atv";
    private static final String FIELD_EXT_PLUGIN = "ext_plugin";
    private static final String FIELD_ADS_PLUGIN = "adsplugin";
    private static final String FIELD_HT_BACKUP = "ht_backup";
    private static final String FIELD_CUSTOMER_SERVICE_TELEPHONE = "customer_service_telephone";
    private static final String FIELD_LOADING_SKIN = "loading_skin";
    private static final String FIELD_ANALYTICS = "analytics";
    private static final String FIELD_MARKET_TYPE = "market_type";
    private static final String FIELD_PUSH = "push";


    /**
     * Gson writes each annotated field straight from its key; when a key is absent from the JSON,
     * the field keeps whatever the constructor left in it.
     */
    @SerializedName(FIELD_SDK_VERSION)
    private int mSdkVersion;
    @SerializedName(FIELD_SDK_DEFAULT)
    private String mSdkDefault;
    @SerializedName(FIELD_SDK_SUPPORT)
    private String mSdkSupport;
    @SerializedName(FIELD_PAY_SUPPORT)
    private String mPaySupport;
    @SerializedName(FIELD_PAY_DEFAULT)
    private String mPayDefault;
    /**
     * Like every boolean here, this one travels through a Parcel as an int, and only 1 reads back
     * as true, so any other int, not just 0, becomes false.
     */
    @SerializedName(FIELD_PAY_SELECT)
    private boolean mPaySelect;
    @SerializedName(FIELD_PAY_AFTER)
    private boolean mPayAfter;
    @SerializedName(FIELD_OFFLINE)
    private boolean mOffline;
    @SerializedName(FIELD_HOST)
    private String mHost;
    @SerializedName(FIELD_REPORT_HOST)
    private String mReportHost;
    @SerializedName(FIELD_UPLOAD_HOST)
    private String mUploadHost;
    @SerializedName(FIELD_BIND_MOBILE)
    private boolean mBindMobile;
    @SerializedName(FIELD_SHARE)
    private String mShare;
    @SerializedName(FIELD_MM_REPORT)
    private boolean mmReport;
    @SerializedName(FIELD_APKTOOLS_VERSION)
    private int mATV;
    @SerializedName(FIELD_CUSTOMER_SERVICE_TELEPHONE)
    private String mCustomerServiceTelephone;
    @SerializedName(FIELD_LOADING_SKIN)
    private int mLoadingSkin;
    /**
     * The initializer runs for every constructor, but the Parcel constructor then assigns over it
     * with whatever string was written, including null.
     */
    @SerializedName(FIELD_ADS_PLUGIN)
    private String mAdsPlugin = "";
    /**
     * This field is written and read right after mAdsPlugin in writeToParcel and the Parcel
     * constructor, so it keeps the sender's value across a parcel round trip.
     */
    @SerializedName(FIELD_EXT_PLUGIN)
    private String mExtPlugin;
    @SerializedName(FIELD_HT_BACKUP)
    private String mHtBackup;
    @SerializedName(FIELD_MARKET_TYPE)
    private int mMarketType;
    @SerializedName(FIELD_PUSH)
    private String mPush;
    /**
     * This is the one field without the m prefix; it is still parceled last, after mPush.
     */
    @SerializedName(FIELD_ANALYTICS)
    private String analyticsSdk;

    public int getmLoadingSkin() {
        return mLoadingSkin;
    }

    public void setmLoadingSkin(int mLoadingSkin) {
        this.mLoadingSkin = mLoadingSkin;
    }

    /**
     * Always returns 0: no field backs it, and neither JSON nor the Parcel carries a dialog style,
     * so setting fields never changes the result.
     */
    public int getDialogStyle() {
        return 0;
    }

    /**
     * Leaves the ints at 0, the booleans false and the strings null, except for mAdsPlugin and its
     * initializer. Gson builds instances through this constructor.
     */
    public ZGSDKBaseInfo() {

    }

    public void setSdkVersion(int SdkVersion) {
        this.mSdkVersion = SdkVersion;
    }

    public int getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkDefault(String SdkDefault) {
        this.mSdkDefault = SdkDefault;
    }

    public String getSdkDefault() {
        return this.mSdkDefault;
    }

    public void setSdkSupport(String SdkSupport) {
        this.mSdkSupport = SdkSupport;
    }

    public String getSdkSupport() {
        return this.mSdkSupport;
    }

    public void setPaySupport(String PaySupport) {
        this.mPaySupport = PaySupport;
    }

    public String getPaySupport() {
        return this.mPaySupport;
    }

    public void setPayDefault(String PayDefault) {
        this.mPayDefault = PayDefault;
    }

    public String getPayDefault() {
        return this.mPayDefault;
    }

    public void setPaySelect(boolean PaySelect) {
        this.mPaySelect = PaySelect;
    }

    public boolean isPaySelect() {
        return this.mPaySelect;
    }

    public void setPayAfter(boolean PayAfter) {
        this.mPayAfter = PayAfter;
    }

    public boolean isPayAfter() {
        return this.mPayAfter;
    }

    public void setOffline(boolean Offline) {
        this.mOffline = Offline;
    }

    public boolean isOffline() {
        return this.mOffline;
    }

    public void setHost(String Host) {
        this.mHost = Host;
    }

    public String getHost() {
        return this.mHost;
    }

    public String getReportHost() {
        return mReportHost;
    }

    public void setReportHost(String mReportHost) {
        this.mReportHost = mReportHost;
    }

    public String getUploadHost() {
        return mUploadHost;
    }

    public void setUploadHost(String mUploadHost) {
        this.mUploadHost = mUploadHost;
    }

    public boolean isBindMobile() {
        return mBindMobile;
    }

    public void setBindMobile(boolean BindMobile) {
        this.mBindMobile = BindMobile;
    }

    public String getShare() {
        return mShare;
    }

    public void setShare(String Share) {
        this.mShare = Share;
    }

    public boolean isMmReport() {
        return mmReport;
    }

    public void setMmReport(boolean MmReport) {
        this.mmReport = MmReport;
    }

    public int getATV() {
        return mATV;
    }

    public void setATV(int version) {
        this.mATV = version;
    }

    public String getExtPlugin() {
        return mExtPlugin;
    }

    public void setExtPlugin(String extPlugin) {
        this.mExtPlugin = extPlugin;
    }

    public String getAdsPlugin() {
        return mAdsPlugin;
    }

    public void setAdsPlugin(String adsPlugin) {
        this.mAdsPlugin = adsPlugin;
    }

    public String getHtBackup() {
        return mHtBackup;
    }

    public void setHtBackup(String htBackup) {
        this.mHtBackup = htBackup;
    }

    public void setCustomerServiceTelephone(String customerServiceTelephone) {
        mCustomerServiceTelephone = customerServiceTelephone;
    }

    public String getCustomerServiceTelephone() {
        return mCustomerServiceTelephone;
    }

    public int getMarketType() {
        return mMarketType;
    }

    public void setMarketType(int marketType) {
        this.mMarketType = marketType;
    }

    public void setPush(String push) {
        this.mPush = push;
    }

    public String getPush() {
        return mPush;
    }

    public String getAnalyticsSdk() {
        return analyticsSdk;
    }

    public void setAnalyticsSdk(String analyticsSdk) {
        this.analyticsSdk = analyticsSdk;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Each read advances the
     * Parcel's position, so one read out of place or of the wrong type shifts every later field.
     * For example, swapping the reads of mATV and mCustomerServiceTelephone would read an int slot
     * as a string and misread everything after it.
     */
    public ZGSDKBaseInfo(Parcel source) {
        mSdkVersion = source.readInt();
        mSdkDefault = source.readString();
        mSdkSupport = source.readString();
        mPaySupport = source.readString();
        mPayDefault = source.readString();
        // Decodes the 1/0 int written by writeToParcel. For example, writeInt(1) for a true
        // mPaySelect gives readInt() == 1, which is true.
        mPaySelect = source.readInt() == 1;
        mPayAfter = source.readInt() == 1;
        mOffline = source.readInt() == 1;
        mHost = source.readString();
        mReportHost = source.readString();
        mUploadHost = source.readString();
        mBindMobile = source.readInt() == 1;
        mShare = source.readString();
        mmReport = source.readInt() == 1;
        // mATV and mLoadingSkin are plain ints, copied without conversion.
        mATV = source.readInt();
        mCustomerServiceTelephone = source.readString();
        mLoadingSkin = source.readInt();
        // mAdsPlugin is read straight after mLoadingSkin, matching the write order. mExtPlugin
        // follows it on both sides.
        mAdsPlugin = source.readString();
        mExtPlugin = source.readString();
        mHtBackup = source.readString();
        // mMarketType is the last int in the sequence. The two strings mPush and analyticsSdk
        // follow it.
        mMarketType = source.readInt();
        mPush = source.readString();
        analyticsSdk = source.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to turn a Parcel into an
     * instance, for example when one is read from an Intent extra or a Bundle.
     */
    public static final Creator<ZGSDKBaseInfo> CREATOR = new Creator<ZGSDKBaseInfo>() {
        @Override
        public ZGSDKBaseInfo createFromParcel(Parcel source) {
            return new ZGSDKBaseInfo(source);
        }

        @Override
        public ZGSDKBaseInfo[] newArray(int size) {
            // Returns an array of the given size whose slots are all null; the framework fills
            // them itself.
            return new ZGSDKBaseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor depends on: 9
        // int writes and 14 string writes, interleaved as listed. The flags argument is not used.
        dest.writeInt(mSdkVersion);
        dest.writeString(mSdkDefault);
        dest.writeString(mSdkSupport);
        dest.writeString(mPaySupport);
        dest.writeString(mPayDefault);
        // A boolean is written as 1 or 0, so each boolean takes one int slot and is read back with
        // readInt() == 1.
        dest.writeInt(mPaySelect ? 1 : 0);
        dest.writeInt(mPayAfter ? 1 : 0);
        dest.writeInt(mOffline ? 1 : 0);
        dest.writeString(mHost);
        dest.writeString(mReportHost);
        dest.writeString(mUploadHost);
        dest.writeInt(mBindMobile ? 1 : 0);
        dest.writeString(mShare);
        dest.writeInt(mmReport ? 1 : 0);
        dest.writeInt(mATV);
        dest.writeString(mCustomerServiceTelephone);
        dest.writeInt(mLoadingSkin);
        // mAdsPlugin and mExtPlugin sit between the int mLoadingSkin and mHtBackup; the
        // constructor reads them in the same place.
        dest.writeString(mAdsPlugin);
        dest.writeString(mExtPlugin);
        dest.writeString(mHtBackup);
        dest.writeInt(mMarketType);
        dest.writeString(mPush);
        // analyticsSdk is the final value. A new field is safest appended after it, with a
        // matching read added at the end of the Parcel constructor.
        dest.writeString(analyticsSdk);
    }

}
