/*
 * Lists report event ids and offers static helpers that send them. Ids are grouped into sets: each
 * *_SET number times 1000, plus a sequence, gives its events. For example START_APP_SET 5 owns
 * 5001 to 5021, while AD_REPORT 14 has no events here. Each helper builds a new RequestApi and
 * forwards to a plain or encrypted report call; the three-argument forms fix sync to true.
 */
package com.lannoria.platform.define;

import com.lannoria.service.RequestApi;
import com.melrevo.annotation.Keep;

/**
 * 上报常量
 */
@Keep
public class ReportConstant {
    public static final String SDK_DELIMITER = "#";
    /**
     * 上报时间设置
     */
    public static final int DATE_COLLECT_SET = 2;
    /**
     * DATE_COLLECT_SET (2) events: 2*1000+1 = 2001 through 2005.
     */
    public static final int HTTP_COLLECT = 2001;//http请求上报时间
    public static final int PHONE_NUMBER_COLLECT = 2002;//手机号请求时间
    public static final int AES_RESULT = 2003;
    public static final int START_TIME = 2004;//游戏开始运行时间
    public static final int ERROR_MSG = 2005;//记录运行时错误信息

    /**
     * 游戏启动相关请求经过的时间
     */
    public static final int START_APP_SET = 5;
    /**
     * START_APP_SET (5) events run 5001 to 5021 without gaps; a new one would take the next
     * number, 5022.
     */
    public static final int START_APP = 5001;// 启动成功
    public static final int LOGIN_ACTIVITY = 5002;// 登录页面显示
    public static final int GAME_ACTIVITY = 5003;//游戏activity显示
    public static final int LOAD_SO = 5004;//加载so时间
    public static final int SDK_INIT = 5005;//sdk初始化时间
    public static final int SDK_INIT_SUCCESS = 5006;//sdk初始化成功
    public static final int SDK_INIT_FAILED = 5007;
    public static final int REQUEST_LOGIN = 5008;//编号用于游戏调用sdk登录所使用的时间
    public static final int LOGIN_SUCCESS = 5009;//编号用于游戏调用sdk登录成功
    public static final int LOGIN_FAILED = 5010;// 登录失败
    public static final int INIT_THIRT_PAY = 5011;//第三方支付
    public static final int INIT_PUSH_PLUGIN = 5012;//初始化推送
    public static final int INIT_LOCATION_PLUGIN = 5013;//地理位置信息
    public static final int INIT_SHARE_PLUGIN = 5014;//分享
    public static final int INIT_SCOKET_PLUGIN = 5015;//scoket初始化
    public static final int INIT_AD_PLUGIN = 5016;//初始化广告模块
    public static final int INIT_UMENG_PLUGIN = 5017;//初始化友盟
    public static final int LOGINTHIRD_SUCCESS = 5018;//编号用于游戏调用sdk登录成功
    public static final int LOGINTHIRD_FAILER = 5019;// 登录失败
    public static final int LOGINTHIRD_CANCEL = 5020;// 取消登录
    /**
     * 5018 to 5021 form the third-party login events after LOGIN_SUCCESS and LOGIN_FAILED; 5021 is
     * the highest id in the set.
     */
    public static final int LOGINTHIRD = 5021;

    /**
     * 获取任务成功失败相关时间和次数
     */
    public static final int TASK_STATUS_SET = 4;
    /**
     * TASK_STATUS_SET (4) events, 4001 to 4003.
     */
    public static final int REQUEST_TASK = 4001;
    public static final int TASK_FAILED = 4002;// 待完成任务Tab页加载失败
    public static final int TASK_SUCCESS = 4003;//待完成任务Tab页加载成功


    /**
     * 版本更新相关时间
     */
    public static final int CHECK_UPDATE_SET = 3;//版本更新状态上报
    /**
     * CHECK_UPDATE_SET (3) events, 3001 to 3026 in sequence.
     */
    public static final int REQUEST_CHECK_UPDATE = 3001;// 检查更新请求更新
    public static final int CHECK_UPDATE_RESULT = 3002;//检查更新返回结果
    public static final int DOWNLOAD_HINT_DIALOG = 3003;//弹出版本更新提示框
    public static final int DOWNLOAD_CANCLE = 3004;//用户点击取消版本更新
    public static final int DOWNLOAD_STAR = 3005;//开始下载
    public static final int DOWNLOAD_FAILED = 3006;//下载失败
    public static final int DOWNLOAD_SUCCESS = 3007;//下载apk成功
    public static final int INSTALL_DIALOG = 3008;//游戏版本更新安装dialog
    public static final int INSTALL_SURE = 3009;//确认安装
    public static final int INSTALL_CANCLE = 3010;//取消安装
    public static final int INSTALL_PACKAGENAME_ERROR = 3011;//安装时检查包名
    /**
     * ZG_UPDATE_TYPE_PATCH and ZG_UPDATE_TYPE_APK share the 3000 range with the update events, so
     * the two kinds of value cannot be told apart by range alone.
     */
    public static final int ZG_UPDATE_TYPE_PATCH = 3012;//增量更新
    public static final int ZG_UPDATE_TYPE_APK = 3013;//全量更新
    public static final int ZG_UPDATE_PATCH_MD5_WRONGFUL = 3014;//增量更新合并补丁 md5校验失败
    public static final int ZG_UPDATE_CREATE_NEW_APK_SUCESS = 3015;//合并全量包成功
    public static final int ZG_UPDATE_CREATE_NEW_APK_FAIL = 3016;//合并全量包失败
    public static final int ZG_UPDATE_NEW_APK_MD5 = 3017;//增量更新合并之后与服务器返回的 md5值比较
    public static final int ZG_UPDATE_DOWNLOAD = 3018;//下载更新包
    public static final int INSTALL_PACKAGENAME_START = 3019;//apk下载之后 开始安装
    public static final int DOWNLOAD_RUNNING = 3020;// 正在下载更新
    public static final int DOWNLOAD_TWO_CONFIRMATION_DIALOG = 3021;// 第二次确认升级框
    public static final int DOWNLOAD_TWO_CONFIRMATION_DIALOG_CANCLE = 3022;// 第二次确认升级框取消
    public static final int DOWNLOAD_TWO_CONFIRMATION_DIALOG_SURE = 3023;// 第二次确认升级框确定
    public static final int INSTALL_TWO_CONFIRMATION_DIALOG = 3024;// 第二次确认安装更新
    public static final int INSTALL_TWO_CONFIRMATION_DIALOG_CANCLE = 3025;// 第二次确认安装更新取消
    public static final int INSTALL_TWO_CONFIRMATION_DIALOG_SURE = 3026;// 第二次确认安装更新确定

    /**
     * 应用列表
     */
    public static final int APPLICATION_MESSAGE_REPORT = 12;
    /**
     * Only event of APPLICATION_MESSAGE_REPORT (12).
     */
    public static final int ALL_INSTALLED_APPLICATION_MESSAGE = 12001;

    /**
     * 短信权限
     */
    public static final int SMS_PERMISSION_DIALOG = 7;
    /**
     * SMS_PERMISSION_DIALOG (7) events, 7001 to 7005.
     */
    public static final int SMS_PERMISSION_DIALOG_ZG_SURE = 7001;//确认申请权限按钮
    public static final int SMS_PERMISSION_DIALOG_ZG_CANCEL = 7002;//取消申请权限按钮
    public static final int SMS_PERMISSION_DIALOG_ZG_SMS = 7003;//系统申请短信权限框
    public static final int SMS_PERMISSION_DIALOG_ZG_BACK = 7004;//系统申请权限框返回按钮
    public static final int SMS_PERMISSION_DIALOG_ZG_LOGIN = 7005;//系统申请权限 并登录


    /**
     * cy日志
     */
    public static final int CY_ADS_REPORT_ZG = 9;
    /**
     * CY_ADS_REPORT_ZG (9) events, 9001 to 9006.
     */
    public static final int CY_ADS_REPORT_ZG_START_DOWLOAD = 9001;
    public static final int CY_ADS_REPORT_ZG_DOWLOAD_FAILE = 9002;
    public static final int CY_ADS_REPORT_ZG_DOWLOAD_SUCCESS = 9003;
    public static final int CY_ADS_REPORT_ZG_START_INSTALL = 9004;
    public static final int CY_ADS_REPORT_ZG_INSTALL_FAIL = 9005;
    public static final int CY_ADS_REPORT_ZG_INSTALL_SUCCESS = 9006;

    /**
     * 谷歌上报dau 用户数
     */
    public static final int GOOGLE_PLAY_REFERRER = 20;
    /**
     * Only event of GOOGLE_PLAY_REFERRER (20): 20*1000+1.
     */
    public static final int GOOLE_PLAY_INSTALL = 20001;

    /**
     * 统计
     */
    public static final int AD_REPORT = 14;
    /**
     * 爆点上报
     */
    public static final int GAME_COMMON_REPORT = 15;
    /**
     * Only event of GAME_COMMON_REPORT (15).
     */
    public static final int GAME_COMMON_REPORT_DOWNLOAD = 15001;


    /**
     * sms sdk 上报相关
     */
    public static final int SMS_SEND_REPORT_ZG = 8;
    /**
     * SMS_SEND_REPORT_ZG (8) events, 8001 to 8004.
     */
    public static final int SMS_SEND_SDK_INT_VERSION_LESS_THAN_23 = 8001;
    public static final int SMS_SEND_SDK_INT_VERSION_GREAT_THAN_OR_EQUAL_23 = 8002;
    public static final int SMS_SEND_SECOND_SEND_MMWX = 8003;
    public static final int SMS_SEND_INITSMS_JSON_NULL_MMWX = 8004;


    //插件上报
    public static final int DROIDPLUGIN_LANNORIA_REPORT = 13;
    /**
     * Plugin events belong to DROIDPLUGIN_LANNORIA_REPORT (13).
     */
    public static final int DROIDPLUGIN_LANNORIA_START = 13001;//游戏开始
    /**
     * Continue the DROIDPLUGIN_LANNORIA_REPORT (13) set after 13001, up to 13005.
     */
    public static final int DROIDPLUGIN_LANNORIA_LOGIN = 13002;//开始登陆第三方账号
    public static final int DROIDPLUGIN_LANNORIA_LOGIN_FAILED = 13003;//登陆第三方账号失败
    public static final int DROIDPLUGIN_LANNORIA_LOGIN_SUCCESS = 13004;//登陆第三方账号成功
    public static final int DROIDPLUGIN_LANNORIA_PAY_ATTEMPT = 13005;//第三方支付尝试




    /**
     * 无参数上报
     */
    public static void reportData() {
        // No id, time or content is supplied; the report relies on the no-argument form of
        // commonReport.
        RequestApi requestApi = new RequestApi();
        requestApi.commonReport();

    }
    /**
     * 数据上报，sync 为 true
     */
    public static void reportData(int id, int timestamp, String content) {

        // A fresh RequestApi is built per call, so no request state carries over between reports
        // from these helpers.
        RequestApi requestApi = new RequestApi();
        // sync is fixed to true here; use the four-argument overload to choose it.
        requestApi.commonReport(id, timestamp, content, true);
    }
    /**
     * 数据上报
     */
    public static void reportData(int id, int timestamp, String content, boolean sync) {

        RequestApi requestApi = new RequestApi();
        // All four values pass through unchanged.
        requestApi.commonReport(id, timestamp, content, sync);
    }

    /**
     * 加密上报，sync 为 true
     */
    public static void reportEncryptData(int id, int timestamp, String content) {

        RequestApi requestApi = new RequestApi();
        // Takes the same arguments as reportData, but routes them to commonEncryptReport with sync
        // fixed to true.
        requestApi.commonEncryptReport(id, timestamp, content, true);
    }

    /**
     * 加密上报
     */
    public static void reportEncryptData(int id, int timestamp, String content, boolean sync) {

        RequestApi requestApi = new RequestApi();
        // Encrypted counterpart of the four-argument reportData; sync passes through unchanged.
        requestApi.commonEncryptReport(id, timestamp, content, sync);
    }


}
