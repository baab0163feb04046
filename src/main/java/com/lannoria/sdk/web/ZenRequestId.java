package com.lannoria.sdk.web;

import com.lannoria.sdk.LannoRiaSDK;

/**
 * SDK 账号与支付中心的接口路径；修改用户信息走平台的 RequestId.UPDATE_USER_INFO
 */
public enum ZenRequestId {
    // 账号登录
    LOGIN("v3/wap/user/login", 1),
    // 快速（游客）登录
    QUICK_LOGIN("v3/wap/user/quickLogin", 1),
    // 获取短信验证码
    GET_VER_CODE("v3/wap/user/getVerCode", 2),
    // 提交短信验证码
    POST_VER_CODE("v3/wap/user/postVerCode", 2),
    // 支付中心的全部支付方式
    GET_ALL_PAY_TYPE("v3/pay/center/getAllPayType", 2),
    // 网页支付页面
    GOTO_WEB_PAY("v3/pay/center/webPay", 0);

    private String path; // 请求的路径
    /**
     * Passed to setEncrypt. This table uses 0, 1 and 2.
     */
    private int encrypt; // 加密类型

    ZenRequestId(String path, int encrypt) {
        this.path = path;
        this.encrypt = encrypt;
    }

    public String getUrl() {
        return String.format("http://%s/%s", LannoRiaSDK.getInstance().getHost(), path);
    }

    public int encrypt() {
        return encrypt;
    }

    @Override
    public String toString() {
        return path;
    }
}
