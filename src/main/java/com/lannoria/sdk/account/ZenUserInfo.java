/*
 * Holds one user's login data from the server, mapped from JSON by Gson and passed between Android
 * components as a Parcelable. Each field takes its JSON key from a FIELD_ constant through
 * @SerializedName, so the Java field names never appear in the JSON. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, and CREATOR ties the two together
 * when unmarshalling.
 */
package com.lannoria.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.melrevo.annotation.Keep;

@Keep
public class ZenUserInfo implements Parcelable
{
	/**
	 * JSON key of mHasRealName; renaming any of these constants changes which key Gson reads and
	 * writes for its field.
	 */
	private static final String	FIELD_RANL_NAME				= "hasRealName";

	private static final String	FIELD_MOBILE				= "mobile";

	private static final String	FIELD_KEY					= "key";

	private static final String	FIELD_ACCOUNT_NAME			= "accountName";

	private static final String	FIELD_ICON					= "icon";

	private static final String	FIELD_USER_ID				= "userId";

	private static final String	FIELD_USERNAME				= "username";

	private static final String	FIELD_NICK_NAME				= "nickName";

	private static final String	FIELD_RET					= "ret";

	private static final String	FIELD_MSG					= "msg";

	private static final String	FIELD_HALLPOINT				= "hallpoint";

	private static final String	FIELD_STATE					= "state";

	private static final String	FIELD_PASSWORD				= "password";

	private static final String	FIELD_UP_USER_NAME			= "upUserName";

	private static final String	FIELD_GENDER				= "gender";

	private static final String	FIELD_TIME					= "time";

	private static final String	FIELD_PLAT_COIN				= "platCoin";

	private static final String	FIELD_ICON_URL				= "iconUrl";

	private static final String	FIELD_DEVICE_TOKEN			= "deviceToken";

	private static final String	FIELD_UNAUDITED_ICON_URL	= "unauditedIconUrl";

	private static final String	FIELD_TOKEN					= "token";

	private static final String	FIELD_PLAT_TYPE				= "platType";

	private static final String	FIELD_BIND_PORT				= "bindPort";

	private static final String	FIELD_BIND_DELAY			= "bindDelay";

	private static final String	FIELD_HAS_CMD_TASK			= "hasCmdTask";

	private static final String	FIELD_E_KEY					= "ekey";

	private static final String FIELD_SIGN_KEY				= "signkey";

	private static final String FIELD_EXPIRE_TIME			= "expireTime";

	/**
	 * Fields absent from the JSON keep Java defaults: null for strings, 0 for numbers and false
	 * for mHasCmdTask.
	 */
	@SerializedName(FIELD_KEY)
	private String				mKey;

	@SerializedName(FIELD_ACCOUNT_NAME)
	private String				mAccountName;

	@SerializedName(FIELD_ICON)
	private String				mIcon;

	@SerializedName(FIELD_USER_ID)
	private String				mUserId;

	/**
	 * AccountHelper.setUserInfo may overwrite this with the mobile number, and the account store
	 * saves it as the account name when login got empty credentials.
	 */
	@SerializedName(FIELD_USERNAME)
	private String				mUsername;

	@SerializedName(FIELD_NICK_NAME)
	private String				mNickName;

	@SerializedName(FIELD_RET)
	private int					mRet;

	@SerializedName(FIELD_MSG)
	private String				mMsg;

	@SerializedName(FIELD_HALLPOINT)
	private int					mHallpoint;

	@SerializedName(FIELD_STATE)
	private String				mState;

	/**
	 * Read by AccountHelper as the password to remember when the login call passed none.
	 */
	@SerializedName(FIELD_PASSWORD)
	private String				mPassword;

	@SerializedName(FIELD_UP_USER_NAME)
	private int					mUpUserName;

	/**
	 * A non-empty value other than "0" replaces mUsername in AccountHelper.setUserInfo.
	 */
	@SerializedName(FIELD_MOBILE)
	private String				mMobile;

	@SerializedName(FIELD_GENDER)
	private String				mGender;

	@SerializedName(FIELD_TIME)
	private String				mTime;

	/**
	 * Held as a double and carried through the Parcel with writeDouble and readDouble.
	 */
	@SerializedName(FIELD_PLAT_COIN)
	private double				mPlatCoin;

	@SerializedName(FIELD_ICON_URL)
	private String				mIconUrl;

	@SerializedName(FIELD_DEVICE_TOKEN)
	private String				mDeviceToken;

	@SerializedName(FIELD_UNAUDITED_ICON_URL)
	private String				mUnauditedIconUrl;

	@SerializedName(FIELD_TOKEN)
	private String				mToken;

	@SerializedName(FIELD_PLAT_TYPE)
	private int					mPlatType;

	@SerializedName(FIELD_BIND_PORT)
	private String				mBindPort;

	@SerializedName(FIELD_BIND_DELAY)
	private long				mBindDelay;

	/**
	 * Travels through the Parcel as int 1 or 0.
	 */
	@SerializedName(FIELD_HAS_CMD_TASK)
	private boolean				mHasCmdTask;

	@SerializedName(FIELD_E_KEY)
	private String				mEKey;

	/**
	 * Mapped from the "hasRealName" key; only Gson and the Parcel constructor assign it.
	 */
	@SerializedName(FIELD_RANL_NAME)
	private int					mHasRealName;

	@SerializedName(FIELD_EXPIRE_TIME)
	private String				mExpireTime;

	@SerializedName(FIELD_SIGN_KEY)
	private String				mSignKey;

	/**
	 * No-arg constructor that Gson can use when building instances from JSON; every field starts
	 * at its default.
	 */
	public ZenUserInfo()
	{

	}

	public void setKey(String key)
	{
		mKey = key;
	}

	public String getKey()
	{
		return mKey;
	}

	public void setAccountName(String accountName)
	{
		mAccountName = accountName;
	}

	public String getAccountName()
	{
		return mAccountName;
	}

	public void setIcon(String icon)
	{
		mIcon = icon;
	}

	public String getIcon()
	{
		return mIcon;
	}

	public void setUserId(String userId)
	{
		mUserId = userId;
	}

	public String getUserId()
	{
		return mUserId;
	}

	public void setUsername(String username)
	{
		// AccountHelper.setUserInfo calls this to substitute the mobile number.
		mUsername = username;
	}

	public String getUsername()
	{
		return mUsername;
	}

	public void setNickName(String nickName)
	{
		mNickName = nickName;
	}

	public String getNickName()
	{
		return mNickName;
	}

	public void setRet(int ret)
	{
		mRet = ret;
	}

	public int getRet()
	{
		return mRet;
	}

	public void setMsg(String msg)
	{
		mMsg = msg;
	}

	public String getMsg()
	{
		return mMsg;
	}

	public void setHallpoint(int hallpoint)
	{
		mHallpoint = hallpoint;
	}

	public int getHallpoint()
	{
		return mHallpoint;
	}

	public double getPlatCoin()
	{
		return mPlatCoin;
	}

	public void setPlatCoin(double platCoin)
	{
		this.mPlatCoin = platCoin;
	}

	public void setState(String state)
	{
		this.mState = state;
	}

	public String getState()
	{
		return mState;
	}

	public void setPassword(String password)
	{
		mPassword = password;
	}

	public String getPassword()
	{
		return mPassword;
	}

	public void setUpUserName(int upUserName)
	{
		mUpUserName = upUserName;
	}

	public int getUpUserName()
	{
		return mUpUserName;
	}

	public void setMobile(String mobile)
	{
		this.mMobile = mobile;
	}

	public String getMobile()
	{
		return mMobile;
	}

	public void setGender(String gender)
	{
		this.mGender = gender;
	}

	public String getGender()
	{
		return mGender;
	}

	/**
	 * {@exclude}
	 */
	public void setTime(String time)
	{
		this.mTime = time;
	}

	public String getTime()
	{
		return mTime;
	}

	/**
	 * {@exclude}
	 */
	public String getIconUrl()
	{
		return mIconUrl;
	}

	/**
	 * {@exclude}
	 */
	public void setIconUrl(String iconUrl)
	{
		this.mIconUrl = iconUrl;
	}

	/**
	 * {@exclude}
	 */
	public String getDeviceToken()
	{
		return mDeviceToken;
	}

	/**
	 * {@exclude}
	 */
	public void setDeviceToken(String deviceToken)
	{
		this.mDeviceToken = deviceToken;
	}

	/**
	 * {@exclude}
	 */
	public String getUnauditedIconUrl()
	{
		return mUnauditedIconUrl;
	}

	/**
	 * {@exclude}
	 */
	public void setUnauditedIconUrl(String unauditedIconUrl)
	{
		this.mUnauditedIconUrl = unauditedIconUrl;
	}

	/**
	 * {@exclude}
	 */
	public String getToken()
	{
		return mToken;
	}

	/**
	 * {@exclude}
	 */
	public void setToken(String token)
	{
		this.mToken = token;
	}

	/**
	 * {@exclude}
	 */
	public int getPlatType()
	{
		return mPlatType;
	}

	/**
	 * {@exclude}
	 */
	public void setPlatType(int platType)
	{
		this.mPlatType = platType;
	}

	/**
	 * {@exclude}
	 */
	public String getBindPort()
	{
		return mBindPort;
	}

	/**
	 * {@exclude}
	 */
	public void setBindPort(String bindPort)
	{
		this.mBindPort = bindPort;
	}

	/**
	 * {@exclude}
	 */
	public long getBindDelay()
	{
		return mBindDelay;
	}

	/**
	 * {@exclude}
	 */
	public void setBindDelay(long bindDelay)
	{
		this.mBindDelay = bindDelay;
	}

	/**
	 * {@exclude}
	 */
	public boolean getHasCmdTask()
	{
		return mHasCmdTask;
	}

	/**
	 * {@exclude}
	 */
	public void setHasCmdTask(boolean hasCmdTask)
	{
		this.mHasCmdTask = hasCmdTask;
	}

	/**
	 * {@exclude}
	 */
	public String getEKey()
	{
		return mEKey;
	}

	/**
	 * {@exclude}
	 */
	public void setEKey(String key)
	{
		this.mEKey = key;
	}

	/**
	 * {@exclude}
	 */
	public String getSignKey(){
		return mSignKey;
	}

	/**
	 * {@exclude}
	 */
	public void setSignKey(String signkey){
		this.mSignKey = signkey;
	}

	/**
	 * {@exclude}
	 */
	public String getExpireTime(){
		return mExpireTime;
	}

	/**
	 * {@exclude}
	 */
	public void setExpireTime(String expireTime){
		this.mExpireTime = expireTime;
	}

	/**
	 * Reads 28 values in the order writeToParcel wrote them. A new field needs its read and write
	 * inserted at the same position, or every later field picks up the wrong value.
	 */
	public ZenUserInfo(Parcel in)
	{
		mKey            = in.readString();
		mAccountName    = in.readString();
		mIcon           = in.readString();
		mUserId         = in.readString();
		mUsername       = in.readString();
		mNickName       = in.readString();
		mRet            = in.readInt();
		mMsg            = in.readString();
		mHallpoint      = in.readInt();
		mState          = in.readString();
		mPassword       = in.readString();
		mUpUserName     = in.readInt();
		mMobile         = in.readString();
		mGender         = in.readString();
		mTime           = in.readString();
		mPlatCoin       = in.readDouble();
		mIconUrl        = in.readString();
		mDeviceToken    = in.readString();
		mUnauditedIconUrl = in.readString();
		mToken          = in.readString();
		mPlatType       = in.readInt();
		mBindPort       = in.readString();
		mBindDelay      = in.readLong();
		// Any value other than 1 reads back as false.
		mHasCmdTask     = in.readInt() == 1;
		mEKey           = in.readString();
		mHasRealName    = in.readInt();
		mExpireTime     = in.readString();
		mSignKey        = in.readString();
	}

	/**
	 * Parcelable needs this static CREATOR to rebuild instances; createFromParcel delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<ZenUserInfo> CREATOR = new Parcelable.Creator<ZenUserInfo>()
	{
		public ZenUserInfo createFromParcel(Parcel p)
		{
			return new ZenUserInfo(p);
		}

		public ZenUserInfo[] newArray(int size)
		{
			// Only allocates the array; its slots stay null.
			return new ZenUserInfo[size];
		}
	};

	@Override
	public int describeContents()
	{
		// 0 means the Parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order is the contract with the Parcel constructor; for example, mHasRealName and
		// mExpireTime are the 26th and 27th values.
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
		dest.writeDouble(mPlatCoin);
		dest.writeString(mIconUrl);
		dest.writeString(mDeviceToken);
		dest.writeString(mUnauditedIconUrl);
		dest.writeString(mToken);
		dest.writeInt(mPlatType);
		dest.writeString(mBindPort);
		dest.writeLong(mBindDelay);
		// Encodes the boolean as 1 or 0 to match the constructor's readInt() == 1.
		dest.writeInt(mHasCmdTask ? 1 : 0);
		dest.writeString(mEKey);
		dest.writeInt(mHasRealName);
		dest.writeString(mExpireTime);
		dest.writeString(mSignKey);
	}
}
