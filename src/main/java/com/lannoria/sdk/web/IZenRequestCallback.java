package com.lannoria.sdk.web;

import com.lannoria.service.IRequestCallback;

/**
 * SDK 网络请求结果回调，与平台的 IRequestCallback 相同
 */
public interface IZenRequestCallback extends IRequestCallback {
}
