package com.lannoria.plugin.sdk;

import org.json.JSONObject;

/**
 * 渠道登陆校验回调接口。
 */
public interface IVerifyListener {

	/** 登陆成功有校验结果返回 */
	void verifySuccess(int verifyc, JSONObject data);
	
	/** 登陆失败 */
	void verifyFailure(String errorInfo);
	
	/** 用户取消验证 */
	void verifyCancel(String errorInfo);
	
}
