/*
 * Holds one user's account and session data: ids, names, icon URLs, tokens, balances, status codes
 * and binding settings. It has two ways to move between processes or formats. Gson maps fields
 * through the @SerializedName keys. Android's Parcelable writes and reads every field in a fixed
 * order through writeToParcel and the Parcel constructor. The CREATOR field joins that constructor
 * to the Parcel framework. Every field added to the class must be added at the same position in
 * both Parcel methods, or unparcelled objects come back shifted and wrong.
 */
package com.lannoria.gamelib.basic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable {

    private static final String FIELD_KEY = "key";
    private static final String FIELD_ACCOUNT_NAME = "accountName";
    private static final String FIELD_ICON = "icon";
    private static final String FIELD_USER_ID = "userId";
    private static final String FIELD_USERNAME = "username";
    private static final String FIELD_NICK_NAME = "nickName";
    private static final String FIELD_RET = "ret";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_HALLPOINT = "hallpoint";
    private static final String FIELD_PLAT_COIN = "platCoin";
    private static final String FIELD_STATE = "state";
    private static final String FIELD_PASSWORD = "password";
    private static final String FIELD_UP_USER_NAME = "upUserName";
    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_GENDER = "gender";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_DEVICE_TOKEN = "deviceToken";
    private static final String FIELD_ICON_URL = "iconUrl";
    private static final String FIELD_UNAUDITED_ICON_URL = "unauditedIconUrl";
    private static final String FIELD_TOKEN = "token";
    private static final String FIELD_PLAT_TYPE = "platType";
    private static final String FIELD_BIND_PORT = "bindPort";
    private static final String FIELD_BIND_DELAY = "bindDelay";
    private static final String FIELD_HAS_CMD_TASK = "hasCmdTask";
    private static final String FIELD_RANL_NAME = "hasRealName";
    private static final String FIELD_EXPIRE_TIME = "expireTime";
    private static final String FIELD_SIGN_KEY = "signkey";


    @SerializedName(FIELD_KEY)
    private String mKey;

    @SerializedName(FIELD_ACCOUNT_NAME)
    private String mAccountName;

    @SerializedName(FIELD_ICON)
    private String mIcon;

    @SerializedName(FIELD_USER_ID)
    private String mUserId;

    @SerializedName(FIELD_USERNAME)
    private String mUsername;

    @SerializedName(FIELD_NICK_NAME)
    private String mNickName;

    @SerializedName(FIELD_RET)
    private int mRet;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_HALLPOINT)
    private int mHallpoint;

    @SerializedName(FIELD_PLAT_COIN)
    private double mPlatCoin;

    @SerializedName(FIELD_STATE)
    private String mState;

    @SerializedName(FIELD_PASSWORD)
    private String mPassword;

    @SerializedName(FIELD_UP_USER_NAME)
    private int mUpUserName;

    @SerializedName(FIELD_MOBILE)
    private String mMobile;

    @SerializedName(FIELD_GENDER)
    private String mGender;

    @SerializedName(FIELD_TIME)
    private String mTime;

    @SerializedName(FIELD_ICON_URL)
    private String mIconUrl;

    @SerializedName(FIELD_DEVICE_TOKEN)
    private String mDeviceToken;

    @SerializedName(FIELD_UNAUDITED_ICON_URL)
    private String mUnauditedIconUrl;

    @SerializedName(FIELD_TOKEN)
    private String mToken;

    @SerializedName(FIELD_PLAT_TYPE)
    private int mPlatType;

    @SerializedName(FIELD_BIND_PORT)
    private String mBindPort;

    /**
     * A long, so it takes a writeLong/readLong slot in the Parcel, not an int slot.
     */
    @SerializedName(FIELD_BIND_DELAY)
    private long mBindDelay;

    /**
     * A boolean in Java and JSON, but the Parcel methods carry it as an int, 1 or 0.
     */
    @SerializedName(FIELD_HAS_CMD_TASK)
    private boolean mHasCmdTask;

    /**
     * Stored as an int, not a boolean. Its accessors below are getmHasRealName and
     * setmHasRealName.
     */
    @SerializedName(FIELD_RANL_NAME)
    private int mHasRealName;

    @SerializedName(FIELD_EXPIRE_TIME)
    private String mExpireTime;

    @SerializedName(FIELD_SIGN_KEY)
    private String mSignKey;

    /**
     * Empty constructor that leaves every field at its Java default (null, 0 or false). Gson or
     * callers can build an object with it and then fill it through the setters.
     */
    public UserInfo() {

    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setRet(int ret) {
        mRet = ret;
    }

    public int getRet() {
        return mRet;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setHallpoint(int hallpoint) {
        mHallpoint = hallpoint;
    }

    public int getHallpoint() {
        return mHallpoint;
    }

    public double getPlatCoin() {
        return mPlatCoin;
    }

    public void setPlatCoin(double platCoin) {
        mPlatCoin = platCoin;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getState() {
        return mState;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setUpUserName(int upUserName) {
        mUpUserName = upUserName;
    }

    public int getUpUserName() {
        return mUpUserName;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getGender() {
        return mGender;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getTime() {
        return mTime;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String token) {
        mDeviceToken = token;
    }

    public String getUnauditedIconUrl() {
        return mUnauditedIconUrl;
    }

    public void setUnauditedIconUrl(String url) {
        mUnauditedIconUrl = url;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public int getPlatType() {
        return mPlatType;
    }

    public void setPlatType(int platType) {
        mPlatType = platType;
    }

    public String getBindPort() {
        return mBindPort;
    }

    public void setBindPort(String bindPort) {
        mBindPort = bindPort;
    }

    public long getBindDelay() {
        return mBindDelay;
    }

    public void setBindDelay(long bindDelay) {
        mBindDelay = bindDelay;
    }

    public boolean getHasCmdTask() {
        return mHasCmdTask;
    }

    public void setHasCmdTask(boolean hasCmdTask) {
        mHasCmdTask = hasCmdTask;
    }

    public int getmHasRealName() {
        return mHasRealName;
    }

    public void setmHasRealName(int mHasRealName) {
        this.mHasRealName = mHasRealName;
    }

    public String getSignKey() {
        return mSignKey;
    }

    public void setSignKey(String signKey) {
        mSignKey = signKey;
    }

    public String getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(String expireTime) {
        mExpireTime = expireTime;
    }

    /**
     * Returning 0 tells Android that the parcelled data holds no file descriptors. This matches
     * the fields, which are only strings and numbers.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an object from a Parcel written by writeToParcel. A Parcel holds values only by
     * position, so every read here must match the write at the same step, with the same type. If
     * one read is dropped or swapped, every later field takes its neighbour's value. readString
     * returns null where null was written.
     */
    public UserInfo(Parcel in) {
        mKey = in.readString();
        mAccountName = in.readString();
        mIcon = in.readString();
        mUserId = in.readString();
        mUsername = in.readString();
        mNickName = in.readString();
        mRet = in.readInt();
        mMsg = in.readString();
        mHallpoint = in.readInt();
        mState = in.readString();
        mPassword = in.readString();
        mUpUserName = in.readInt();
        mMobile = in.readString();
        mGender = in.readString();
        mTime = in.readString();
        // mPlatCoin is read here, after mTime, not where it is declared. This matches the position
        // it is written in writeToParcel.
        mPlatCoin = in.readDouble();
        mIconUrl = in.readString();
        mDeviceToken = in.readString();
        mUnauditedIconUrl = in.readString();
        mToken = in.readString();
        mPlatType = in.readInt();
        mBindPort = in.readString();
        mBindDelay = in.readLong();
        // Decodes the 1/0 int written by writeToParcel. Any value other than 1 gives false.
        mHasCmdTask = in.readInt() == 1;
        mHasRealName = in.readInt();
        mExpireTime = in.readString();
        mSignKey = in.readString();
    }

    /**
     * Writes all 27 fields in the fixed order the Parcel constructor reads them. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mAccountName);
        dest.writeString(mIcon);
        dest.writeString(mUserId);
        dest.writeString(mUsername);
        dest.writeString(mNickName);
        dest.writeInt(mRet);
        dest.writeString(mMsg);
        dest.writeInt(mHallpoint);
        dest.writeString(mState);
        dest.writeString(mPassword);
        dest.writeInt(mUpUserName);
        dest.writeString(mMobile);
        dest.writeString(mGender);
        dest.writeString(mTime);
        // Written after mTime, out of declaration order. The constructor reads it at the same
        // position, so any reordering must change both methods together.
        dest.writeDouble(mPlatCoin);
        dest.writeString(mIconUrl);
        dest.writeString(mDeviceToken);
        dest.writeString(mUnauditedIconUrl);
        dest.writeString(mToken);
        dest.writeInt(mPlatType);
        dest.writeString(mBindPort);
        dest.writeLong(mBindDelay);
        // A boolean goes into the Parcel as an int, 1 for true and 0 for false, and the
        // constructor decodes it the same way.
        dest.writeInt(mHasCmdTask ? 1 : 0);
        dest.writeInt(mHasRealName);
        dest.writeString(mExpireTime);
        dest.writeString(mSignKey);
    }


    /**
     * Android finds this public static final field named CREATOR to rebuild UserInfo objects from
     * a Parcel. createFromParcel hands the Parcel to the Parcel constructor, which does all the
     * field reads.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        // 实现Parcelable.Creator接口
        // 从Parcel中读取数据,返回UserInfo对象
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        // 创建指定长度的Parcelable数组,Parcelable数组的大小由size决定
        public UserInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null. The framework fills the
            // slots when it unparcels an array of UserInfo.
            return new UserInfo[size];
        }
    };
}
