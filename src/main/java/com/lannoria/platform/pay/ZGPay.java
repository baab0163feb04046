/*
 * Runs one payment for a ZGPayInfo and reports the outcome through an IZGCallback. pay() either
 * builds an SDKPayType directly from the third-party SDK type held in the ZGPayObject, or asks the
 * server through RequestApi.getPayType which route to use. A server-chosen SMS or SDK route must
 * first pass SDKPayUtils.judgePayCondition. paySDK hands the work to SDKPayHelper and paySMS calls
 * "smspay" through the "ZGSMS" dispatcher; both send their result to onPayFinished, which reports
 * it to the server and then either calls back or updates the shared ZGPayObject and calls pay()
 * again.
 */
package com.lannoria.platform.pay;

import android.content.Context;
import android.text.TextUtils;

import com.lannoria.common.view.ZGProgressDialog;
import com.lannoria.common.view.ZGToast;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.model.pay.SDKPayType;
import com.lannoria.platform.model.pay.SMSPayType;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import org.json.JSONObject;

public class ZGPay {

	private static final String TAG = "ZGPay";

	private Context mContext;

	private ZGPayObject mPayInfo;

	private IZGCallback mCallback;

	private ICustomPayUI mCustomPayUI;

	/**
	 * Time of the last pay() call. It is static, so the one-second guard applies across all ZGPay
	 * instances.
	 */
	private static long mPayTime;

	public ZGPay(Context context, ZGPayInfo payInfo, IZGCallback callback) {
		this.mContext = context;
		// The wrapper copies extra "third_party_type" into its third SDK type, which lets pay()
		// skip the server lookup.
		this.mPayInfo = new ZGPayObject(payInfo);
		this.mCallback = callback;
		ZGLog.i("ZGPAY", "start ZGSDK pay  ZGPayInfo:" + payInfo.toString());
	}

	/**
	 * 设置自定义界面
	 */
	public void setCustomPayUI(ICustomPayUI customPayUI) {
		// paySDK and paySMS read this field when they run, which can be after the server reply,
		// not when pay() starts.
		this.mCustomPayUI = customPayUI;
	}



	public void pay() {
		ZGLog.e("cowboy","verify:" + ZGBaseConfigHelper.getInstance().getSDKConfig().getSupportVerify());

		// Calls less than a second apart are ignored
		if (System.currentTimeMillis() - mPayTime < 1000) {
			// Ignored calls also refresh the timestamp. With calls at 0, 600 and 1200 ms, only the
			// first runs, because each later call is measured against the one just before it.
			mPayTime = System.currentTimeMillis();
			return;
		} else {
			mPayTime = System.currentTimeMillis();
		}

		String thirdSdkType = mPayInfo.getThirdSdkType();

		// A preset SDK type goes straight to paySDK, with no server lookup and no
		// judgePayCondition check.
		if (!TextUtils.isEmpty(thirdSdkType)) {
			SDKPayType sdkPayType = new SDKPayType();
			sdkPayType.setPayType(new ThirdSdkDispatcher(thirdSdkType).getType());

			paySDK(sdkPayType);
		} else {
			// The callback receives the parsed route (SMSPayType or SDKPayType) and the raw
			// response. Any other value, null included, is only logged, and mCallback is not
			// called.
			new RequestApi().getPayType(mPayInfo.getPayInfo(), new IRequestCallback() {
				@Override
				public <T> void onFinished(T payType, JSONObject response) {
					if(payType != null) {
						ZGLog.i("ZGPAY", "ZGPAY pay  request getPayType  onFinished:" + payType.toString());
					} else { ZGLog.e("ZGPAY", "ZGPAY pay  request getPayType  onFinished data is null"); }
					if (payType instanceof SMSPayType) {
						final SMSPayType smsPayType = (SMSPayType) payType;
						SDKPayUtils.judgePayCondition(mContext, smsPayType.getIdVerify(), null,
								new IPluginCallback() {
							@Override
							public void onFinished(ZGErrorCode errorCode, String data) {
								if (errorCode == ZGErrorCode.SUCCEED) {
									// The getPayType response is passed on to the SMS plugin as
									// its request data.
									paySMS(smsPayType, response);
								} else {
									mCallback.onError(errorCode, data);
								}
							}
						});
					} else if (payType instanceof SDKPayType) {
						final SDKPayType sdkPayType = (SDKPayType) payType;
						// When the server returns pay type 1000 with no payment id, the current
						// time in milliseconds becomes the id.
						if (sdkPayType.getPayType() == 1000
								&& TextUtils.isEmpty(sdkPayType.getPaymentId())) {
							sdkPayType.setPaymentId(String.valueOf(System
									.currentTimeMillis()));
						}

						// If the condition check does not report SUCCEED, the caller's callback
						// receives the error instead of paySDK running.
						SDKPayUtils.judgePayCondition(mContext, sdkPayType.getIdVerify(), null,
								new IPluginCallback() {
									@Override
									public void onFinished(ZGErrorCode errorCode, String data) {
										if (errorCode == ZGErrorCode.SUCCEED) {
											paySDK(sdkPayType);
										} else {
											mCallback.onError(errorCode, data);
										}
									}
								});
					}
				}

				@Override
				public void onError(String error) {
					ZGLog.e("ZGPAY", "ZGSDK pay  finished ,pay  failed,  request getPayType error:" + error);
					mCallback.onError(ZGErrorCode.PAY_ERROR, "request error: " + error);
				}
			}, mContext, ZGProgressDialog.TextStyle.IsLoading);
		}
	}

	
	private void paySDK(final SDKPayType payType) {

		IPluginCallback callback = new IPluginCallback() {
			@Override
			public void onFinished(ZGErrorCode errorCode, String data) {
				// The result data may carry a query string whose values override the pay type and
				// payment id reported.
				ZGLog.e("ZGPAY", "ZGpay paySDK callback  ZGErrorCode :"+errorCode + ";  Data:"+data);
				JSONObject response = null;
				if (data != null) {
					int dot = data.indexOf("?");

					if (dot > -1) {
						response = new JSONObject();
						String[] values;

						try {
							// For example, "x?payType=21&paymentId=abc" gives payType 21 and
							// paymentId "abc". A part with no "=" throws on values[1], which sets
							// response to null, so the payType fields are used instead.
							String[] parts = data.substring(dot + 1).split("&");
							for (int i = 0; i < parts.length; i++) {
								values = parts[i].split("=");
								response.putOpt(values[0], values[1]);
							}
						} catch (Exception e) {
							e.printStackTrace();
							response = null;
						}
					}
				}

				if (response != null) {
					// optInt gives 0 and optString gives "" for keys missing from the parsed
					// query.
					onPayFinished(errorCode, data, response.optInt("payType"),
							response.optString("paymentId"), payType);
				} else {
					onPayFinished(errorCode, data, payType.getPayType(), payType.getPaymentId(), payType);
				}
			}
		};
		SDKPayHelper sdkPayHelper = new SDKPayHelper(mContext, mPayInfo, callback, payType);
		sdkPayHelper.setCustomPayUI(mCustomPayUI);
		sdkPayHelper.pay();
	}

	public void paySMS(final SMSPayType payType, JSONObject request) {

		IPluginCallback callback = new IPluginCallback() {
			@Override
			public void onFinished(ZGErrorCode errorCode, String data) {
				onPayFinished(errorCode, data, payType.getPayType(),
						payType.getPaymentId(), payType);
			}
		};

		// The order of the types and arguments must match the plugin's "smspay" parameter list.
		Class<?>[] arrayOfClass = { Context.class, ZGPayObject.class,
				IPluginCallback.class, SMSPayType.class, ICustomPayUI.class,
				JSONObject.class };
		Object[] arrayOfObject = { mContext, mPayInfo, callback, payType, mCustomPayUI, request };

		new ThirdSdkDispatcher("ZGSMS").invoke("smspay", arrayOfClass, arrayOfObject);
	}

	private void onPayFinished(ZGErrorCode errorCode, String data, int payType,
			String paymentId, Object extra) {

		ZGToast.dismissCustomToast(mContext);
		// The result is reported to the server only while connected. Offline results are not
		// reported.
		if (AndroidUtils.isConnected(mContext)) {
			new RequestApi().notifyPayResult(mPayInfo.getPayInfo(), payType,
					paymentId, errorCode.getCode(), data);
		}

		switch (errorCode) {
			case SUCCEED:
				ZGLog.i("ZGPAY", "ZGSDK pay finished，pay sucess");
				mCallback.onFinished(paymentId);
				break;

			case SDK_PAY_CANCEL:
			case DIALOG_PAY_CANCEL:
				// Both cancel codes become PAY_CANCEL before the failure handling below.
				errorCode = ZGErrorCode.PAY_CANCEL;
				break;

			case INVOKE_SMS_PAY:
				// used pay types are joined with dots, e.g. 20.21
				if (!TextUtils.isEmpty(mPayInfo.getUsedPayType())) {
					// setUsedPayType also writes the list into the pay info extra, so the next
					// getPayType request carries the types already tried.
					mPayInfo.setUsedPayType(mPayInfo.getUsedPayType() + "." + payType);
				} else {
					mPayInfo.setUsedPayType(String.valueOf(payType));
				}
				mPayInfo.setAfterFirstPay(true);

				// If a third SDK type is still set, this retry goes straight to paySDK again.
				pay();

				return;

			default:

				break;
		}

		// INVOKE_SMS_PAY returns after its retry above; other failures reach this block, which
		// may call pay() again or report an error.
		if (errorCode != ZGErrorCode.SUCCEED) {
			if(ZGBaseConfigHelper.getInstance().getBaseInfo().isPayAfter() &&
					SDKPayUtils.isPaySelectNecessary(mPayInfo.getPayInfo(), payType)) {
				
				// The configured default SDK type is set, so the next pay() skips the server and
				// uses that SDK. Cancels also reach this branch.
				mPayInfo.setThirdSdkType(ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault());
				mPayInfo.setAfterFirstPay(true);
				pay();
			} else {
				ZGLog.i("ZGPAY", "ZGSDK pay finished，pay fail, code:" + errorCode +";  data" + data);
				mCallback.onError(errorCode, data);
			}
		}
	}
}
