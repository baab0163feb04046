/*
 * Static helpers for the payment flow: deciding whether a choice of payment SDKs is needed, giving
 * SDK names their button labels, and running the real-name check before payment. judgePayCondition
 * picks a path from the isVerify value and calls verifyAccount. verifyAccount uses the default
 * SDK's own check when the config supports it and otherwise the platform's real-name dialog.
 * Listener results reach the callback on the main thread.
 */
package com.lannoria.platform.pay;

import android.app.Activity;
import android.content.Context;

import com.lannoria.common.view.ZGToast;
import com.lannoria.common.view.ZGVerifyDialog;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.IVerifyListener;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.zgads.AdUtils;
import com.lannoria.zgsdk.R;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.melrevo.log.ZGLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPayUtils {

    // 支付类型不是默认支付SDK时，需要提供支付方式选择
    public static boolean isPaySelectNecessary(ZGPayInfo payInfo, int payType) {

        String payDefault = ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault();

        // Compares the pay type with the numeric type ThirdSdkDispatcher gives the default SDK
        // name; payInfo is not read.
        return payType != new ThirdSdkDispatcher(payDefault).getType();
    }

    public static CharSequence getButtonText(String sdkName) {
        // A switch on a String throws NullPointerException for a null sdkName; any name outside
        // the four cases returns null.
        switch (sdkName) {
            case "ANZHI":
                return "安智支付";
            case "QI_FAN":
                return "起凡支付";
            case "OPPO":
                return "OPPO支付";
            case "HUA_WEI":
                return "华为支付";
            default:
                return null;
        }
    }

    public static void verifyAccount(Context mContext, int isVerify, JSONObject orderJson, IVerifyListener listener) {
        if (ZGBaseConfigHelper.getInstance().getSDKConfig().getSupportVerify()) {
            new ThirdSdkDispatcher(ZGBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault()).verifyAccount(isVerify, orderJson, listener);
        } else {
            // The Context is cast to Activity here, so callers must pass an Activity whenever the
            // default SDK's check is not supported.
            new ZGVerifyDialog().showRealNameDialog((Activity) mContext, isVerify, orderJson, listener);
        }
    }

    public static void judgePayCondition(final Context mContext, final int isVerify, JSONObject orderJson, final IPluginCallback callback) {
        // isVerify 0 skips the check and reports SUCCEED at once on the calling thread; values
        // other than 0, 1 and 2 never call the callback.
        if (isVerify == 0) {
            ZGLog.e("ranger", "idVerify:" + isVerify);
            callback.onFinished(ZGErrorCode.SUCCEED, null);
        } else if (isVerify == 1) {
            // With isVerify 1 the check is optional: success, cancel and failure all report
            // SUCCEED, so the payment goes on in every case.
            verifyAccount(mContext, isVerify, orderJson, new IVerifyListener() {

                @Override
                public void verifySuccess(int type, JSONObject orderJson) {
                    ZGLog.e("ranger", "verifySuccess idVerify:" + isVerify);
                    // Results are posted to the main thread because callers such as SDKPayHelper
                    // go straight on to dialogs or the SDK launch.
                    if (!AdUtils.isUIThread()) {
                        AdUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinished(ZGErrorCode.SUCCEED, null);
                            }
                        });
                    } else {
                        callback.onFinished(ZGErrorCode.SUCCEED, null);
                    }
                }

                @Override
                public void verifyCancel(String type) {
                    ZGLog.e("ranger", "verifyCancel idVerify:" + isVerify);
                    if (!AdUtils.isUIThread()) {
                        AdUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinished(ZGErrorCode.SUCCEED, null);
                            }
                        });
                    } else {
                        callback.onFinished(ZGErrorCode.SUCCEED, null);
                    }
                }

                @Override
                public void verifyFailure(String type) {
                    ZGLog.e("ranger", "verifyFailure idVerify:" + isVerify);
                    if (!AdUtils.isUIThread()) {
                        AdUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinished(ZGErrorCode.SUCCEED, null);
                            }
                        });
                    } else {
                        callback.onFinished(ZGErrorCode.SUCCEED, null);
                    }
                }
            });
        } else if (isVerify == 2) {
            // With isVerify 2 the check is required: only success reports SUCCEED, while cancel
            // reports CANCEL and failure reports ERROR, each followed by a toast.
            IVerifyListener listener = new IVerifyListener() {

                @Override
                public void verifySuccess(int type, JSONObject orderJson) {
                    ZGLog.e("ranger", "verifySuccess idVerify:" + isVerify);
                    if (!AdUtils.isUIThread()) {
                        AdUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinished(ZGErrorCode.SUCCEED, null);
                            }
                        });
                    } else {
                        callback.onFinished(ZGErrorCode.SUCCEED, null);
                    }
                }

                @Override
                public void verifyCancel(String type) {
                    ZGLog.e("ranger", "verifyCancel idVerify:" + isVerify);
                    if (!AdUtils.isUIThread()) {
                        AdUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinished(ZGErrorCode.CANCEL, null);
                            }
                        });
                    } else {
                        callback.onFinished(ZGErrorCode.CANCEL, null);
                    }
                    // The toast is shown on the thread that called verifyCancel, after the
                    // callback has been run or posted.
                    ZGToast.showToast(mContext.getString(R.string.cysdk_pay_after_real_name));
                }

                @Override
                public void verifyFailure(String type) {
                    ZGLog.e("ranger", "verifyFailure idVerify:" + isVerify);
                    if (!AdUtils.isUIThread()) {
                        AdUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinished(ZGErrorCode.ERROR, null);
                            }
                        });
                    } else {
                        callback.onFinished(ZGErrorCode.ERROR, null);
                    }
                    ZGToast.showToast(mContext.getString(R.string.cysdk_check_real_name_fail_tryagain));
                }
            };
            // A null orderJson is replaced by an empty object so that isPay can be added; the flag
            // is stored as the string "true" and is set only on this path.
            if (orderJson == null) {
                orderJson = new JSONObject();
            }
            try {
                orderJson.put("isPay", "true");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            verifyAccount(mContext, isVerify, orderJson, listener);
        }
    }

}
