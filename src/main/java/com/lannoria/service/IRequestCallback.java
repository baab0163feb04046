package com.lannoria.service;

import com.melrevo.annotation.Keep;

import org.json.JSONObject;

/**
 * 网络请求结果回调接口
 */
@Keep
public interface IRequestCallback {
    /**
     * 请求网络成功
     * @param resultInfo 网络请求结果信息
     */
    <T> void onFinished(T resultInfo, JSONObject jsonObject);

    /**
     * 请求网络失败
     * @param errorMsg 错误信息
     */
    void onError(String errorMsg);
}
