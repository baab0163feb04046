package com.lannoria.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.lannoria.common.db.DBManager;
import com.lannoria.common.view.ZGProgressDialog;
import com.lannoria.common.view.ZGToast;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.platform.model.init.ZGSDKSwitchInfo;
import com.lannoria.platform.model.pay.SDKPayInfo;
import com.lannoria.platform.model.pay.SDKPayType;
import com.lannoria.platform.model.pay.SMSPayInfo;
import com.lannoria.platform.model.pay.SMSPayType;
import com.lannoria.platform.model.serialcmd.SerialInfo;
import com.lannoria.platform.model.task.SdkTaskInfo;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.zgads.AdsDispatcher;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.net.HttpParamBuilder;
import com.melrevo.net.INetworkListener;
import com.melrevo.net.MethodType;
import com.melrevo.net.NetworkManager;
import com.melrevo.net.VolleyUtils;
import com.melrevo.security.AESUtils;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.CommonUtils;
import com.melrevo.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class RequestApi {

    private ProgressDialog mDialog;
    protected Context mContext;
	private boolean mNeedHttp = true;

	public RequestApi() {
        ZGSDKSwitchInfo sdkSwitchInfo = ZGBaseConfigHelper.getInstance().getSDKSwitch();
        if (sdkSwitchInfo != null) {
			mNeedHttp = sdkSwitchInfo.needHttp();
			mContext = ZGSDK.getInstance().getContext();
		}
	}

	public void initSdkSwitch(final IRequestCallback callback) {
		RequestId requestId = RequestId.INIT_SDK_SWITCH;
        HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(null))
				.setListener(buildListener(callback, ZGSDKSwitchInfo.class));
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	public void initAdsSdk(Map<String, Object> bodyParams, IRequestCallback callback) {
		RequestId requestId = RequestId.INIT_ADS_SDK;
        HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(buildListener(callback, null));
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

    public void initThirdSdk(Map<String, Object> bodyParams, IRequestCallback callback) {
        RequestId requestId = RequestId.INIT_THIRD_SDK;
        HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
        httpParamBuilder.setUri(requestId.getUrl())
                .setMethodType(MethodType.POST)
                .setHttpType(isHttpReq(requestId))//请求类型是http还是https
                .setEncrypt(requestId.encrypt())
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setBodyParams(RequestUtils.getBodyParam(bodyParams))
                .setListener(buildListener(callback, null));
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
    }

	public void getPayResult(Map<String, Object> bodyParams, IRequestCallback callback) {
		RequestId requestId = RequestId.GET_PAY_RESULT;
        HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam(0))
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(buildListener(callback, null));
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	public void loginThirdSdk(String url, Map<String, Object> bodyParams, IRequestCallback callback) {
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(url)
				.setMethodType(MethodType.POST)
				.setHttpType(true)
				.setEncrypt(1)
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(getLoginBodyParam(bodyParams))//下行添加一些参数
				.setListener(buildListener(callback, ZGUserInfo.class));//此处同一处理
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	public void BindThirdSdk(String url, Map<String, Object> bodyParams, IRequestCallback callback) {
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(url)
				.setMethodType(MethodType.POST)
				.setHttpType(true)
				.setEncrypt(1)
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(getLoginBodyParam(bodyParams))//下行添加一些参数
				.setListener(buildListener(callback, ZGUserInfo.class, false, false));//此处同一处理
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}


    /**
     * 实名认证
     */
	public void doAuthentication(Map<String, Object> bodyParams, final IRequestCallback callback) {
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		RequestId requestId = RequestId.VERIFY_AUTH;
		INetworkListener listener = new INetworkListener() {
			@Override
			public void onFinished(JSONObject jsonObject) {
				callback.onFinished(null, jsonObject);
			}

			@Override
			public void onError(String s) {
				callback.onError(s);
			}
		};
        httpParamBuilder.setUri(requestId.getUrl())
                .setMethodType(MethodType.POST)
                .setHttpType(isHttpReq(requestId))
                .setEncrypt(requestId.encrypt())
                .setPrivateKey(RequestUtils.getSignKey())
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setBodyParams(RequestUtils.getBodyParam(bodyParams))
                .setListener(listener);
		NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	/**
	 * 更新用户信息 包括昵称 其他信息 性别
	 *
	 * @param context  上下文
	 * @param act      修改动作
	 * @param message  提示信息 错误提示
	 */
	public void updateUserInfo(Context context, String act, String value, CharSequence message,
							   final IRequestCallback callback) {
		String venderKey = "YOUR_SIGN_SALT";
		ZGUserInfo userInfo = ZGSDK.getInstance().getUserInfo();//获取用户信息
		String[] materials = new String[]{userInfo.getUserId(), act, value};

		Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("userId", materials[0]);
		bodyParams.put("act", materials[1]);
		bodyParams.put("val", materials[2]);
		bodyParams.put("sign", BaseUtils.md5Str(RequestUtils.buildSign(materials, '.', venderKey)));

		RequestId requestId = RequestId.UPDATE_USER_INFO;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setPrivateKey(ZGSDK.getInstance().getUserInfo().getSignKey())
				.setListener(buildListener(callback, null));
		NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}


	/**
	 * 更新用户头像
	 */
	public void updateUserIcon(Context context, String url, byte[] bytes, ZGProgressDialog.TextStyle style, final IRequestCallback callback) {
		showProgress(context, style);
		Uri.Builder builder = Uri.parse(RequestId.UPDATE_USER_ICON.getUploadUrl()).buildUpon();
		String venderKey = "YOUR_SIGN_SALT";
		ZGUserInfo userInfo = ZGSDK.getInstance().getUserInfo();
		String[] materials = new String[]{userInfo.getUserId(), "upIcon", "jpg"};

		Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("userId", materials[0]);
		bodyParams.put("act", materials[1]);
		bodyParams.put("val", materials[2]);
		bodyParams.put("sign", BaseUtils.md5Str(RequestUtils.buildSign(materials, '.', venderKey)));
		String uploadUrl = RequestUtils.append(builder.toString(), bodyParams);
        HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		INetworkListener listener = new INetworkListener() {
			@Override
			public void onFinished(JSONObject result) {
				callback.onFinished(null, result);
				dismissProgress();
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
				dismissProgress();
			}
		};
        httpParamBuilder.setUri(uploadUrl)
                .setMethodType(MethodType.POST)
                .setHttpType(true)
                .setEncrypt(RequestId.UPDATE_USER_ICON.encrypt())
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setByteBody(bytes)
                .setListener(listener);
		NetworkManager.getInstance().addImagePostRequest(httpParamBuilder.getHttpParam(), url);
	}


	/**
	 * 获得SDK任务
	 */
	public void getSdkTask(String step, String paymentId, String signKey, IRequestCallback callback) {
		Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("step", step);
		bodyParams.put("paymentId", paymentId);

		INetworkListener listener = buildListener(callback, SdkTaskInfo.class);
		RequestId requestId = RequestId.GET_SDK_TASK;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(listener);
		NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	public void getPayType(ZGPayInfo payInfo, final IRequestCallback callback, Context context, ZGProgressDialog.TextStyle style) {
		showProgress(context, style);
		INetworkListener listener = buildListener(new IRequestCallback() {
			@Override
			public <T> void onFinished(T data, JSONObject response) {
				ZGLog.e("jitao", "请求最佳支付方式：" + response);
				Class<?> clazz;
				if (response.optInt("payStyle") == 1) {
					clazz = SMSPayType.class;
				} else {
					clazz = SDKPayType.class;
				}
				String paymentId = response.optString("paymentId");
                callback.onFinished(new Gson().fromJson(response.toString(), clazz), response);
                dismissProgress();
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
				dismissProgress();
			}
		}, null);
		RequestId requestId = RequestId.GET_PAY_TYPE;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setPrivateKey(RequestUtils.getSignKey())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(getPayBodyParam(null, payInfo))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	/*********************************     支付方式获取接口   ***********************************/
	public void getPayInfo(ZGPayInfo payInfo, int payType, final IRequestCallback callback,
						   Context context, ZGProgressDialog.TextStyle style) {
		showProgress(context, style);
		RequestId requestId = RequestId.GET_PAY_INFO;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setPrivateKey(RequestUtils.getSignKey())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(getPayInfoBodyParam(null, payInfo, payType))
				.setListener(buildListener(callback, SDKPayInfo.class));
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	/**
	 * 获取短代信息
	 */
	public void getSMSPayInfo(ZGPayInfo payInfo, int payType, final IRequestCallback callback,
			Context context, CharSequence message) {
		getSMSPayInfo(payInfo, payType, callback, context, ZGProgressDialog.TextStyle.IsLoading);
	}

	public void getSMSPayInfo(ZGPayInfo payInfo, int payType, final IRequestCallback callback,
			Context context, ZGProgressDialog.TextStyle style) {
		showProgress(context, style);
		RequestId requestId = RequestId.GET_PAY_INFO;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
						.setMethodType(MethodType.POST)
						.setHttpType(isHttpReq(requestId))
						.setEncrypt(requestId.encrypt())
						.setPrivateKey(RequestUtils.getSignKey())
						.setHeaders(RequestUtils.getHeadersParam())
						.setUrlParams(RequestUtils.getUrlParam())
						.setBodyParams(getPayInfoBodyParam(null, payInfo, payType))
						.setListener(buildListener(callback, SMSPayInfo.class));
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	/**
	 * 拼接第三方需要的参数并请求支付信息
	 * @param url 请求的url
	 * @param bodyParams extra
	 * @param payInfo payInfo 入参
	 * @param listener 回调
	 */
	public void reqThirdSdkPayInfo(String url, Map<String, Object> bodyParams, ZGPayInfo payInfo, INetworkListener listener) {
        HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(url)
				.setMethodType(MethodType.POST)
				.setHttpType(false)
				.setEncrypt(2)
				.setPrivateKey(RequestUtils.getSignKey())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(getPayBodyParam(bodyParams, payInfo))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
    }


	/**
	 * 获取短信发送内容
	 * @param payInfo
	 */
	public void getPaySMS( String paymentId, final SMSPayInfo payInfo, final IRequestCallback callback) {
		final Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("paymentId", paymentId);//添加paymentid参数

		INetworkListener listener = buildListener(new IRequestCallback() {
			@Override
			public <T> void onFinished(T data, JSONObject response) {
				//获取信息
				payInfo.setPayCode(response.optString("payCode"));
				payInfo.setDmobile(response.optString("dmobile"));
				payInfo.setCodeNum(response.optInt("codeNum"));
				payInfo.setEnc(response.optString("enc"));
				payInfo.setDataType(response.optString("dataType"));
				payInfo.setDestPort(response.optInt("destPort"));
				//标记当前不是动态指令
				payInfo.setDynamicCommand(false);
				callback.onFinished(payInfo, response);
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
			}
		}, null);

		RequestId requestId = RequestId.GET_PAY_SMS;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
                .setPrivateKey(RequestUtils.getSignKey())
                .setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	public void getPayInfoWithPayment(Context context, Map<String, Object> bodyParams, ZGPayInfo payInfo, INetworkListener listener) {
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		RequestId requestId = RequestId.GET_PAY_SMS;
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setPrivateKey(RequestUtils.getSignKey())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(getPayBodyParam(bodyParams, payInfo))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	/**
	 * 获得串口命令
	 */
	public void reqGetSerialCommand(String paymentId, int step, String serialCmd,
			String reportAddress, int isSuccess, final IRequestCallback callback) {
		final Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("paymentId", paymentId);
		bodyParams.put("step", step);
		bodyParams.put("reportCode", serialCmd);
		bodyParams.put("reportAddress", reportAddress);
		bodyParams.put("actionRet", isSuccess);

		new ThirdSdkDispatcher("ZGSMS").invoke("appendQueryParameter",
				new Class<?>[]{Map.class},
				new Object[]{bodyParams});

		INetworkListener listener = buildListener(new IRequestCallback() {
			@Override
			public <T> void onFinished(T data, JSONObject response) {
				callback.onFinished(data, response);
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
			}
		}, SerialInfo.class);
		RequestId requestId = RequestId.GET_SERIAL_COMMAND;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setPrivateKey(RequestUtils.getSignKey())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}
	
	public void reqPostSerialCommand(String paymentId, int step, String serialCmd,
			int isSuccess, int execeTime, String bills, final IRequestCallback callback) {
		final Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("paymentId", paymentId);
		bodyParams.put("step", step);
		bodyParams.put("reportCode", serialCmd);
		bodyParams.put("actionRet", isSuccess);
		bodyParams.put("execTime", execeTime);

		new ThirdSdkDispatcher("ZGSMS").invoke("appendQueryParameter",
				new Class<?>[]{Map.class},
				new Object[]{bodyParams});

		if (!TextUtils.isEmpty(bills)) {
			ZGLog.e("zgBills", "reqPostSerialCommand:" + bills);
			bodyParams.put("zgBills", CommonUtils.base64Encode(bills));
		}
		INetworkListener listener = buildListener(new IRequestCallback() {
			@Override
			public <T> void onFinished(T data, JSONObject response) {
				callback.onFinished(data, response);
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
			}
		}, SerialInfo.class);
		RequestId requestId = RequestId.GET_SERIAL_COMMAND;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setPrivateKey(RequestUtils.getSignKey())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	public void reqGetLoginTaskCommand(JSONObject resp, final IRequestCallback callback) {
		Map<String, Object> bodyParams = JSONUtils.JSON2Map(resp);
		INetworkListener listener = buildListener(new IRequestCallback() {
			@Override
			public <T> void onFinished(T data, JSONObject response) {
				if (callback != null) {
					callback.onFinished(data, response);
				}
			}

			@Override
			public void onError(String error) {
				if (callback != null) {
					callback.onError(error);
				}
			}
		}, SerialInfo.class);
		RequestId requestId = RequestId.GET_API_CMD_TASK;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	public void reqPostLoginTaskCommand(JSONObject data, String bills, final IRequestCallback callback) {
		ZGLog.e("zgError", "data:" + data.toString());
		Map<String, Object> bodyParams = JSONUtils.JSON2Map(data);
		if (!TextUtils.isEmpty(bills)) {
			ZGLog.e("zgBills", "reqPostLoginTaskCommand:" + bills);
			bodyParams.put("zgBills", CommonUtils.base64Encode(bills));
		}

		ZGLog.e("zgError", "step:" + CommonUtils.mergeMap2UrlParam(bodyParams));

		INetworkListener listener = buildListener(new IRequestCallback() {
			@Override
			public <T> void onFinished(T data, JSONObject response) {
				if (callback != null) {
					callback.onFinished(data, response);
				}
			}

			@Override
			public void onError(String error) {
				if (callback != null) {
					callback.onError(error);
				}
			}
		}, SerialInfo.class);
		RequestId requestId = RequestId.GET_API_CMD_TASK;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	/**
	 * 通知游戏服支付结果结果
	 *
	 * @param paymentId 订单ID
	 * @param payRet    支付结果
	 * @param payRetMsg 支付结果附带信息 包括二次验证或其他信息
	 */
	public void notifyPayResult(ZGPayInfo payInfo, int payType, final String paymentId, final int payRet, String payRetMsg) {
		notifyPayResult(payInfo, payType, paymentId, 0, null, payRet, payRetMsg);
	}

	/**
	 * 通知游戏服支付结果结果
	 *
	 * @param paymentId 订单ID
	 * @param payRet    支付结果
	 * @param payRetMsg 支付结果附带信息 包括二次验证或其他信息
	 */
	public void notifyPayResult(ZGPayInfo payInfo, int payType, final String paymentId,
								int subPayType, String subPaymentId, final int payRet, String payRetMsg) {
		Map<String, Object> bodyParams = new HashMap<>();
		String sdkExtra = null;
		if (!TextUtils.isEmpty(payRetMsg)) {
			int index = -1;
			try {
				index = payRetMsg.indexOf("{");
			} catch (Exception e) {
			}

			if (index > -1) {
				String extraMsg = payRetMsg.substring(0, payRetMsg.indexOf("{"));
				try {
					String jsonStr = payRetMsg.substring(payRetMsg.indexOf("{"));
					if (!TextUtils.isEmpty(jsonStr)) {
						try {
							JSONObject jo = new JSONObject(jsonStr);
							if (!TextUtils.isEmpty(jo.optString("msg"))) {
								payRetMsg = extraMsg + jo.optString("msg");
							}
							sdkExtra = buildSdkExtra(jo);
						} catch (JSONException e) {
							e.printStackTrace();
							payRetMsg = extraMsg;
						}
					}
				} catch (Exception e) {
				}
			}
		}

		bodyParams.put("payType", payType);
		bodyParams.put("paymentId", paymentId);
		if (subPayType != 0) {
			bodyParams.put("subPayType", subPayType);
		}
		bodyParams.put("subPaymentId", subPaymentId);
		bodyParams.put("payRet", payRet);
		bodyParams.put("payRetMsg", payRetMsg);
		bodyParams.putAll(payInfo.getExtra());
		bodyParams.put("sdkExtra", sdkExtra);
		RequestId requestId = RequestId.NOTIFY_PAY_RESULT;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getReportUrl())
						.setMethodType(MethodType.POST)
						.setHttpType(isHttpReq(requestId))
						.setEncrypt(requestId.encrypt())
						.setPrivateKey(RequestUtils.getSignKey())
						.setHeaders(RequestUtils.getHeadersParam())
						.setUrlParams(RequestUtils.getUrlParam())
						.setBodyParams(RequestUtils.getBodyParam(bodyParams));
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	/**
	 * 获取小程序信息
	 */
	public void getMiniAppInfo(String wxappId, INetworkListener listener) {
		Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("wxappId", wxappId);
		RequestId requestId = RequestId.MINI_APP_INFO;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	public void gameReportClientPay(JSONObject jo, INetworkListener listener) {
		if (jo != null) {
				Map<String, Object> bodyParams = new HashMap<>();
				String payRet = jo.optString("payRet");
				String paySceneId = jo.optString("paySceneId");
				String paySceneDetail = jo.optString("paySceneDetail");
				String goodsId = jo.optString("goodsId");
				String goodsPrice = jo.optString("goodsPrice");

				bodyParams.put("payRet",payRet);
				bodyParams.put("paySceneId",paySceneId);
				bodyParams.put("paySceneDetail",paySceneDetail);
				bodyParams.put("goodsId",goodsId);
				bodyParams.put("goodsPrice",goodsPrice);
				RequestId requestId = RequestId.NOTIFY_PAY_RESULT;
				HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
				httpParamBuilder.setUri(requestId.getReportUrl())
								.setMethodType(MethodType.POST)
								.setHttpType(isHttpReq(requestId))
								.setEncrypt(requestId.encrypt())
								.setPrivateKey(RequestUtils.getSignKey())
								.setHeaders(RequestUtils.getHeadersParam())
								.setUrlParams(RequestUtils.getUrlParam())
								.setBodyParams(RequestUtils.getBodyParam(bodyParams))
								.setListener(listener);
				NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
		}
	}

	/**
	 * 上报游戏行为
	 * @param bodyParams 外层通用参数
	 * @param needPlat 是否需要添加平台参数
	 */
	public void report(Map<String, Object> bodyParams, boolean needPlat, String bills, final IZGCallback callback) {
		Map<String, Object> urlParams = new HashMap<>();
		if (needPlat) {
			urlParams.put("plat", 1);
		}
		urlParams.put("bills", bills);
		String urlParamsString = CommonUtils.mergeMap2UrlParam(urlParams);

		if (bodyParams == null) {
			bodyParams = new HashMap<>();
		}
		if (!TextUtils.isEmpty(urlParamsString)) {
			ZGLog.e("zgBills", "reportGameBehavior:" + urlParamsString);
			bodyParams.put("zgBills", CommonUtils.base64Encode(urlParamsString));
		}

		INetworkListener listener = new INetworkListener() {

			@Override
			public void onFinished(JSONObject response) {
				if(callback != null) {
					callback.onFinished(response.toString());
				}
			}

			@Override
			public void onError(String error) {
				if(callback != null) {
					callback.onError(ZGErrorCode.SERVER_ERROR, error);
				}
			}
		};
		RequestId requestId = RequestId.REPORT_BEHAVIOR;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getReportUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(listener);
        NetworkManager.getInstance().addStrReq(httpParamBuilder.getHttpParam(), true);
	}

	/**
	 * @see #report(Map, boolean, String, IZGCallback)
	 */
	public void report(Map<String, Object> bodyParams, boolean needPlat, String bills) {
		report(bodyParams, needPlat, bills, null);
	}

	/**
	 * 获取第三方广告初始化数据
	 */
	public void getAdsInitReq(Map<String, Object> bodyParams, final IRequestCallback callback) {
		INetworkListener listener = buildListener(new IRequestCallback() {
			@Override
			public <T> void onFinished(T data, JSONObject response) {
				ZGLog.e("jitao", "getAdsInitReq：" + response);
				callback.onFinished(null, response);
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
			}
		}, null, true);
		RequestId requestId = RequestId.GET_ADS_INIT;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setPrivateKey(RequestUtils.getSignKey())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(bodyParams))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}


	/**
	 * 请求广告信息
	 */
	public void getAdsInfoReq(JSONObject jo, String adVer, final IRequestCallback
			callback, boolean isV2) {
		Map<String, Object> bodyParams = buildAdsReqParam(jo);
		if (!TextUtils.isEmpty(jo.optString("readyNum"))) {
			bodyParams.put("readyNum", jo.optString("readyNum"));
		}
		if (!TextUtils.isEmpty(adVer)) {
			bodyParams.put("adVer", adVer);
		}

		INetworkListener listener = buildListener(new IRequestCallback() {
			@Override
			public <T> void onFinished(T data, JSONObject response) {
				ZGLog.e("jitao", "请求最佳广告商：" + response);
				callback.onFinished(null, response);
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
			}
		}, null, true);
		RequestId requestId;
		if (isV2) {
			requestId = RequestId.GET_ADS_INFO;
		} else {
			requestId = RequestId.GET_ADS_INFO_V3;
		}
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setPrivateKey(RequestUtils.getSignKey())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(getAdsInfoParam(bodyParams))// 下面添加参数
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}

	public void getAdsReadyReq(JSONObject jo, final IRequestCallback callback) {
		Map<String, Object> bodyParams = buildAdsReqParam(jo);

		INetworkListener listener = buildListener(new IRequestCallback() {

			@Override
			public <T> void onFinished(T data, JSONObject response) {
				callback.onFinished(null, response);
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
			}
		}, null, true);
		RequestId requestId = RequestId.GET_ADS_READY;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setPrivateKey(RequestUtils.getSignKey())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(getAdsInfoParam(bodyParams)) //下面添加参数
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam(), true);
	}

	@NonNull
	private Map<String, Object> buildAdsReqParam(JSONObject jo) {
		Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("appAdTypes", jo.optString("appAdTypes"));
		bodyParams.put("appExtra", jo.optString("appExtra"));
		if (!TextUtils.isEmpty(jo.optString("extraInfo"))) {
			bodyParams.put("extraInfo", jo.optString("extraInfo"));
		}
		bodyParams.put("placementId", jo.optString("placementId"));
		bodyParams.put("placementSubId", jo.optString("placementSubId"));
		return bodyParams;
	}

	public void adsReport(int resultCode, String resultMsg,
						  int adType, int adsId, String pluginName,
						  String serialNum, String placementId,
						  String placementSubId, String gameId, boolean isV2) {
		Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("resultCode", resultCode);
		bodyParams.put("resultMsg", resultMsg);
		bodyParams.put("adType", adType);
		bodyParams.put("adsId", adsId);
		bodyParams.put("serialNum", serialNum);
		bodyParams.put("placementId", placementId);
		bodyParams.put("placementSubId", placementSubId);
		bodyParams.put("gameId", gameId);
		if(!TextUtils.isEmpty(pluginName)) {
			AdsDispatcher adsDispatcher = new AdsDispatcher(pluginName);
			adsDispatcher.appendReportParam(bodyParams);
			adsDispatcher.appendSubPluginParam(adType, bodyParams);
		}
		INetworkListener listener = buildListener(new IRequestCallback() {

			@Override
			public <T> void onFinished(T data, JSONObject response) {
			}

			@Override
			public void onError(String error) {
			}
		}, null, true, false);
		RequestId requestId;
		if(isV2) {
			requestId = RequestId.ADS_REPORT;
		} else {
			requestId = RequestId.ADS_REPORT_V3;
		}
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setPrivateKey(RequestUtils.getSignKey())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(getAdsInfoParam(bodyParams))
				.setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam(), true);
	}


	/**
	 * 通用上报
	 */
	public void commonReport() {
		DBManager dbManager = DBManager.getInstance(mContext);
		String allBills = dbManager.getAllData();//获取数据库的值
		if (AndroidUtils.isConnected(mContext) && !TextUtils.isEmpty(allBills)) {//如果有数据库的值帮拼接并提交。
			final Map<String, Object> bodyParams = new HashMap<>();
			if (!TextUtils.isEmpty(allBills)) {
				ZGLog.e("zgBills", "commonReport:" + allBills);
				bodyParams.put("zgBills", CommonUtils.base64Encode(allBills));
			}
			INetworkListener listener = new INetworkListener() {

				@Override
				public void onFinished(JSONObject response) {
					//下行获取已上报数据的范围 并删除
					int start_id = mContext.getSharedPreferences("report_msg", Context.MODE_PRIVATE).getInt("report_first",
																											0);
					int end_id = mContext.getSharedPreferences("report_msg", Context.MODE_PRIVATE).getInt("report_end", 0);
					int id_temp = mContext.getSharedPreferences("report_msg", Context.MODE_PRIVATE).getInt("report_mount", 0);
					if (start_id != 0 && end_id != 0) {
						DBManager dbManager = DBManager.getInstance(mContext);
						dbManager.deleteDataById(start_id, end_id);

						mContext.getSharedPreferences("report_msg", Context.MODE_PRIVATE).edit().remove("report_first").remove("report_end").commit();
						if (end_id < id_temp) {
							commonReport();
						} else {
							dbManager.PrimaryKeyTo0();
						}
					}
				}

				@Override
				public void onError(String error) {
				}
			};
			RequestId requestId = RequestId.COMMON_REPORT;
			HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
			httpParamBuilder.setUri(requestId.getReportUrl())
					.setMethodType(MethodType.POST)
					.setHttpType(isHttpReq(requestId))
					.setEncrypt(requestId.encrypt())
					.setHeaders(RequestUtils.getHeadersParam())
					.setUrlParams(RequestUtils.getUrlParam())
					.setBodyParams(RequestUtils.getBodyParam(bodyParams))
					.setListener(listener);
            NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam(), true);
		}
	}

	/**
	 * 通用上报
	 */
	public void commonReport(final Map<String, Object> bodyParams, final int event_id, final int event_order, String bills,final boolean network_true) {
		Map<String, Object> data = bodyParams;
		if (data == null) {
			data = new HashMap<>();
		}
		//查询数据库 是否已经存在赋值。
		String data_temp = DBManager.getInstance(mContext).queryData(event_id, event_order);
		if (data_temp.contains("hasrecord")) {//如果已经存在这个数据，去掉标记
			data_temp = data_temp.replace("hasrecord", "");
		}
		if (!TextUtils.isEmpty(data_temp)) {
			bills = data_temp + "|" + bills;
		}
		final String bills_content = "eventId=" + event_id + "&subEventId=" + event_order + "&bills=" + bills;

		if (AndroidUtils.isConnected(mContext) && network_true) {
			ZGLog.e("zgBills", "commonReport:" + bills_content);
			data.put("zgBills", CommonUtils.base64Encode(bills_content));

			final String sqlbills = bills;
			INetworkListener listener = new INetworkListener() {

				@Override
				public void onFinished(JSONObject response) {
				}

				@Override
				public void onError(String error) {

					//提交失败的数据  下次提交的时候再上传日志。
					DBManager.getInstance(mContext).addData(event_id, event_order, sqlbills);
				}
			};
			RequestId requestId = RequestId.COMMON_REPORT;
			HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
			httpParamBuilder.setUri(requestId.getReportUrl())
					.setMethodType(MethodType.POST)
					.setHttpType(isHttpReq(requestId))
					.setEncrypt(requestId.encrypt())
					.setHeaders(RequestUtils.getHeadersParam())
					.setUrlParams(RequestUtils.getUrlParam())
					.setBodyParams(RequestUtils.getBodyParam(data))
					.setListener(listener);
            NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam(), true);
		} else {//无网络情况下直接插入数据
			DBManager.getInstance(mContext).addData(event_id, event_order, bills);
		}
	}

	public void commonReport(final int event_id, final int event_order, String bills,final boolean network_true) {
		commonReport(null, event_id, event_order, bills, network_true);
	}

	public void commonEncryptReport(int event_id, int event_order, String bills,final boolean network_true) {
		commonEncryptReport(null, event_id, event_order, bills, network_true);
	}

	public void commonEncryptReport(Map<String, Object> data, int event_id, int event_order, String bills,final boolean network_true) {
		Map<String, Object> bodyParams = data;
		if (bodyParams == null) {
			bodyParams = new HashMap<>();
		}
		final String bills_content = "eventId=" + event_id + "&subEventId=" + event_order + "&bills=" + bills;

		if (AndroidUtils.isConnected(mContext) && network_true) {
			ZGLog.e("zgBills", "commonReport:" + bills_content);
			bodyParams.put("zgBills", CommonUtils.base64Encode(bills_content));
			INetworkListener listener = new INetworkListener() {

				@Override
				public void onFinished(JSONObject response) {
					ZGLog.d("AppMsgUpload", "response:" + response.toString());
				}

				@Override
				public void onError(String error) {
					ZGLog.d("AppMsgUpload", "error:" + error);
				}
			};
			RequestId requestId = RequestId.COMMON_REPORT_X;
			HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
			httpParamBuilder.setUri(requestId.getReportUrl())
							.setMethodType(MethodType.POST)
							.setHttpType(isHttpReq(requestId))
							.setEncrypt(requestId.encrypt())
							.setPrivateKey(RequestUtils.getSignKey())
							.setHeaders(RequestUtils.getHeadersParam())
							.setUrlParams(RequestUtils.getUrlParam())
							.setBodyParams(RequestUtils.getBodyParam(bodyParams))
							.setListener(listener);
			NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam(), true);
		}
	}

	/**
	 * 多客户端上传日志接口
	 * @param dataType1	系统类型
	 * @param dataType2 线路类型
	 * @param eventTime 上报时间
	 * @param eventCode 事件代码
	 * @param message 事件返回消息
	 */
	public void mobileCollectReport(int dataType1, String dataType2, long eventTime,
			int eventCode, String message) {
		String log = dataType1 + "#" + dataType2 + "#" + eventTime + "#" + eventCode + "#"
				+ message;
		ReportConstant.reportData(2, 2002, log);
	}

	/**
	 * http批量上报
	 */
	public void httpCollectReport(String json, final INetworkListener listener) {
		if (TextUtils.isEmpty(json)) return;
		ReportConstant.reportData(2, 2001, json);
	}

	protected boolean isHttpReq(RequestId requestId) {
        return requestId.onlyHttp() || mNeedHttp;
    }

	/*********************************     构建参数      ***********************************/
	private Map<String, Object> getLoginBodyParam(Map<String, Object> params) {
		if(params == null) {
			params = new HashMap<>();
		}
		RequestUtils.appendGSMCellLocationInfo(params);
		RequestUtils.getBodyParam(params);
		return params;
	}

	Map<String, Object> getPayBodyParam(Map<String, Object> params, ZGPayInfo payInfo) {
		if (params == null) {
			params = new HashMap<>();
		}
		RequestUtils.appendGSMCellLocationInfo(params);
		append(params, payInfo);
		RequestUtils.getBodyParam(params);
		return params;
	}

	private Map<String, Object> getPayInfoBodyParam(Map<String, Object> params, ZGPayInfo payInfo, int payType) {
		if (params == null) {
			params = new HashMap<>();
		}
		params.put("payType", payType);
		String extra = buildExtraArray(payType);
		params.put("appExtra", extra);
		getPayBodyParam(params, payInfo);
		return params;
	}

	Map<String, Object> getAdsInfoParam(Map<String, Object> params) {
		if (params == null) {
			params = new HashMap<>();
		}
		RequestUtils.appendGSMCellLocationInfo(params);
		RequestUtils.append3rdAdSDK(params);
		RequestUtils.getBodyParam(params);
		return params;
	}

	private String buildSdkExtra(JSONObject jo) {
		String result = "";
		result = result + jo.optString("codeTypes") + "#";
		result = result + jo.optInt("resultCode") + "#";
		result = result + jo.optString("showDialog") + "#";
		result = result + jo.optString("reason") + "#";
		result = result + jo.optString("action");
		return result;
	}

	private Map<String, Object> append(Map<String, Object> params, ZGPayInfo info) {
		params.put("itemName", info.getGoodsname());
		params.put("itemDesc", info.getGoodsdesc());
		params.put("money", info.getPrice());
		params.put("extra", info.getmExtra());
		if(!params.containsKey("appExtra")) {
			String extraStr = buildSupportExtraArray();
			params.put("appExtra", extraStr);
		}
		params.putAll(info.getExtra());
		RequestUtils.append3rdPaySDK(params);
		return params;
	}

	/*********************************     构建回调      ***********************************/
	private <T> INetworkListener buildListener(IRequestCallback callback, Class<T> cls) {
		return buildListener(callback, cls, false);
	}

	protected <T> INetworkListener buildListener(IRequestCallback callback, Class<T> cls, boolean
			ignoreResultCode) {
		return buildListener(callback, cls, ignoreResultCode, true);
	}

	private <T> INetworkListener buildListener(final IRequestCallback callback, final Class<T> cls, final boolean
			ignoreCode, final boolean isToast) {
		return new INetworkListener() {
			@Override
			public void onFinished(JSONObject response) {
				if (response == null || callback == null) {
					dismissProgress();
					return;
				}
				if (response.optInt("ret") == 1 || ignoreCode) {
					if (cls != null) {
						try {
							T data = new Gson().fromJson(response.toString(), cls);
							callback.onFinished(data, response);
						} catch (Exception e) {
							e.printStackTrace();
							callback.onError(e.getMessage());
						}
					} else {
						callback.onFinished(null, response);
					}
					dismissProgress();
				} else {
					if (isToast) {
						ZGToast.showToast(response.optString("data") + response.optString("msg"));
					}
					callback.onError(response.toString());
					dismissProgress();
				}
			}

			@Override
			public void onError(String error) {
				if (callback != null) {
					callback.onError(error);
				}
				dismissProgress();
			}
		};
	}

	private String buildSupportExtraArray() {
		JSONArray ja = null;
		// 为初始化列表中的每个第三方SDK构建附加信息
		ArrayList<String> adsList = ZGBaseConfigHelper.getInstance().getSDKConfig().getInitSdkList();
		for (int i = 0; i < adsList.size(); i++) {
			ThirdSdkDispatcher thirdSdkDispatcher = new ThirdSdkDispatcher(adsList.get(i));
			int paySdkType = thirdSdkDispatcher.getType();
			JSONObject extra = buildSdkExtra(paySdkType);
			if (extra != null) {
				if (ja == null) {
					ja = new JSONArray();
				}
				ja.put(extra);
			}
		}

		String result = null;
		if (ja != null) {
			result = ja.toString();
		}
		return result;
	}

	private String buildExtraArray(int payType) {
		String result = null;
		JSONObject jo = buildSdkExtra(payType);
		if (jo != null) {
			JSONArray ja = new JSONArray();
			ja.put(jo);
			result = ja.toString();
		}
		return result;
	}


	private JSONObject buildSdkExtra(int payType) {
		JSONObject result = null;
		if (payType == 14 || payType == 697
				 || payType == 700) {
			try {
				result = new JSONObject();
				String macAddress = AndroidUtils.getMacAddress(mContext);
				if (!TextUtils.isEmpty(macAddress)) {
					macAddress = macAddress.replaceAll(":", "");
				}
				result.put("payType", payType);
				result.put("appname", AndroidUtils.getAppName(mContext));
				result.put("macaddress", macAddress);
				String iPaddress = AndroidUtils.getIpAddress(mContext);
				iPaddress = buildUniIp(iPaddress);
				result.put("ipaddress", iPaddress);
				String imei = AndroidUtils.getImei(mContext);
				result.put("imei", imei);
				result.put("appversion", AndroidUtils.getApkVersion(mContext));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private String buildUniIp(String ip) {
		if (TextUtils.isEmpty(ip)) {
			return null;
		}
		ip = ip.replace(".", ",");
		String[] strs = ip.split(",");
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].length() < 3) {
				for (int j = strs[i].length(); j < 3; j++) {
					strs[i] = "0" + strs[i];
				}
			}
			result.append(strs[i]);
		}
		return result.toString();
	}

	protected void showProgress(final Context context, final ZGProgressDialog.TextStyle style) {
		AndroidUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity && !((Activity) context).isFinishing()) {
					mDialog = new ZGProgressDialog(context, style);
					mDialog.show();
				}
			}
		});
	}

	protected void dismissProgress() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public void getDomainUpdateList() {
		String domainUpdateKey = "YOUR_DOMAIN_UPDATE_KEY";
		INetworkListener l = new INetworkListener() {

			@Override
			public void onFinished(JSONObject response) {
				ZGLog.e("jitao", "response：" + response);
				String hostList = response.optString("data");
				if (!TextUtils.isEmpty(hostList)) {
					String domainList = AESUtils.decryptByKey(hostList, domainUpdateKey);
					if (!TextUtils.isEmpty(domainList)) {
						VolleyUtils.doDomainList(domainList);
						// 解密域名更新列表成功之后保存 do 的数据
						ZGSDK.getInstance().getContext()
								.getSharedPreferences("DAFFODILS", Context.MODE_PRIVATE)
								.edit().putString("do", hostList).apply();
					}
				}
			}

			@Override
			public void onError(String errorMsg) {
				ZGLog.e("jitao", "请求host onError：" + errorMsg);
			}
		};

		RequestId requestId = RequestId.DOMAIN_UPDATE_LIST;
		HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
		httpParamBuilder.setUri(requestId.getUrl())
				.setMethodType(MethodType.POST)
				.setHttpType(isHttpReq(requestId))
				.setEncrypt(requestId.encrypt())
				.setHeaders(RequestUtils.getHeadersParam())
				.setPrivateKey(RequestUtils.getSignKey())
				.setUrlParams(RequestUtils.getUrlParam())
				.setBodyParams(RequestUtils.getBodyParam(null))
				.setListener(l);
		NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
	}
}
