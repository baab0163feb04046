/*
 * Holds one user record: account and profile strings, a few numeric values, tokens and keys. Gson
 * fills it from JSON whose keys are the FIELD_ constants, and Android rebuilds it from a Parcel.
 * writeToParcel and the Parcel constructor handle the same 27 values in the same order, which must
 * stay in step because a Parcel carries only the bare values. The accessors just read or write
 * single fields and do no checking.
 */
package com.lannoria.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.melrevo.annotation.Keep;

@Keep
public class ZGUserInfo implements Parcelable {
    private static final String FIELD_KEY = "key";
    private static final String FIELD_ACCOUNT_NAME = "accountName";
    private static final String FIELD_ICON = "icon";
    private static final String FIELD_USER_ID = "userId";
    private static final String FIELD_USERNAME = "username";
    private static final String FIELD_NICK_NAME = "nickName";
    private static final String FIELD_RET = "ret";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_HALLPOINT = "hallpoint";
    private static final String FIELD_STATE = "state";
    private static final String FIELD_PASSWORD = "password";
    private static final String FIELD_UP_USER_NAME = "upUserName";
    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_GENDER = "gender";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_PLAT_COIN = "platCoin";
    private static final String FIELD_ICON_URL = "iconUrl";
    private static final String FIELD_DEVICE_TOKEN = "deviceToken";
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
    /**
     * mRet, mHallpoint, mUpUserName and mPlatType are ints. Each is parceled with writeInt/readInt
     * and left at 0 when the JSON lacks it.
     */
    @SerializedName(FIELD_RET)
    private int mRet;
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_HALLPOINT)
    private int mHallpoint;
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
    /**
     * The only double field. It goes through writeDouble/readDouble, so the full double value
     * survives a Parcel round trip.
     */
    @SerializedName(FIELD_PLAT_COIN)
    private double mPlatCoin;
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
     * The only long field. It is parceled with writeLong/readLong, and a narrower read there would
     * misplace every later value.
     */
    @SerializedName(FIELD_BIND_DELAY)
    private long mBindDelay;
    /**
     * The only boolean field. It crosses the Parcel as 1 or 0, and only 1 reads back as true.
     */
    @SerializedName(FIELD_HAS_CMD_TASK)
    private boolean mHasCmdTask;
    /**
     * An int, not a boolean, and it is parceled raw. Any int value, for example 2, survives a
     * round trip unchanged, unlike mHasCmdTask.
     */
    @SerializedName(FIELD_RANL_NAME)
    private int mHasRealName;
    @SerializedName(FIELD_EXPIRE_TIME)
    private String mExpireTime;
    @SerializedName(FIELD_SIGN_KEY)
    private String mSignKey;


    /**
     * Leaves every string null, the numbers 0 and mHasCmdTask false. Gson also creates instances
     * through this constructor before filling the fields it finds.
     */
    public ZGUserInfo() {
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return this.mKey;
    }

    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    public String getAccountName() {
        return this.mAccountName;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getIcon() {
        return this.mIcon;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public String getUsername() {
        return this.mUsername;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public String getNickName() {
        return this.mNickName;
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public int getRet() {
        return this.mRet;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return this.mMsg;
    }

    public void setHallpoint(int hallpoint) {
        this.mHallpoint = hallpoint;
    }

    public int getHallpoint() {
        return this.mHallpoint;
    }

    public double getPlatCoin() {
        return mPlatCoin;
    }

    public void setPlatCoin(double mPlatCoin) {
        this.mPlatCoin = mPlatCoin;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getState() {
        return this.mState;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public void setUpUserName(int upUserName) {
        this.mUpUserName = upUserName;
    }

    public int getUpUserName() {
        return this.mUpUserName;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getMobile() {
        return this.mMobile;
    }

    public void setGender(String gender) {
        this.mGender = gender;
    }

    public String getGender() {
        return this.mGender;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public String getTime() {
        return this.mTime;
    }


    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }


    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.mDeviceToken = deviceToken;
    }


    public String getUnauditedIconUrl() {
        return mUnauditedIconUrl;
    }

    public void setUnauditedIconUrl(String unauditedIconUrl) {
        this.mUnauditedIconUrl = unauditedIconUrl;
    }


    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }


    public int getPlatType() {
        return mPlatType;
    }

    public void setPlatType(int platType) {
        this.mPlatType = platType;
    }


    public String getBindPort() {
        return mBindPort;
    }

    public void setBindPort(String bindPort) {
        this.mBindPort = bindPort;
    }


    public long getBindDelay() {
        return mBindDelay;
    }

    public void setBindDelay(long bindDelay) {
        this.mBindDelay = bindDelay;
    }


    /**
     * This getter for a boolean is named with "get" rather than "is", unlike the boolean getters
     * in ZGSDKBaseInfo.
     */
    public boolean getHasCmdTask() {
        return mHasCmdTask;
    }

    public void setHasCmdTask(boolean hasCmdTask) {
        this.mHasCmdTask = hasCmdTask;
    }

    /**
     * The accessor names keep the m prefix, so callers use getmHasRealName and setmHasRealName.
     */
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
        this.mSignKey = signKey;
    }

    public String getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(String mExpireTime) {
        this.mExpireTime = mExpireTime;
    }

    /**
     * Reads the 27 values in exactly the order writeToParcel wrote them. The Parcel has only a
     * read position and no names, so a missing, extra or reordered read shifts every later field.
     * For example, skipping the mPlatCoin read would make mIconUrl read the bytes of a double.
     */
    public ZGUserInfo(Parcel source) {
        mKey = source.readString();
        mAccountName = source.readString();
        mIcon = source.readString();
        mUserId = source.readString();
        mUsername = source.readString();
        mNickName = source.readString();
        mRet = source.readInt();
        mMsg = source.readString();
        mHallpoint = source.readInt();
        mState = source.readString();
        mPassword = source.readString();
        mUpUserName = source.readInt();
        mMobile = source.readString();
        mGender = source.readString();
        mTime = source.readString();
        // The sixteenth value, read as a double to match writeDouble; it is the only double in the
        // sequence.
        mPlatCoin = source.readDouble();
        mIconUrl = source.readString();
        mDeviceToken = source.readString();
        mUnauditedIconUrl = source.readString();
        mToken = source.readString();
        mPlatType = source.readInt();
        mBindPort = source.readString();
        // readLong matches the writeLong for mBindDelay. An int read here would leave the
        // remaining values shifted.
        mBindDelay = source.readLong();
        // Turns the stored int back into a boolean. writeInt(1) gives true, and 0 or any other int
        // gives false.
        mHasCmdTask = source.readInt() == 1;
        // Taken as the raw int with no comparison, unlike mHasCmdTask just above.
        mHasRealName = source.readInt();
        mExpireTime = source.readString();
        // mSignKey is the last value written, so this is the last read.
        mSignKey = source.readString();
    }

    /**
     * The Parcelable framework finds this public static final field by its name CREATOR and calls
     * createFromParcel to build each instance from a Parcel.
     */
    public static final Parcelable.Creator<ZGUserInfo> CREATOR = new Parcelable.Creator<ZGUserInfo>() {
        @Override
        public ZGUserInfo createFromParcel(Parcel source) {
            return new ZGUserInfo(source);
        }

        @Override
        public ZGUserInfo[] newArray(int size) {
            // The array comes back with every slot null, ready for the framework to fill.
            return new ZGUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the written values are only strings and numbers, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout the Parcel constructor reads back. Moving, adding or
        // removing a write needs the same change at the same point there. The flags argument is
        // not used.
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
        // Written as a double so the readDouble in the constructor consumes exactly this value.
        dest.writeDouble(mPlatCoin);
        dest.writeString(mIconUrl);
        dest.writeString(mDeviceToken);
        dest.writeString(mUnauditedIconUrl);
        dest.writeString(mToken);
        dest.writeInt(mPlatType);
        dest.writeString(mBindPort);
        dest.writeLong(mBindDelay);
        // Encodes the boolean as 1 or 0, the only values the constructor's readInt() == 1 check
        // expects.
        dest.writeInt(mHasCmdTask ? 1 : 0);
        dest.writeInt(mHasRealName);
        dest.writeString(mExpireTime);
        // The final write. New fields are best appended after it, with a matching read added at
        // the end of the Parcel constructor.
        dest.writeString(mSignKey);

    }

}
