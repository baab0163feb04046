package com.lannoria.plugin.sdk;

import com.lannoria.zgsdk.ZGErrorCode;

/**
 * A single callback carries the result of init, login, pay and similar calls, told apart by the
 * error code.
 */
public interface IPluginCallback {
	/**
	 * sdk登录、初始化、支付等结果回调处理方法
	 * @param errorCode 结果状态码
	 * @param data 返回的数据
     */
	void onFinished(ZGErrorCode errorCode, String data);
}
