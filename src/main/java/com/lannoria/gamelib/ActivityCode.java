/*
 * Holds the constants that game-launching code and the game engine share. The String keys name
 * values passed to a game screen. The int codes cover engine actions, activity requests and video
 * calls. There is no logic here. The int codes are not unique across groups, so the same number
 * appears under several names, and a receiver must know which group a code comes from.
 */
package com.lannoria.gamelib;

import com.melrevo.annotation.Keep;

/**
 * 游戏ACTIVITY要用的CODE
 */
@Keep
public class ActivityCode {

    /**
     * Each key is matched by its String value, so no two keys may share a value.
     */
    public static final String H5_GAME_URL = "h5_game_url";

    /**
     * 游戏资源包目
     */
    public static final String GAME_SRC_PATH = "game_src_path";

    /**
     * 安装于SDCARD下的游戏是否需过so目录
     */
    public static final String INCLUDE_GAME_SO_PATH   = "so_path";
    /**
     * These identify the game being launched: its id, source id, version and channel.
     */
    public static final String GAME_ID     = "game_id";
    public static final String GAME_FROM_ID     = "game_from_id";
    public static final String GAME_VERSION = "game_version";
    public static final String GAME_CHANNEL = "game_channel";

    /**
     * 联运游戏类型
     */
    public static final String INTERMODAL_GAME = "intermodal_game";

    // 使用zgsdk方式打开游戏
    public static final String USER_JSON = "user_json";

    /**
     * 用户 BUNDLE KEY
     */
    public static final String USER_BUNDLE = "user_info_bundle";
    public static final String USER_INFO   = "user_info";

    public static final String GAME_ORIENTATION = "game_orientation";

    /**
     * h5游戏的类型
     */
    public static final String H5_TYPE = "h5_type";

    /** ---------Game engine action code-----------------------------*/
    /**
     * 回调<br>
     * //刷新SDK初始化状态SDK<br>
     */
    public static final int ON_SDK_INIT = 1;

    // login
    /**
     * SDK 登录成功<br>
     */
    public static final int ON_SDK_LOGIN = 2;

    // onCheck
    /**
     * 检查<br>
     */
    public static final int ON_GAME_CHECK = 3;

    // on lannoria init
    /**
     * 显示引擎容器
     */
    public static final int ON_GAME_INIT = 4;

    //登录成功

    public static final int ON_GAME_LOGIN = 5;

    // on check update
    /**
     * 游戏更新检查结束
     */
    public static final int ON_GAME_CHECK_UPDATE_CALLBACK = 9;

    // ON PROTOCOL
    /**
     * 显示协议界面
     */
    public static final int ON_GAME_PROTOCOL = 6;

    /**
     * 游戏登录token
     */
    public static final int ON_GAME_TOKEN = 7;

    /**
     * 帐号登陆失败，进行游客登录
     */
    public static final int ON_GAME_LOGIN_TIME_OUT = 10;

    /**
     * 游客登陆失败
     */
    public static final int ON_GAME_LOGIN_FAIRL_ERROR_ACCOUNT = 11;

    /**
     * 游客登陆成功
     */
    public static final int ON_GAME_LOGIN_SUCCESS = 12;

    /**
     * DEGINED JSP PROTOCOL
     */
    public static final int ON_JSP_PROTOCOL = 13;

    /**
     * 切换游戏
     */
    public static final int SWITCH_GAME = 11;

    /**
     * 启动插件游戏
     */
    public static final int START_APKPLUG_GAME = 12;

    /**
     * Logo显示结束
     */
    @Deprecated
    public static final int ON_GAME_LOGO_SHOW = 14;

    /**
     * 新JSP协议
     */
    public static final int ON_NEW_JSP_PROTOCOL = 15;

    /**
     * 展示或移除沉浸浏览器
     */
    public static final int SHOW_FITXY_WEBVIEW = 4;
    /**
     * SHOW_FITXY_WEBVIEW and REMOVE_FITXY_WEBVIEW reuse 4 and 5, the same numbers as ON_GAME_INIT
     * and ON_GAME_LOGIN.
     */
    public static final int REMOVE_FITXY_WEBVIEW = 5;

    /**
     * delay protocol
     */
    public static final int ON_DELAY_JSP_PROTOCOL = 16;
    /**
     * 下载上报
     */
    public static final int GAME_COMMON_REPORT_DOWNLOAD = 15001;

    /**
     * 推送
     */
    public static final int ON_PUSH_PROTOCOL = 17;

    /**
     * The request codes run from 100 to 106 with no repeats among them, deprecated ones included.
     */
    @Deprecated
    public static final int REQUEST_VIVO_LOGIN = 100;
    @Deprecated
    public static final int REQUEST_VIVO_PAY = 101;

    /**
     * Video codes 6 to 10 overlap the engine action codes; for example, VIDEO_LOGIN and
     * ON_GAME_PROTOCOL are both 6, just as SWITCH_GAME shares 11 with a login failure code.
     */
    public static final int VIDEO_LOGIN = 6;
    public static final int VIDEO_SET_CAMERA_STATE = 7;
    public static final int VIDEO_SET_STATE = 8;
    public static final int VIDEO_QUERY_USER_LIST = 9;
    public static final int VIDEO_LOGOUT = 10;

    public static final int REQUEST_IMAGE_CAPTURE = 102;
    public static final int REQUEST_IMAGE_CROP = 103;
    public static final int REQUEST_IMAGE_PICK = 104;

    @Deprecated
    public static final int REQUEST_TYPAY = 105;
    /**
     * 扫码
     */
    public static final int REQUEST_SCAN_ZEBRA_CROSSING = 106;


}
