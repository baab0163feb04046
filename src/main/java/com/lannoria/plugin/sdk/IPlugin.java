package com.lannoria.plugin.sdk;

import android.content.Context;

import com.lannoria.platform.pay.ZGPayObject;

import org.json.JSONObject;

/**
 * Contract for a channel SDK. Results are reported asynchronously through IPluginCallback, except
 * for exit and checkBindState, which return a value directly.
 */
public interface IPlugin {

	/**
	 * 渠道sdk初始化
	 * <p>
	 * 使用示例 IPlugin.init(Context,callback,null)
	 * parameter 参数Json对象
	 */
	void init(Context context, IPluginCallback callback, JSONObject parameter);

	/**
	 * 渠道sdk切换账号操作
	 */
	void switchAccount(Context context, IPluginCallback callback);
	/**
	 * 渠道sdk login接口
	 * 使用实例 IPlugin.login(Context, callback, parameter);
	 */
	void login(Context context, IPluginCallback callback, JSONObject parameter);

	/**
	 * 渠道sdk支付接口
	 */
	void pay(Context context, IPluginCallback callback, JSONObject parameter, String productInfo, ZGPayObject zgPayObject);

	/**
	 * 渠道退出登录接口
     */
	void logout(Context context, IPluginCallback callback);

	/**
	 * 渠道exit接口
	 * @param isForce 是否强制退出
	 * @return 是否有弹框出现
     */
	boolean exit(Context context, boolean isForce);

    /**
     * 渠道账号绑定接口
     */
    void bind(Context context, IPluginCallback callback, JSONObject parameter);

    /**
     * 查询渠道账号绑定状态
     */
    int checkBindState(Context context, IPluginCallback callback, JSONObject parameter);
}
