package com.lannoria.sdk;

/**
 * LannoRiaSDK 的结果回调：成功、失败、取消
 */
public interface IZenCallback {
    void onSuccess(Object data);

    /**
     * Failure gives an error code plus free-form data for detail.
     */
    void onError(LannoRiaErrorCode errorCode, Object data);

    void onCancel(String msg);
}
