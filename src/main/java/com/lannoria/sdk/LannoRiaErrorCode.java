package com.lannoria.sdk;

/**
 * Error kinds that LannoRiaSDK passes to IZenCallback.onError.
 */
public enum LannoRiaErrorCode {
    // 未初始化
    NOT_INIT,
    // 不支持接口
    NO_SUPPORT,
    // 已经通过实名认证不需要认证了
    HAS_REALNAME,

    // SDK支付失败
    SDK_PAY_FAILURE,
    // 选择使用掌端SDK支付
    CHOICED_ZGSDK_PAY
}
