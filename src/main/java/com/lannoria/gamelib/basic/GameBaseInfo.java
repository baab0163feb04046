/*
 * Carries the game and channel configuration the SDK works with. Gson fills it from JSON through
 * the @SerializedName keys, and Android moves it between components through Parcelable. The parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel
 * has no field names. Only setGameVersion does more than store its value: it also mirrors the
 * version into the platform's app ext info.
 */
package com.lannoria.gamelib.basic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannoria.platform.ZGSDKForLannoRia;

/**
 * 游戏基本参数
 */
public class GameBaseInfo implements Parcelable {
	/** 渠道 **/
	@SerializedName("channel")
	private String mChannel;
	/** 游戏id **/
	@SerializedName("game_id")
	private int mGameId;
	/**嵌入子游戏的gameid**/
	@SerializedName("embed_game_id")
	private int mEmbdeGameId;
	/** 子渠道 **/
	@SerializedName("sub_channel")
	private String mSubChannel;
	/** 为application id(ZG sdk) **/
	@SerializedName("app_id")
	private String mAppId;
	/**更新渠道**/
	private String mUpdateChannel;
	/** 悬浮球类型 **/
	@SerializedName("dialog_style")
	private int mDialogStyle;
	/** 客服电话 **/
	@SerializedName("customer_service_telephone")
	private String mCustomerServiceTelephone;
	/** 用户开通语音通道 **/
	@SerializedName("voice")
	private String mVoice;
	/** 用户开通视频通道 **/
	@SerializedName("video")
	private String mVideo;

	/*
	 * 布尔型，主要用于CP包
	 */
	@SerializedName("module")
	private boolean mModule;

	/**游戏版本号 **/
	@SerializedName("game_version")
	private int mGameVersion;
	/** 为package name (客户端) **/
	@SerializedName("package_name")
	private String mPackageName;
	/** 为Analytics key (客户端) **/
	@SerializedName("analytics")
	private String mAnalytics;
	/**
	 * Push setting, kept as a raw string and passed through the parcel unchanged.
	 */
	@SerializedName("push")
	private String mPush;
	/**
	 * Exception-reporting setting, kept as a raw string like the fields around it.
	 */
	@SerializedName("exception")
	private String mException;
	/**游戏类型 **/
	@SerializedName("game_type")
	private String mGameType;
	/** 屏幕方向 **/
	@SerializedName("orientation")
	private String mOrientation;
	/** CP提供渠道ID **/
	@SerializedName("market_channel")
	private String mMarketChannel;
	/**
	 * 是否打开自己的权限再次申请权限弹窗。true打开
	 */
	@SerializedName("open_permission_dialog")
	private boolean mOpenPermissionDialog;

	/**
	 * Package type string; it travels in the parcel right after the customer service telephone.
	 */
	@SerializedName("package_type")
	private String mPackageType;
    /**
     * Privacy protocol URL; the field name matches its JSON key, and it is the last value in the
     * parcel layout.
     */
    @SerializedName("lannoria_privacy_protocol_url")
	private String lannoria_privacy_protocol_url;
	

	public void setChannel(String channel) {
		this.mChannel = channel;
	}

	public String getChannel() {
		return this.mChannel;
	}
	
	public void setAnalytics(String analytics) {
		this.mAnalytics = analytics;
	}

	public String getAnalytics() {
		return this.mAnalytics;
	}
	public void setPush(String push) {
		this.mPush = push;
	}

	public String getPush() {
		return this.mPush;
	}
	public void setException(String exception) {
		this.mException = exception;
	}

	public String getException() {
		return this.mException;
	}

	public String getGameType() {
		return mGameType;
	}

	public void setGameType(String gameType) {
		this.mGameType = gameType;
	}

	public void setMarketChannel(String marketChannel) {
		this.mMarketChannel = marketChannel;
	}

	public String getMarketChannel() {
		return this.mMarketChannel;
	}

	public void setGameId(int gameId) {
		this.mGameId = gameId;
	}

	public int getGameId() {
		return this.mGameId;
	}


	public int getEmbdeGameId() {
		return mEmbdeGameId;
	}

	public void setEmbdeGameId(int mEmbdeGameId) {
		this.mEmbdeGameId = mEmbdeGameId;
	}

	public void setSubChannel(String subChannel) {
		this.mSubChannel = subChannel;
	}

	public String getSubChannel() {
		return this.mSubChannel;
	}

	/**
	 * There is no setter, so the app id comes only from JSON or a parcel.
	 */
	public String getAppId() {
		return mAppId;
	}

	/**
	 * Besides storing the version, this pushes it to the platform under the key "gameVersion", so
	 * the two copies match only when the version is set through this method and not by Gson or the
	 * parcel.
	 */
	public void setGameVersion(int gameVersion) {
		this.mGameVersion = gameVersion;
		// 同步设置配置参数
		ZGSDKForLannoRia.addAppExtInfo("gameVersion", gameVersion);
	}

	public int getGameVersion() {
		return this.mGameVersion;
	}

	public void setUpdateChannel(String updateChannel) {
		this.mUpdateChannel = updateChannel;
	}

	public String getUpdateChannel() {
		return this.mUpdateChannel;
	}

	

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public int getDialogStyle() {
		return mDialogStyle;
	}

	public void setDialogStyle(int mDialogStyle) {
		this.mDialogStyle = mDialogStyle;
	}
	
	

	public String getVoice() {
		return mVoice;
	}

	public String getVideo() {
		return mVideo;
	}

	public void setVideo(String vedio) {
		this.mVideo = vedio;
	}

	public void setVoice(String voice) {
		this.mVoice = voice;
	}

	public String getOrientation() {
		return mOrientation;
	}

	public void setOrientation(String orientation) {
		this.mOrientation = orientation;
	}

	public boolean isModule() {
		return mModule;
	}

	public void setModule(boolean mModule) {
		this.mModule = mModule;
	}

	public void setCustomerServiceTelephone(String customerServiceTelephone) {
		this.mCustomerServiceTelephone = customerServiceTelephone;
	}

	public String getCustomerServiceTelephone() {
		return mCustomerServiceTelephone;
	}

	public String getPackageType() {
		return mPackageType;
	}

	public void setPackageType(String packageType) {
		this.mPackageType = packageType;
	}

	public boolean isOpenPermissionDialog() {
		return mOpenPermissionDialog;
	}

	public void setOpenPermissionDialog(boolean openPermissionDialog) {
		this.mOpenPermissionDialog = openPermissionDialog;
	}
	public void setLannoriaPrivacyProtocolUrl(String url){
		this.lannoria_privacy_protocol_url = url;
	}
	public String getLannoriaPrivacyProtocolUrl(){
		return this.lannoria_privacy_protocol_url;
	}

	/**
	 * Android's required static factory; createFromParcel delegates to the Parcel constructor, and
	 * newArray only allocates a typed array.
	 */
	public static final Parcelable.Creator<GameBaseInfo> CREATOR = new Parcelable.Creator<GameBaseInfo>() {
		@Override
		public GameBaseInfo createFromParcel(Parcel in) {
			return new GameBaseInfo(in);
		}

		@Override
		public GameBaseInfo[] newArray(int size) {
			return new GameBaseInfo[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes. Market channel comes second, not in
	 * declaration order, so adding a field means inserting the read and the write at the same
	 * position in both methods, or every later value will shift.
	 */
	public GameBaseInfo(Parcel in) {
		mChannel = in.readString();
		mMarketChannel = in.readString();

		mGameId = in.readInt();
		mEmbdeGameId = in.readInt();
		mSubChannel = in.readString();
		mAppId = in.readString();

		mGameVersion = in.readInt();
		mUpdateChannel = in.readString();
		mPackageName = in.readString();
		mAnalytics = in.readString();
		mPush = in.readString();
		mException = in.readString();
		mGameType = in.readString();
		mDialogStyle = in.readInt();
		mVoice = in.readString();
		mVideo = in.readString();
		mOrientation = in.readString();
		// Booleans are stored as ints; only 1 decodes as true, so any other value, such as 0,
		// gives false.
		mModule = in.readInt() == 1 ? true : false;
		mCustomerServiceTelephone = in.readString();
		mPackageType = in.readString();
		mOpenPermissionDialog = in.readInt() == 1 ? true : false;
		lannoria_privacy_protocol_url = in.readString();

	}

	/**
	 * Leaves every field at its Java default (null, 0 or false) until setters or Gson fill it.
	 */
	public GameBaseInfo() {

	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the parcel layout: string, string, int, int, string, string, int, then strings and
	 * ints in the same sequence the constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mChannel);
		dest.writeString(mMarketChannel);

		dest.writeInt(mGameId);
		dest.writeInt(mEmbdeGameId);
		dest.writeString(mSubChannel);
		dest.writeString(mAppId);

		dest.writeInt(mGameVersion);
		dest.writeString(mUpdateChannel);
		dest.writeString(mPackageName);
		dest.writeString(mAnalytics);
		dest.writeString(mPush);
		dest.writeString(mException);
		dest.writeString(mGameType);
		dest.writeInt(mDialogStyle);
		dest.writeString(mVoice);
		dest.writeString(mVideo);
		dest.writeString(mOrientation);
		// Encodes the boolean as 1 or 0 to match the read side.
		dest.writeInt(mModule ? 1 : 0);
		dest.writeString(mCustomerServiceTelephone);
		dest.writeString(mPackageType);
		dest.writeInt(mOpenPermissionDialog ? 1 : 0);
		dest.writeString(lannoria_privacy_protocol_url);
	}
	private static final String FIELD_GAME_ID = "game_id";
	private static final String FIELD_EMBED_GAME_ID = "embed_game_id";
	private static final String FIELD_SUB_CHANNEL = "sub_channel";
	private static final String FIELD_APP_ID = "app_id";
	private static final String FIELD_PACKAGE_NAME = "package_name";
	private static final String FIELD_ANALYTICS = "analytics";
	private static final String FIELD_PUSH = "push";
	private static final String FIELD_EXCEPTION = "exception";
	private static final String FIELD_GAME_TYPE = "game_type";
	private static final String FIELD_DIALOG_STYLE = "dialog_style";
	private static final String FIELD_CUSTOMER_SERVICE_TELEPHONE = "customer_service_telephone";
	private static final String FIELD_VOICE = "voice";
	private static final String FIELD_GAME_VERSION = "game_version";
	private static final String FIELD_CHANNEL = "channel";
	private static final String FIELD_OPEN_PERMISSION_DIALOG = "open_permission_dialog";
	private static final String FIELD_MODULE = "module";
	private static final String FIELD_VIDEO = "video";
	private static final String FIELD_ORIENTATION = "orientation";
	private static final String FIELD_MARKET_CHANNEL = "market_channel";
	private static final String FIELD_PACKAGE_TYPE = "package_type";
	private static final String LANNORIA_PRIVACY_PROTOCOL_URL="lannoria_privacy_protocol_url";
}
