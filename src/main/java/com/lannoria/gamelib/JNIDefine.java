/*
 * Maps integer action codes to method-name strings. Each public static final int is an action
 * code, and the static block fills the shared SparseArray so that getMethodName can turn a code
 * back into the string stored for it. The lookup goes by numeric value alone, so constants that
 * share a number resolve to the same entry. For example, GET_PACKAGE_NAME and ON_GAME_PROTOCOL are
 * both 103 and both yield "getPackageName". Codes never put into the array, such as most
 * deprecated ones and the 2000-range notifications, come back as null after a log line.
 */
package com.lannoria.gamelib;

import android.text.TextUtils;
import android.util.SparseArray;

import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;

/**
 * Every member is static, so the class holds no instance state. Constant names are not unique by
 * value: many pairs below share one number, and the array keeps at most one name per number, so
 * adding a constant means checking its value against the whole list.
 */
@Keep
public class JNIDefine {
	/**
	 * Codes 1 to 97 run mostly in order. Deprecated ones such as BBS (5) and CHECK_UPDATE (14) are
	 * never put into the array, so getMethodName(5) logs "action5 is Deprecated" and returns null.
	 */
	public static final int SET_PRIMARY_CLIP = 1;
	public static final int SHOW_WEB_DIALOG = 2;
	public static final int VIBRATE = 3;
	public static final int SHOW_TOAST = 4;
	/**
	 * @Deprecated BBS
	 * */
	@Deprecated
	public static final int BBS = 5;
	public static final int EXIT_GAME = 6;
	public static final int GET_FORMAT_TIME = 7;
	public static final int GET_TIME = 8;
	public static final int GET_APK_VERSION = 9;
	public static final int GET_IMEI = 10;
	public static final int GET_CHANNEL = 11;
	public static final int GOTO_BROWSERS = 12;
	public static final int IS_CONNECTED = 13;
	/**
	 * @Deprecated CHECK_UPDATE
	 * */
	@Deprecated
	public static final int CHECK_UPDATE = 14;

	/**
	 * @Deprecated NOTIFY_PAY
	 * */
	@Deprecated
	public static final int NOTIFY_PAY = 15;

	/**
	 * @Deprecated GOTO_MORE_GAMES
	 * */
	@Deprecated
	public static final int GOTO_MORE_GAMES = 16;

	/**
	 * @Deprecated GOTO_ABOUT_GAME
	 * */
	@Deprecated
	public static final int GOTO_ABOUT_GAME = 17;
	public static final int IS_MUSIC_DISABLED = 18;
	/**
	 * @Deprecated SHOW_BIND_MOBILE
	 * */
	@Deprecated
	public static final int SHOW_BIND_MOBILE = 19;
	public static final int GET_OS_VERSION = 20;
	public static final int GET_DISPLAY_METRICS = 21;
	public static final int IS_WIFI_CONNECTED = 22;
	public static final int ON_ANALYTICS_EVENT = 23;
	/**
	 * PAY_FAST (24) and PAY_BY_SDK_NAME (51) are two keys for one stored name, so both resolve to
	 * "pay".
	 */
	public static final int PAY_FAST = 24;
	/**
	 * @Deprecated GET_LAUNCHER_TYPE
	 * */
	@Deprecated
	public static final int GET_LAUNCHER_TYPE = 25;

	/** @Deprecated GET_ASSETS_PATH */
	@Deprecated
	public static final int GET_ASSETS_PATH = 26;
	public static final int GET_USER_INFO = 27;
	/**
	 * The array stores the same name under this key as under SHOW_WEB_DIALOG, so getMethodName
	 * returns "showWebDialog" for 2 and 29 alike.
	 */
	public static final int SHOW_FULLSCREEN_WEB = 29;
	/**
	 * @Deprecated SET_DRAWER_LOCK_MODE
	 * */
	@Deprecated
	public static final int SET_DRAWER_LOCK_MODE = 30;
	/**
	 * @Deprecated
	 * */
	@Deprecated
	public static final int PROMOTION_BONUS = 31;
	/**
	 * @Deprecated
	 * */
	@Deprecated
	public static final int BROKEN_BONUS = 32;
	public static final int ON_ANALYTICS_EVENT_WITH_VALUES = 33;
	public static final int SHOW_FIT_XY_WEB = 34;
	public static final int PAY_WITHOUT_UI = 35;
	public static final int GET_DISPLAY_LANGUAGE = 36;
	public static final int GET_NETWORK_TYPE_NAME = 37;
	public static final int GET_CARRIER = 38;
	public static final int ON_GAME_LOGIN = 39;
	public static final int GET_GAME_VERSION = 40;
	public static final int REPORT_GAME_DATA = 41;
	public static final int PAY_CUSTOM = 42;

	/**@Deprecated GET_PRODUCT_ADAPTER
	 * */
	@Deprecated
	public static final int GET_PRODUCT_ADAPTER = 43;
	public static final int GOTO_DIAL = 44;
	public static final int GOTO_MMS = 45;

	/**
	 *@Deprecated START_GAME
	 * */
	@Deprecated
	public static final int START_GAME = 46;

	/**
	 * @Deprecated RETURN_MAIN_GAME
	 * */
	@Deprecated
	public static final int RETURN_MAIN_GAME = 47;
	public static final int PAY_CUSTOM_CANCEL = 48;
	/**
	 * @Deprecated IS_DRAWER_LOCKED
	 * */
	@Deprecated
	public static final int IS_DRAWER_LOCKED = 49;
	/**
	 * Values 43 to 49 mix deprecated codes, which have no entry, with mapped ones.
	 * PAY_CUSTOM_CANCEL (48) and GET_PAY_SUPPORT (50) resolve, while GET_PRODUCT_ADAPTER (43) and
	 * IS_DRAWER_LOCKED (49) give null.
	 */
	public static final int GET_PAY_SUPPORT = 50;
	public static final int PAY_BY_SDK_NAME = 51;
	public static final int GOTO_IMAGE_CAPTURE = 52;
	public static final int AVATAR_DELETE_DIR = 53;
	public static final int AVATAR_SEARCH_FILE = 54;
	public static final int REPORT_NEWBIE_ROADMAP = 55;
	public static final int GET_PAY_RECOM = 56;
	public static final int GOTO_IMAGE_PICK = 57;

	/**
	 * @deprecated GET_COMMON_JSON_PARAMS
	 * */
	@Deprecated
	public static final int GET_COMMON_JSON_PARAMS = 58;
	public static final int GET_COMMON_URL_PARAMS = 59;
	
	/**
	 * @deprecated QUERY_GAME_FRIENDS_INFO
	 * */
	@Deprecated
	public static final int QUERY_GAME_FRIENDS_INFO = 60;
	
	/**
	 * @deprecated SEND_TO_QQ_GAME_FRIEND
	 * */
	@Deprecated
	public static final int SEND_TO_QQ_GAME_FRIEND = 61;
	
	/**
	 * @deprecated SEND_TO_WX_GAME_FRIEND
	 * */
	@Deprecated
	public static final int SEND_TO_WX_GAME_FRIEND = 62;
	
	/**
	 * @deprecated SEND_TO_QQ
	 * */
	@Deprecated
	public static final int SEND_TO_QQ = 63;
	
	/**
	 * @deprecated SEND_TO_WX
	 * */
	@Deprecated
	public static final int SEND_TO_WX = 64;
	
	/**
	 * @deprecated SEND_TO_QQ_WITH_PHOTO
	 * */
	@Deprecated
	public static final int SEND_TO_QQ_WITH_PHOTO = 65;
	
	/**
	 * @deprecated SEND_TO_WX_WITH_PHOTO
	 * */
	@Deprecated
	public static final int SEND_TO_WX_WITH_PHOTO = 66;
	public static final int LOGIN_BY_SDK_NAME = 67;
	public static final int ON_GAME_START = 68;
	
	/**
	 * @deprecated EXIT_GAME_MORE
	 * */
	@Deprecated
	public static final int EXIT_GAME_MORE = 69;
	public static final int REPORT_GAME_DATA_NEW = 70;
	public static final int HANDLE_EXIT = 71;
	public static final int ON_FINALLY_BROKEN = 72;
	public static final int ON_GAME_ROUND = 73;
	public static final int ON_GAME_INIT = 74;
	public static final int ON_GAME_CHECK_UPDATE_CALLBACK = 75;
	public static final int ON_GAME_PUSH = 76;
	public static final int REPORT_CLIENT_PAY = 77;
	public static final int SEND_GAME_SHARE = 78;
	public static final int LAUNCH_GAME_CENTER = 79;
	public static final int ON_GAME_CANCEL_PUSH = 80;
	public static final int SET_SCREEN_ON = 81;
	public static final int IS_VIBRATOR = 82;
	//游戏轮次
	@Deprecated
	public static final int GAME_ROUND_NUMBER = 83;
	public static final int GET_DEVICE_MEMORY = 84;
	public static final int SUPPORT_PAY_LIST = 85;
	public static final int PAY_BY_NAME = 86;
    public static final int PAY_CUSTOM2 = 87;
	public static final int NEW_LOGIN = 88;
	public static final int NEW_SWITCH_ACCOUNT = 89;
	public static final int SCAN_ZEBRA_CROSSING = 90;
	public static final int GENERATE_ZEBRA_CROSSING = 91;
	public static final int WECHAT_LOGIN = 92;
	public static final int WECHAT_BIND = 93;
	public static final int GET_CONTACT = 94;
	public static final int SEND_INVITE_SMS = 95;
	public static final int SHOW_COST_INFO = 96;
	public static final int DIAL_CUSTOM_SERVICE = 97;
	
	/**
	 * Numbering jumps from 97 to 100, and several values in this range are reused by later
	 * constants: 103 by ON_GAME_PROTOCOL and 104 by ON_PAY_CANCEL_BROKEN.
	 */
	public static final int GET_DEVICE_NAME = 100;
	public static final int GET_VERSION_NAME = 101;
	public static final int GET_SDK_VERSION = 102;
	public static final int GET_PACKAGE_NAME = 103;
	/**
	 * Shares 103 with GET_PACKAGE_NAME and has no entry of its own, so
	 * getMethodName(ON_GAME_PROTOCOL) returns "getPackageName".
	 */
	public static final int ON_GAME_PROTOCOL = 103;
	public static final int STORAGE_AVAILABLE_BYTES = 104;

    //自定义支付界面
    public static final int ON_PAY_CUSTOM_UI = 105;

    /**
     * Same value as ON_PAY_CUSTOM_UI (105). Neither constant is put into the array, so a lookup
     * for 105 logs and returns null.
     */
    @Deprecated
    public static final int NEW_PAY = 105;

    //展示广告
    public static final int SHOW_AD = 106;

    /**
     * No entry is put for 109, so getMethodName writes the "is Deprecated" log line for this code
     * and returns null.
     */
    public static final int ON_GAME_TOKEN = 109;

    @Deprecated
    public static final int NEW_PAY_CUSTOM = 110;

    @Deprecated
    public static final int NEW_PAY_CUSTOM_CANCEL = 111;

    //通知app 动态库调用了登出接口
    public static final int LOGOUT = 112;
    /**
     * 104 is also STORAGE_AVAILABLE_BYTES, so a lookup with this constant returns
     * "getStorageAvailableBytes".
     */
    public static final int ON_PAY_CANCEL_BROKEN = 104;

    @Deprecated
	public static final int EXTENDED_FIELD = 113;

    @Deprecated
    public static final int INSTALLWX = 114;

    @Deprecated
    public static final int MZ_LOGIN_LOGO_CLOSE = 115;

    /**
     * 116 is never put into the array, so a lookup returns null, as it does for 113 to 115 above.
     */
    public static final int ON_USER_INFO_UPDATE = 116;
	
	public static final int OPEN_SHAKE = 118;
	public static final int CLOSE_SHAKE = 119;
    /**
     * 120 and 121 are also ON_RELATION_NOTIFY and ON_SHARE_NOTIFY further down. Lookups for those
     * two return "switchGame" and "getSupportAccountSwitch".
     */
    public static final int SWITCH_GAME = 120;
    public static final int GET_SUPPORT_ACCOUNT_SWITCH = 121;
    @Deprecated
    public static final int ON_PAY_CLICK = 122;
    /**
     * 123 is also GUIDE_USER_COMMENT, the constant the array is keyed with, so this code resolves
     * to "guideUserComment".
     */
    public static final int ON_JSP_PROTOCOL = 123;
    /**
     * 134 and 135 are also GET_PHONE_IP and CHECK_AD_STATE, so getMethodName returns "getPhoneIP"
     * and "checkAdState" for these two.
     */
    public static final int ON_WECHAT_LOGIN = 134;
    public static final int ON_WECHAT_BIND = 135;

	/**用于切换横竖屏**/
	public static final int CHANGE_ORIENTATION = 124;
	
	/**用于显示Dialog**/
	public static final int SHOW_REAL_NAME_DIALOG = 125;
    /**用于显示CustomerService**/
    public static final int SHOW_CUSTOMER_SERVICE_PAGE = 126;

    public static final int CHANGE_GAME_ID = 127;

    public static final  int CAHNGE_GAME_VERSION = 128;

    public static final  int CHECK_APP_INSTALL = 129;

    public static final int INSTALL_APP = 130;

    public static final int START_APP = 131;

    /**
     * Shares 131 with START_APP, so it resolves to "startApk".
     */
    public static final int ON_LOGIN_BACK = 131;

    public static final int GET_DOWNLOAD_DIR = 132;

    /**
     * Shares 132 with GET_DOWNLOAD_DIR, so it resolves to "getDownloadDir".
     */
    public static final int ON_SCAN_ZEBRA_CROSSING = 132;

    public static final int GET_SIGNALSTRENGTH_INFO = 133;

    /**
     * Shares 133 with GET_SIGNALSTRENGTH_INFO, so it resolves to "getSignalStrengthInfo".
     */
    public static final int ON_GENERATE_ZEBRA_CROSSING = 133;

    public static final int GET_PHONE_IP = 134;

    public static final int CHECK_AD_STATE = 135;

    public static final int DISPLAY_AD = 136;

    /**
     * Shares 136 with DISPLAY_AD, so it resolves to "displayAd".
     */
    public static final int ON_SEND_INVITE_SMS = 136;

    //引导去设置-wifi页面
    public static final int SHOW_WIFI_NET_SETTING = 137;

    /**
     * Shares 137 with SHOW_WIFI_NET_SETTING, so it resolves to "showWifiNetSetting".
     */
    public static final int ON_NEW_PAY = 137;

    /**启动apkplug游戏插件*/
    public static final int START_APKPLUG_GAME = 138;
    /**
     * 143 is also ON_NETWORK_CHANGE, so both constants resolve to "removeAd".
     */
    public static final int REMOVE_AD = 143;

    /**
     * 140 to 142 are reused by BIND_THIRD_UID, CHECK_BIND_STATE and DOMAIN_LIST below, which are
     * the keys actually put. These three callback codes therefore resolve to "bindThirdUid",
     * "checkBindState" and "getDomainList".
     */
    public static final int ON_NEW_PAY_BACK = 140;
    public static final int ON_OPEN_SHAKE_CALLBACK = 141;
    public static final int ON_REAL_NAME_CALLBACK = 142;
    public static final int ON_NETWORK_CHANGE = 143;
    /**
     * 144 is also CHECK_DROID_APK_INSTALL, so this resolves to "checkDroidApkInstall".
     */
    public static final int ON_SIGNALSTRENGTH_CALLBACK = 144;

    //查询广告信息
    public static final int GET_AD_INFO = 159;

		//改账号绑定状态
		public static final int BIND_THIRD_UID = 140;
		public static final int CHECK_BIND_STATE = 141;
		/**
		 * Same value as GET_BATTERY_LEVEL (148), so this event code resolves to "getBatteryLevel".
		 */
		public static final int CHECK_BIND_STATE_EVENT = 148;
		public static final int GET_BATTERY_LEVEL = 148;
		public static final int DOMAIN_LIST = 142;

    /**
     * 安装apk相关类型常量值
     * **/
		public static final int CHECK_DROID_APK_INSTALL = 144;
		//安装apk
		public static final int INSTALL_DROID_APK = 145;
		/**
		 * 150 has no array entry, so lookups for it return null.
		 */
		public static final int INSTALL_DROID_APK_EVENT = 150;
    //卸载apk
    public static final int UNINSTALL_DROID_APK = 146;
    /**
     * Shares 147 with CHAO_SHEN_GET_IMEI, so it resolves to "getImeiByChaoShen".
     */
    public static final int BIND_THIRD_UID_EVENT = 147;

    public static final int CHAO_SHEN_GET_IMEI = 147;

    /**
     * 152 and 153 are also ON_PLAY_AD and ON_PATCH further down, so those two resolve to
     * "getLoginSdkName" and "getLBSInfo".
     */
    public static final int GET_LOGIN_SDK_NAME = 152;
    public static final int GET_LBS_INFO = 153;

    /**
     * Values 1113 to 1125 each get an entry in the static block. The 2000-range codes below (2020
     * to 2029) get none, so getMethodName returns null for each of them.
     */
    public static final int CUSTOM_USER_UPLOAD = 1120;

    public static final int SHOW_THIRD_APP = 1121;

    public static final int GAME_REPORT = 1125;

    /**调用渠道facebook相关的类型*/
    public static final int GET_FACEBOOK_FRIEND_LIST = 1113;
    public static final int IS_TOKEN_EXPIRE = 1119;
    public static final int INVITE_FB_FRIENDS = 1118;
    public static final int SEND_FACEBOOK_TOKEN_STATUS = 2027;
    public static final int GET_FACEBOOK_FRIENDLIST_RESULT = 2020;
    public static final int GET_INVITE_FACEBOOK_FRIEND = 2021;

    public static final int JUMP_GOOGLE_PLAY = 1115;

    public static final int SEND_INVITE_PARAMS = 2024;
    public static final int SEND_PUSH_MESSAGE = 2025;
    
    /**
     * 174 is mapped to "querySubscription". Its companion QUERY_SUBSCRIPTION_RESULT (2010) has no
     * entry.
     */
    public static final int QUERY_SUBSCRIPTION = 174;


    /**
     * 155 is also MINI_APP_CALLBACK, and START_PLAY_AD's 154 is also H5_CALLBACK, so those
     * callbacks resolve to "showLongToast" and "startPlayAd".
     */
    public static final int SHOW_LONG_TOAST = 155;
    /**广告播放*/
    public static final int START_PLAY_AD = 154;
    public static final int ON_PLAY_AD = 152;

    //开始打补丁事件
    public static final int DO_PATCH = 156;
    /**
     * Resolves to "getLBSInfo" through GET_LBS_INFO, which has the same value, 153.
     */
    public static final int ON_PATCH = 153;
    /**
     * 151 has no entry, so getMethodName returns null.
     */
    public static final int ON_LBS_info = 151;
    public static final int H5_CALLBACK = 154;
    public static final int MINI_APP_CALLBACK = 155;
    /**
     * 156 is DO_PATCH's value, so this resolves to "dopatch".
     */
    public static final int MINI_APP_INFO = 156;

    /**
     * 游戏启动小程序
     */
    public static final int START_MINI_APP = 160;

    public static final int GET_MINIAPP_INFO = 163;
    public static final int START_ACTIVITY_URL = 161;

    public static final int IS_OLD_USER_3656YOU = 162;

    public static final int IS_VIVO_ONLINE = 164;

    public static final int IS_SUPPORT_SHARE = 165;
    public static final int SCREEN_SHAPE_NEW = 166;

    public static final int SHOW_USER_PRIVACY_PROTOCOL = 188;

    public static final int GET_DIP = 157;

    public static final int RESULT_FOR_GAME_REPORT = 2029;

    /**
     * The 2004 to 2010 notify codes are never put into the array, so getMethodName returns null
     * for each.
     */
    public static final int RESUME_NOTIFY = 2004;

    public static final int PAUSE_NOTIFY = 2005;

    public static final int HOME_BACK_NOTIFY = 2006;

    public static final int HOME_LEAVE_NOTIFY = 2007;

    public static final int QUERY_SUBSCRIPTION_RESULT = 2010;
    /**
     * Keyed in the array under 123, the value ON_JSP_PROTOCOL also uses.
     */
    public static final int GUIDE_USER_COMMENT = 123;

    /**
     * 145 and 146 are the values of INSTALL_DROID_APK and UNINSTALL_DROID_APK, so these event
     * codes resolve to "installDroidApk" and "uninstallDroidApk".
     */
    public static final int AD_HAS_READY_EVENT = 145;
    public static final int AD_SHOW_RESULT_EVENT = 146;
    //数数分析
    public static final int ON_ANALYTICS_START_LEVEL = 400;
    public static final int ON_ANALYTICS_FAIL_LEVEL = 401;
    public static final int ON_ANALYTICS_FINISH_LEVEL = 402;
    public static final int ON_ANALYTICS_BUY = 403;
    public static final int ON_ANALYTICS_USE = 404;
    public static final int ON_ANALYTICS_BONUS = 405;
    public static final int ON_ANALYTICS_REPORT_ERROR = 406;

    /**
     * The 1101 to 1107 module codes reuse values pairwise, for example CHECK_MODULE_RESULT and
     * EXIT_GAME_MODULE are both 1105. None of them is put into the array, so each lookup returns
     * null, as it does for the 1000 to 1005 video codes.
     */
    @Deprecated
    public static final int CHECK_MODULE_UPDATE = 1101;//检测模块升级
    @Deprecated
    public static final int ON_DOWNLOAD_CALLBACK = 1102;
    @Deprecated
    public static final int CHECK_MODULE_RESULT = 1105;
    @Deprecated
    public static final int EXIT_GAME_MODULE = 1105;//退出模块

    @Deprecated
    public static final int MODULE_RES_PATH = 1104;
    @Deprecated
    public static final int CLOSE_MODULE_DIALOG = 1104;

    @Deprecated
    public static final int ON_MODULE_EXIT = 1103;//通知模块退出
    @Deprecated
    public static final int PRELOAD_GAME_MODULE = 1103;

    @Deprecated
    public static final int LAUNCH_GAME_MODULE = 1101;
    @Deprecated
    public static final int UPDATE_GAME_MODULE = 1102;
    @Deprecated
    public static final int START_GAME_MODULE = 1106;
    @Deprecated
    public static final int CHECK_GAME_MODULE = 1107;
    /**
     * 108 is never put into the array, so this code resolves to null.
     */
    public static final int AVATAR_STORAGE_PATH = 108;

    public static final int ON_RELATION_NOTIFY = 120;
    public static final int ON_SHARE_NOTIFY = 121;

    /**
     * @Deprecated VIDEO_LOGIN
     * */
    @Deprecated
    public static final int VIDEO_LOGIN = 1001;

    /**
     * @Deprecated VIDEO_LOGOUT
     * */
    @Deprecated
    public static final int VIDEO_LOGOUT = 1005;

    /**
     * @Deprecated VIDEO_QUERY_USER_LIST
     * */
    @Deprecated
    public static final int VIDEO_QUERY_USER_LIST = 1004;

    /**
     * @Deprecated VIDEO_CLICK_NOTIFY
     * */
    @Deprecated
    public static final int VIDEO_CLICK_NOTIFY = 1005;

    /**
     * @Deprecated VIDEO_SET_STATE
     * */
    @Deprecated
    public static final int VIDEO_SET_STATE = 1002;

    /**
     * @Deprecated VIDEO_SET_CAMERA_STATE
     * */
    @Deprecated
    public static final int VIDEO_SET_CAMERA_STATE = 1003;

    /**
     * @Deprecated ON_VIDEO_STATE_NOTIFY
     * */
    @Deprecated
    public static final int ON_VIDEO_STATE_NOTIFY = 1001;

    /**
     * @Deprecated ON_VIDEO_USER_LOGIN_NOTIFY
     * */
    @Deprecated
    public static final int ON_VIDEO_USER_LOGIN_NOTIFY = 1002;

    /**
     * @Deprecated ON_VIDEO_USERS_STATE_NOTIFY
     * */
    @Deprecated
    public static final int ON_VIDEO_USERS_STATE_NOTIFY = 1003;

    /**
     * @Deprecated ON_VIDEO_QUERY_USER_LIST
     * */
    @Deprecated
    public static final int ON_VIDEO_QUERY_USER_LIST = 1004;

    /**
     * @Deprecated GET_QF_BALANCE
     * */
    @Deprecated
    public static final int GET_QF_BALANCE = 1000;

    /**开始调用Jni的常量赋值到类的反射调用名称对应**/
    public static SparseArray<String> array = new SparseArray<String>();
    static {
    	// Runs once when the class is initialised, so the array is full before any getMethodName
    	// call returns. Every key put here is distinct, so no later put overwrites an earlier one,
    	// though one name can sit under two keys.
    	array.put(GET_IMEI, "getImei");
    	array.put(GET_CARRIER, "getCarrier");
    	array.put(GET_OS_VERSION, "getOSVersion");
    	array.put(GET_DEVICE_MEMORY, "getDeviceMemory");
    	array.put(GET_DEVICE_NAME, "getDeviceName");
    	array.put(GET_DISPLAY_METRICS, "getDisplayMetrics");
    	array.put(GET_PACKAGE_NAME, "getPackageName");
    	array.put(STORAGE_AVAILABLE_BYTES, "getStorageAvailableBytes");
    	array.put(GET_TIME, "getTime");
    	array.put(GET_FORMAT_TIME, "getFormatTime");
    	array.put(GET_DISPLAY_LANGUAGE, "getDisplayLanguage");
    	array.put(GOTO_MMS, "gotoMMS");
    	array.put(GOTO_DIAL, "gotoDial");
    	array.put(GOTO_BROWSERS, "gotoBrowser");
    	array.put(GOTO_IMAGE_CAPTURE, "gotoImageCapture");
    	array.put(GOTO_IMAGE_PICK, "gotoImagePick");
    	array.put(IS_CONNECTED, "isConnected");
    	array.put(IS_WIFI_CONNECTED, "isWifiConnected");
    	array.put(GET_NETWORK_TYPE_NAME, "getNetworkTypeName");
    	array.put(VIBRATE, "vibrate");
    	array.put(IS_VIBRATOR, "isVibrate");
    	array.put(SHOW_TOAST, "showToast");
    	array.put(SET_PRIMARY_CLIP, "setPrimaryClip");
    	array.put(SHOW_FIT_XY_WEB, "showFitXYWeb");
    	array.put(SHOW_WEB_DIALOG, "showWebDialog");
    	// Second key for the same name, so codes 2 and 29 both come back as "showWebDialog".
    	array.put(SHOW_FULLSCREEN_WEB, "showWebDialog");
    	
    	array.put(GET_CHANNEL, "getChannel");
    	array.put(GET_USER_INFO, "getUserInfo");
    	array.put(GET_APK_VERSION, "getApkVersion");
    	array.put(GET_GAME_VERSION, "getGameVersion");
    	array.put(GET_PAY_RECOM, "getPayRecom");
    	array.put(GET_PAY_SUPPORT, "getPaySupport");
    	array.put(PAY_FAST, "pay");
    	array.put(PAY_WITHOUT_UI, "payWithoutUi");
    	// Reuses "pay" from PAY_FAST, so codes 24 and 51 give the same name.
    	array.put(PAY_BY_SDK_NAME, "pay");
    	array.put(PAY_CUSTOM, "payCustom");
        array.put(PAY_CUSTOM2, "payCustom2");
    	array.put(PAY_CUSTOM_CANCEL, "payCustomCancel");
    	array.put(SUPPORT_PAY_LIST, "supportPayList");
    	array.put(PAY_BY_NAME, "payByName");
    	array.put(LOGIN_BY_SDK_NAME, "loginBySDK");
        array.put(NEW_LOGIN, "newLogin");
        array.put(NEW_SWITCH_ACCOUNT, "newSwitchAccount");
        array.put(LOGOUT, "logout");
        array.put(SCAN_ZEBRA_CROSSING, "scanZebraCrossing");
        array.put(GENERATE_ZEBRA_CROSSING, "generateZebraCrossing");
        array.put(WECHAT_LOGIN, "weChatLogin");
        array.put(WECHAT_BIND, "weChatBind");
		//改账号绑定状态
		array.put(BIND_THIRD_UID, "bindThirdUid");
		array.put(CHECK_BIND_STATE, "checkBindState");
		array.put(DOMAIN_LIST, "getDomainList");

    	array.put(REPORT_GAME_DATA, "reportGameData");
    	array.put(REPORT_GAME_DATA_NEW, "reportGameDataNew");
    	array.put(REPORT_NEWBIE_ROADMAP, "reportNewbieRoadmap");
    	array.put(REPORT_CLIENT_PAY, "reportClientPay");
    	array.put(SEND_GAME_SHARE, "sendGameShare");
    	array.put(SHOW_AD, "showAd");
    	array.put(GET_COMMON_URL_PARAMS, "getCommonUrlParams");
   		array.put(ON_ANALYTICS_EVENT, "onAnalyticsEvent");
   		array.put(ON_ANALYTICS_EVENT_WITH_VALUES, "onAnalyticsEventWithValues");

   		//数数
		 array.put(ON_ANALYTICS_USE, "onAnalyticsUse");
		 array.put(ON_ANALYTICS_BUY, "onAnalyticsBuy");
		 array.put(ON_ANALYTICS_BONUS, "onAnalyticsBonus");
		 array.put(ON_ANALYTICS_START_LEVEL, "onAnalyticsStartLevel");
		 array.put(ON_ANALYTICS_FAIL_LEVEL, "onAnalyticsFailLevel");
		 array.put(ON_ANALYTICS_FINISH_LEVEL, "onAnalyticsFinishLevel");

		 array.put(LAUNCH_GAME_CENTER, "launchGameCenter");
		 array.put(ON_ANALYTICS_REPORT_ERROR, "onAnalyticsReportError");

    	array.put(ON_GAME_START, "onGameStart");
    	array.put(ON_GAME_LOGIN, "onGameLogin");
    	array.put(ON_GAME_ROUND, "onGameRound");
    	array.put(ON_FINALLY_BROKEN, "onFinallyBroken");
    	array.put(ON_GAME_INIT, "onGameInit");
    	array.put(ON_GAME_CHECK_UPDATE_CALLBACK, "onGameCheckUpdateCallback");
    	array.put(ON_GAME_PUSH, "onGamePush");
    	array.put(ON_GAME_CANCEL_PUSH, "onGameCancelPush");
    	array.put(HANDLE_EXIT, "handleExit");
    	array.put(EXIT_GAME, "exitGame");
    	array.put(IS_MUSIC_DISABLED, "isMusicDisabled");
    	array.put(SET_SCREEN_ON, "setScreenOn");
    	array.put(AVATAR_DELETE_DIR, "avatarDeleteDir");
    	array.put(AVATAR_SEARCH_FILE, "avatarSearchFile");
    	// Deprecated codes 60 to 66 are still put here, so unlike most deprecated codes they
    	// resolve to a name and produce no log line.
    	array.put(QUERY_GAME_FRIENDS_INFO, "queryGameFriendsInfo");
    	array.put(SEND_TO_QQ_GAME_FRIEND, "sendToQQGameFriend");
    	array.put(SEND_TO_WX_GAME_FRIEND, "sendToWXGameFriend");
    	array.put(SEND_TO_QQ, "sendToQQ");
    	array.put(SEND_TO_WX, "sendToWX");
    	array.put(SEND_TO_QQ_WITH_PHOTO, "sendToQQWithPhoto");
    	array.put(SEND_TO_WX_WITH_PHOTO, "sendToWXWithPhoto");
    	// getMethodName returns the stored string, not the constant's name, so key 101 yields
    	// "getApkVersionName".
    	array.put(GET_VERSION_NAME, "getApkVersionName");
    	array.put(GET_SDK_VERSION, "getSdkVersion");
    	
    	array.put(GET_CONTACT, "getContact");
    	array.put(SEND_INVITE_SMS, "sendInviteSms");
    	array.put(SHOW_COST_INFO, "showCostInfo");
    	array.put(DIAL_CUSTOM_SERVICE, "dialCustomService");

        array.put(OPEN_SHAKE, "openShake");
        array.put(CLOSE_SHAKE, "closeShake");

        array.put(SWITCH_GAME, "switchGame");
        array.put(GET_SUPPORT_ACCOUNT_SWITCH, "getSupportAccountSwitch");
        array.put(CHANGE_ORIENTATION, "changeOrientation");
		array.put(SHOW_REAL_NAME_DIALOG, "showRealNameDialog");

        array.put(SHOW_CUSTOMER_SERVICE_PAGE, "showCustomerServicePage");

        array.put(CHANGE_GAME_ID, "changeGameId");
        array.put(CAHNGE_GAME_VERSION, "changeGameVersion");
        array.put(CHECK_APP_INSTALL, "checkApkInstall");
        array.put(INSTALL_APP, "installApk");
        array.put(START_APP, "startApk");
        array.put(GET_DOWNLOAD_DIR, "getDownloadDir");
        array.put(GET_SIGNALSTRENGTH_INFO, "getSignalStrengthInfo");
        array.put(GET_PHONE_IP, "getPhoneIP");
        array.put(SHOW_WIFI_NET_SETTING, "showWifiNetSetting");

        array.put(START_APKPLUG_GAME, "startApkplugGame");

		array.put(CHECK_DROID_APK_INSTALL, "checkDroidApkInstall");
		array.put(INSTALL_DROID_APK, "installDroidApk");
		array.put(UNINSTALL_DROID_APK, "uninstallDroidApk");

		// Key 147, shared with BIND_THIRD_UID_EVENT.
		array.put(CHAO_SHEN_GET_IMEI, "getImeiByChaoShen");

		array.put(GET_BATTERY_LEVEL, "getBatteryLevel");

		array.put(GET_LOGIN_SDK_NAME, "getLoginSdkName");
		array.put(GET_LBS_INFO, "getLBSInfo");
		array.put(START_PLAY_AD, "startPlayAd");
		array.put(SHOW_LONG_TOAST, "showLongToast");
		// Key 156 also answers lookups for MINI_APP_INFO.
		array.put(DO_PATCH, "dopatch");

        array.put(CHECK_AD_STATE, "checkAdState");
        array.put(DISPLAY_AD, "displayAd");
        // Key 143 also answers lookups for ON_NETWORK_CHANGE.
        array.put(REMOVE_AD,"removeAd");
        array.put(GET_AD_INFO,"getAdInfo");
        array.put(START_MINI_APP, "startMiniApp");
        array.put(GET_MINIAPP_INFO, "getMiniAppInfo");
        array.put(START_ACTIVITY_URL, "startActivityUrl");
        array.put(GET_DIP, "getDip");
        array.put(IS_OLD_USER_3656YOU, "isOldUser365you");
        array.put(IS_VIVO_ONLINE, "isVivoOnline");
        array.put(IS_SUPPORT_SHARE, "isSupportShare");
        array.put(SCREEN_SHAPE_NEW, "getScreenShape");

        array.put(QUERY_SUBSCRIPTION, "querySubscription");

        array.put(SHOW_USER_PRIVACY_PROTOCOL, "showUserPrivacyProtocol");

        array.put(GET_FACEBOOK_FRIEND_LIST, "getFBFriendList");
        array.put(JUMP_GOOGLE_PLAY, "jumpToGooglePlayAppStore");
        array.put(INVITE_FB_FRIENDS, "inviteFbFriends");
        array.put(IS_TOKEN_EXPIRE, "isFbAccessTokenExpired");
        array.put(CUSTOM_USER_UPLOAD, "customUploadData");
        // Keyed under 123, so ON_JSP_PROTOCOL lookups land here as well.
        array.put(GUIDE_USER_COMMENT, "guideUserComment");

        array.put(SHOW_THIRD_APP, "goToThirdApp");
        array.put(GAME_REPORT, "reportFromGame");
    }
    
    /**
     * Looks the code up in the array filled by the static block. For example, getMethodName(9)
     * returns "getApkVersion" and getMethodName(103) returns "getPackageName". For a code with no
     * entry, such as 5, SparseArray.get returns null.
     */
    public static String getMethodName(int action){
    	String name = array.get(action);
		// TextUtils.isEmpty is true for null as well as "", so an absent key and one stored with
		// an empty string both produce the log line. The message joins "action" and the code with
		// no space, as in "action109 is Deprecated".
		if(TextUtils.isEmpty(name)){
			ZGLog.i("JNIDEFINE", "action"+action + " is Deprecated");
		}

		// The name is returned even after logging, so callers get null for unmapped codes and must
		// check it before use.
		return name;
    }
}
