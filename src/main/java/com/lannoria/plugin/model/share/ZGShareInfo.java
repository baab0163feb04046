/*
 * Holds the fields of one share request, which travel between components as a Parcelable and map
 * to JSON keys through Gson SerializedName annotations. Code builds an instance with the no-arg
 * constructor and setters, and Gson fills one from JSON using the key constants. For the parcel
 * path, writeToParcel flattens the fields and CREATOR rebuilds them through the Parcel
 * constructor. The two methods must agree on field order and type. Unset fields stay null or 0,
 * except mWithShareTicket, which starts as true.
 */
package com.lannoria.plugin.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ZGShareInfo implements Parcelable {

    /**
     * The JSON keys for the fields below; JSON must use these exact strings, spelling included, or
     * Gson leaves the matching field at its default.
     */
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_DESCRPTION = "descrption";
    private static final String FIELD_HASH_TAG = "hashtag";
    private static final String FIELD_QUOTE = "quote";
    private static final String FIELD_WAY = "way";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_SCENE = "scene";
    private static final String FIELD_PATH = "path";
    private static final String FIELD_URL = "url";
    private static final String FIELD_IMAGE_URL = "imageUrl";
    private static final String FIELD_IOS_DOWNLOAD_URL = "iosDownloadUrl";
    private static final String FIELD_ANDROID_DOWNLOAD_URL = "androidDownloadUrl";
    private static final String FIELD_TRANSACTION = "transaction";
    private static final String FIELD_WITH_SHARETICKET = "withShareTicket";
    private static final String FIELD_MINI_PROGRAM_TYPE = "miniprogramType";
    private static final String FIELD_MINI_PROGRAM_PATH = "miniprogramPath";
    private static final String FIELD_MINI_PROGRAM_ID = "miniprogramId";


    /**
     * Android's Parcelable contract needs this public static CREATOR; the receiving side calls it
     * to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<ZGShareInfo> CREATOR = new Creator<ZGShareInfo>() {
        @Override
        public ZGShareInfo createFromParcel(Parcel source) {
            return new ZGShareInfo(source);
        }

        @Override
        public ZGShareInfo[] newArray(int size) {
            // The array comes back full of nulls; the caller fills each slot.
            return new ZGShareInfo[size];
        }
    };

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_DESCRPTION)
    private String mDescrption;

    @SerializedName(FIELD_HASH_TAG)
    private String mHashTag;

    @SerializedName(FIELD_QUOTE)
    private String mQuote;

    @SerializedName(FIELD_WAY)
    private int mWay;

    @SerializedName(FIELD_TYPE)
    private String mType;

    @SerializedName(FIELD_SCENE)
    private int mScene;

    @SerializedName(FIELD_PATH)
    private String mPath;

    @SerializedName(FIELD_URL)
    private String mUrl;

    @SerializedName(FIELD_IMAGE_URL)
    private String mImageUrl;

    @SerializedName(FIELD_IOS_DOWNLOAD_URL)
    private String mIosDownloadUrl;

    @SerializedName(FIELD_ANDROID_DOWNLOAD_URL)
    private String mAndroidDownloadUrl;

    @SerializedName(FIELD_TRANSACTION)
    private String mTransaction;

    /**
     * Starts as true, so an object from the no-arg constructor keeps true unless a setter changes
     * it. The same holds for Gson input that lacks the "withShareTicket" key, since Gson builds
     * through that constructor.
     */
    @SerializedName(FIELD_WITH_SHARETICKET)
    private boolean mWithShareTicket = true;

    @SerializedName(FIELD_MINI_PROGRAM_TYPE)
    private int mMiniprogramType;

    @SerializedName(FIELD_MINI_PROGRAM_PATH)
    private String mMiniprogramPath;

    @SerializedName(FIELD_MINI_PROGRAM_ID)
    private String mMiniprogramId;

    /**
     * Leaves every field at its Java default except mWithShareTicket, which its initializer sets
     * to true.
     */
    public ZGShareInfo() {
    }

    /**
     * The read order must mirror writeToParcel field for field, or values land in the wrong
     * fields. mHashTag and mQuote come last in the parcel.
     */
    public ZGShareInfo(Parcel in) {
        mTitle = in.readString();
        mDescrption = in.readString();
        // Read calls must match the written types as well as the order: reading an int where a
        // string was written shifts every later field.
        mWay = in.readInt();
        mType = in.readString();
        mScene = in.readInt();
        mPath = in.readString();
        mUrl = in.readString();
        mImageUrl = in.readString();
        mAndroidDownloadUrl = in.readString();
        mIosDownloadUrl = in.readString();
        mMiniprogramId = in.readString();
        mMiniprogramPath = in.readString();
        mMiniprogramType = in.readInt();
        // The boolean travels as an int, so 1 means true and any other value false. This matches
        // the 1 or 0 that writeToParcel writes.
        mWithShareTicket = in.readInt() == 1;
        mTransaction = in.readString();
        mHashTag = in.readString();
        mQuote = in.readString();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescrption() {
        return mDescrption;
    }

    public void setDescrption(String descrption) {
        this.mDescrption = descrption;
    }

    public String getHashTag() {
        return mHashTag;
    }

    public void setHashTag(String hashTag) {
        this.mHashTag = hashTag;
    }

    public String getQuote() {
        return mQuote;
    }

    public void setQuote(String quote) {
        this.mQuote = quote;
    }

    public int getWay() {
        return mWay;
    }

    public void setWay(int way) {
        this.mWay = way;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public int getScene() {
        return mScene;
    }

    public void setScene(int scene) {
        this.mScene = scene;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getIosDownloadUrl() {
        return mIosDownloadUrl;
    }

    public void setIosDownloadUrl(String iosDownloadUrl) {
        this.mIosDownloadUrl = iosDownloadUrl;
    }

    public String getAndroidDownloadUrl() {
        return mAndroidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.mAndroidDownloadUrl = androidDownloadUrl;
    }

    public String getTransaction() {
        return mTransaction;
    }

    public void setTransaction(String transaction) {
        this.mTransaction = transaction;
    }

    /**
     * True unless set false, since the field starts as true.
     */
    public boolean isWithShareTicket() {
        return mWithShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.mWithShareTicket = withShareTicket;
    }

    public int getMiniprogramType() {
        return mMiniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.mMiniprogramType = miniprogramType;
    }

    public String getMiniprogramPath() {
        return mMiniprogramPath;
    }

    public void setMiniprogramPath(String miniprogramPath) {
        this.mMiniprogramPath = miniprogramPath;
    }

    public String getMiniprogramId() {
        return mMiniprogramId;
    }

    public void setMiniprogramId(String miniprogramId) {
        this.mMiniprogramId = miniprogramId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes define the parcel layout the Parcel constructor reads back. A new field has
        // to be added at the same position in both methods.
        dest.writeString(mTitle);
        dest.writeString(mDescrption);
        dest.writeInt(mWay);
        dest.writeString(mType);
        dest.writeInt(mScene);
        dest.writeString(mPath);
        dest.writeString(mUrl);
        dest.writeString(mImageUrl);
        dest.writeString(mAndroidDownloadUrl);
        dest.writeString(mIosDownloadUrl);
        dest.writeString(mMiniprogramId);
        dest.writeString(mMiniprogramPath);
        dest.writeInt(mMiniprogramType);
        // Written as 1 or 0, which the == 1 test in the Parcel constructor turns back into a
        // boolean.
        dest.writeInt(mWithShareTicket ? 1 : 0);
        dest.writeString(mTransaction);
        dest.writeString(mHashTag);
        dest.writeString(mQuote);
    }

    @Override
    public int describeContents() {
        // Every field is a String, int or boolean with no file descriptors, so the contents flag
        // is 0.
        return 0;
    }
}
