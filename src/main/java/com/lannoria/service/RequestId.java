package com.lannoria.service;

import com.lannoria.platform.ZGBaseConfigHelper;

public enum RequestId {
    // 启动SDK初始化
    INIT_SDK_SWITCH("v3/pay/common/getSdkSwitch", true, 0),
    INIT_ADS_SDK("game/ad/init", true, 0),
    INIT_THIRD_SDK("v3/pay/common/getPayInitConfig", true, 0),
    VERIFY_AUTH("v3/zgsdk/app/coLogin", true, 2),
    CHECK_APK_UPDATE("v3/verControl/apkUpgrade"),
    DOMAIN_UPDATE_LIST("v3/webSvr/dns/getDomainUpdateList"),

    UPDATE_USER_INFO("v3/wap/user/upUserInfo", true, 2),
    UPDATE_USER_ICON("wap/user/upUserInfo", true, 0),

    // 充值接口
    GET_PAY_TYPE("v3/pay/common/getBanana", false, 2),
    @Deprecated
    GET_SDK_TASK("v3/pay/common/getPapaya", true, 0),
    GET_PAY_INFO("v3/pay/common/getOrange", false, 2),
    GET_PAY_SMS("v3/pay/common/getApple", false, 2),
    GET_SERIAL_COMMAND("v3/pay/common/getGrape", false, 2),
    // 通用接口列表
    GET_API_CMD_TASK("v3/api/getCmdTask", true, 0),
    GET_WPROXY_LIST("v3/api/getWProxyList", true, 0),
    GET_PAY_RESULT("v3/pay/common/getPayResult", false, 0), // 获取充值结果
    // 广告接口
    GET_ADS_INIT("v3/ad/aggregation/init", true, 0),
    GET_ADS_INFO("ad/aggregation/get", true, 0),
    GET_ADS_INFO_V3("v3/ad/aggregation/get", true, 0),
    GET_ADS_READY("ad/aggregation/ready", true, 0),
    ADS_REPORT("ad/aggregation/end", true, 0),
    ADS_REPORT_V3("v3/ad/aggregation/end", true, 0),
    // 拉起小游戏跳转信息
    MINI_APP_INFO("v3/api/miniapp/getJumpInfo", true, 0),

    // 上报充值结果
    NOTIFY_PAY_RESULT("v3/report/cliectPayReport", false, 2),
    COMMON_REPORT("v3/report/commonReport", true, 0),
    COMMON_REPORT_X("v3/report/commonX", true, 1),
    REPORT_BEHAVIOR("v3/report/clientReport", true, 0);

    private String path; // 请求的路径
    private boolean onlyHttp; // 是否只走Http
    private int encrypt; // 加密类型

    RequestId(String path) {
        this(path, true, 0);
    }

    /**
     *
     * @param path 请求的路径
     * @param onlyHttp 是否只使用 Http 协议
     * @param encrypt 加密类型
     */
    RequestId(String path, boolean onlyHttp, int encrypt) {
        this.path = path;
        this.onlyHttp = onlyHttp;
        this.encrypt = encrypt;
    }

    /**
     * 获取访问路径
     */
    public String getPath() {
        return path;
    }

    public String getUrl() {
        return String.format("http://%s/%s", ZGBaseConfigHelper.getInstance().getBaseInfo().getHost(), path);
    }

    public String getReportUrl() {
        return String.format("http://%s/%s", ZGBaseConfigHelper.getInstance().getBaseInfo().getReportHost(), path);
    }

    public String getUploadUrl() {
        return String.format("http://%s/%s", ZGBaseConfigHelper.getInstance().getBaseInfo().getUploadHost(), path);
    }

    /**
     * 是否只走Http
     * @return true or false
     */
    public boolean onlyHttp() {
        return onlyHttp;
    }

    public int encrypt() {
        return encrypt;
    }

    @Override
    public String toString() {
        return path;
    }
}
