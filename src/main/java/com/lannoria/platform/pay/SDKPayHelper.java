/*
 * Runs one third-party SDK payment from SDK choice to launch. pay() looks up the SDK name for
 * mPayType in the config alias map and falls back to the configured default SDK when that name is
 * not available. It fetches payment details from the server when no paymentId is known yet, runs
 * the real-name check and copies the details into the pay type. showPayTips then either launches
 * the SDK at once or shows a two-option dialog, the platform dialog or the game's dialog. A
 * primary and a "2nd" pay type and SDK name sit in parallel fields, and each step's isPay2nd flag
 * picks the pair it uses.
 */
package com.lannoria.platform.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.lannoria.common.view.ZGProgressDialog;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.model.pay.SDKPayInfo;
import com.lannoria.platform.model.pay.SDKPayType;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import org.json.JSONObject;

@Keep
public class SDKPayHelper extends PayHelper {

    /**
     * Primary pay type given to the constructor; buildPay later fills its paymentId, tips type and
     * other server fields in place.
     */
    SDKPayType    mPayType;
    /**
     * Set by pay() from the alias map, keyed by the pay type's numeric type; replaced by the
     * default SDK name when isAvailable fails.
     */
    String      mSdkName;
    /**
     * Second pair, created in showPayTips just before the two-option dialog for the default SDK;
     * pay(true) and every isPay2nd branch read it.
     */
    SDKPayType mPayType2nd;
    String mSdkName2nd;

    public SDKPayHelper(Context context, ZGPayInfo payInfo, IPluginCallback callback, SDKPayType payType) {
        super(context, payInfo, callback);
        mPayType = payType;
    }

    public SDKPayHelper(Context context, ZGPayObject payObject, IPluginCallback callback, SDKPayType payType) {
        super(context, payObject, callback);
        mPayType = payType;
    }

    @Override
    public void payAfterUi() {
        show3rdSDK();
    }

    public void pay() {
        // The lookup must come before pay(false) because isAvailable reads mSdkName; a missing
        // alias leaves it null, which counts as unavailable and forces the default SDK.
        mSdkName = ZGBaseConfigHelper.getInstance().getSDKConfig().getPayTypeAlias().get(mPayType.getPayType());
        pay(false);
    }
    private void pay(final boolean isPay2nd){
        SDKPayType payType;
        String sdkName;
        if (isPay2nd){
           sdkName = mSdkName2nd;
        }else {
            sdkName = mSdkName;
        }
        if (isPay2nd){
            payType = mPayType2nd;
        }else {
            payType = mPayType;
        }
        // When not available, both the SDK name and the pay type's numeric type switch to the
        // default SDK, and the matching field is updated so later steps use that SDK. Example:
        // alias absent, mSdkName null, isAvailable false, sdkName becomes getPayDefault().
        boolean isAvailable = isAvailable();
        if(!isAvailable) {
            sdkName = ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault();
            payType.setPayType(new ThirdSdkDispatcher(sdkName).getType());
            if (isPay2nd){
                mSdkName2nd   = sdkName;
            }else {
                mSdkName   = sdkName;
            }
        }
        // The server round trip is skipped only if the SDK was available and the pay type already
        // has a paymentId; after a fallback to the default SDK the details are always fetched.
        if (isAvailable && !TextUtils.isEmpty(payType.getPaymentId())) {
            showPayTips(isPay2nd);
        } else {
            // Final copy so buildPay in the anonymous callback writes into the same SDKPayType
            // object held in mPayType or mPayType2nd, which showPayTips and show3rdSDK read later.
            final SDKPayType finalPayType1 = payType;
            new RequestApi().getPayInfo(
                    mPayObject.getPayInfo(),
                    payType.getPayType(),
                    new IRequestCallback() {

                        @Override
                        public <T> void onFinished(T sdkPayInfo, JSONObject orderObj) {
                            if (sdkPayInfo != null)
                                ZGLog.i("ZGPAY", "SDKPayHelper getPayInfo request getPayInfo onFinished  data:" + sdkPayInfo.toString());
                            else
                                ZGLog.e("ZGPAY", "SDKPayHelper getPayInfo request getPayInfo onFinished  data is null");
                            // A null result logged above is reported to the caller as
                            // SDK_PAY_FAILURE.
                            if (sdkPayInfo == null) {
                                mCallback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, "pay info is null");
                                return;
                            }
                            // The generic result is cast to SDKPayInfo; its idVerify value picks
                            // the real-name path in judgePayCondition.
                            final SDKPayInfo info = (SDKPayInfo) sdkPayInfo;
                            SDKPayUtils.judgePayCondition(mContext, info.getIdVerify(), null, new IPluginCallback() {

                                @Override
                                public void onFinished(ZGErrorCode code, String data) {
                                    // Only SUCCEED continues to the tips step; any other code is
                                    // passed to mCallback.
                                    if (code == ZGErrorCode.SUCCEED) {
                                        buildPay(info);
                                    } else {
                                        mCallback.onFinished(code, data);
                                    }
                                }
                            });
                        }

                        private void buildPay(SDKPayInfo info) {
                            // A zero pay type or a null payInfo from the server keeps the existing
                            // value; the remaining fields are overwritten even when the server
                            // leaves them empty.
                            if (info.getPayType() != 0) {
                                finalPayType1.setPayType(info.getPayType());
                            }
                            if (info.getPayInfo() != null) {
                                finalPayType1.setPayInfo(info.getPayInfo());
                            }
                            finalPayType1.setConfirm(info.isConfirm());
                            finalPayType1.setPaymentId(info.getPaymentId());
                            finalPayType1.setTipsType(info.getTipsType());
                            finalPayType1.setPayBtn(info.getPayBtn());
                            finalPayType1.setPayByName(info.getPayByName());
                            showPayTips(isPay2nd);
                        }

                        @Override
                        public void onError(String error) {
                            ZGLog.e("ZGPAY", "SDKPayHelper getPayInfo request getPayInfo onError  error:" + error);
                            // A request error ends the flow with SDK_PAY_FAILURE and the error
                            // text; no dialog or SDK is opened.
                            mCallback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, error);
                        }
                    },
                    mContext,
                    ZGProgressDialog.TextStyle.IsLoading);
        }
    }

    /**
     * 判断当前的第三方SDK是否可用
     */
    private boolean isAvailable() {
        // An SDK counts as available when its name equals the default SDK or occurs anywhere in
        // the support string. The check is a substring match, so a support value "ABCD" also
        // accepts the name "BC".
        if (TextUtils.isEmpty(mSdkName)) {
            return false;
        }

        String payDefault          = ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault();
        String payAdapterSupportSdkName = ZGBaseConfigHelper.getInstance().getBaseInfo().getPaySupport();
        boolean isNeedEnable        = mSdkName.equals(payDefault);
        boolean isAssetsEnable      =!TextUtils.isEmpty(payAdapterSupportSdkName)
                                    && (payAdapterSupportSdkName.indexOf(mSdkName) > -1);

        return isNeedEnable || isAssetsEnable;
    }

    /**
     * 判断是否打开支付Tips，不需要时直接拉起第三方计费点
     */
    private void showPayTips(boolean isPay2nd) {
        // A non-empty pay-by name from the server is stored on the pay object and as the extra key
        // third_popup_type, and it also forces a direct launch below.
        boolean thirdNameByExt = !TextUtils.isEmpty(mPayType.getPayByName());
        if (thirdNameByExt) {
            mPayObject.setThirdPopUpType(mPayType.getPayByName());

            // 记录第三方弹窗类型
            mPayObject.getPayInfo().addExtraKV("third_popup_type", mPayType.getPayByName());
        }
        // 运营商展示且系统版本高于11时不显示支付tips
        boolean carrirShow = (mPayType.isCarrirShow() && Build.VERSION.SDK_INT > 11);
        // Stored in the inherited isMMCheck field; it is true only when the SDK name resolves to
        // one of two fixed names and the channel code matches one of two fixed values.
        isMMCheck = isMMOfficial(isPay2nd);
        Object egame = mPayObject.getPayInfo().getExtra().get("personalized");
        // Boolean.valueOf on the extra's string treats every value other than "true", case
        // ignored, as false; a missing extra is false.
        boolean isPersonalized = egame != null ? Boolean.valueOf(egame.toString()) : false;
        // Any one of these launches the SDK without tips: tips type in the custom list, an earlier
        // dialog already shown, a pay-by name, no confirm request outside the official channel,
        // pay type 420, or the carrier flag on API level above 11.
        if (isSDKUnwanted(isPay2nd)
                || mPayObject.isAfterFirstPay()
                || thirdNameByExt
                || (!mPayType.isConfirm() && !isMMCheck)
                || isCustomEgame(isPay2nd)
                || carrirShow) {
            show3rdSDK(isPay2nd);
        } else {
            // If pay selection is on and the pay type differs from the default SDK's type, a
            // second option for the default SDK is prepared and offered next to the primary one.
            if (ZGBaseConfigHelper.getInstance().getBaseInfo().isPaySelect()
                    && SDKPayUtils.isPaySelectNecessary(mPayObject.getPayInfo(), mPayType.getPayType())) {
                mSdkName2nd = ZGBaseConfigHelper.getInstance().getBaseInfo().getPayDefault();
                mPayType2nd = new SDKPayType();
                mPayType2nd.setPayType(new ThirdSdkDispatcher(mSdkName2nd ).getType());
                showTwoPayDialog("短信支付",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        payAfterUi();
                                    }
                                },
                                SDKPayUtils.getButtonText(mSdkName2nd ),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The second button runs the full pay flow again for the
                                        // second pair, including the availability check and the
                                        // details request.
                                        pay(true);
                                    }
                                },
                                new IZGCallback() {

                                    @Override
                                    public void onFinished(String data) {
                                        ZGLog.i("ZGPAY", "SDKPayHelper pay  showTwoPayDialog  onFinished:" + data);
                                        // Closing the dialog cancels through the primary pair,
                                        // since false is passed whichever option was shown.
                                        cacle3rdSDK(false);
                                    }

                                    @Override
                                    public void onError(ZGErrorCode code, String data) {
                                        ZGLog.i("ZGPAY", "SDKPayHelper pay  showTwoPayDialog  onError ZGErrorCode:" + code + ";  data:" + data);
                                    }
                                });
                // Flags the pay object so the next showPayTips call, such as the one inside
                // pay(true), launches directly instead of showing this dialog again.
                mPayObject.setAfterFirstPay(true);
            } else if (isMMCheck || !isPersonalized || mCustomPayUI == null) {

                // The platform dialog is used unless the payment is personalized, a custom pay UI
                // is set and the official channel check failed; only then is the game's dialog
                // shown.
                showPlatDialog(mPayType,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payAfterUi();
                            }
                        },
                        new IZGCallback() {
                            @Override
                            public void onFinished(String data) {
                                ZGLog.i("ZGPAY", "SDKPayHelper pay  showPlatDialog  onFinished:" + data);
                                cacle3rdSDK(false);
                            }

                            @Override
                            public void onError(ZGErrorCode code, String data) {
                                ZGLog.i("ZGPAY", "SDKPayHelper pay  showPlatDialog onError ZGErrorCode:" + code + ";  data:" + data);
                            }
                        });
            } else {
                // Registers this helper in the shared map under the paymentId, so the game's
                // dialog flow can find it by that id.
                ZGSDKForLannoRia.getPayHelpers().put(mPayType.getPaymentId(), this);
                showGameDialog(mPayType, isPay2nd ? mSdkName2nd :mSdkName);
            }
        }
    }


    /**
     * 判断计费点的tips类型是否在自定义配置中
     */
    private boolean isSupportTips(boolean isPay2nd) {
        SDKPayType payType;
        if (isPay2nd){
            payType = mPayType2nd;
        }else {
            payType = mPayType;
        }
        // The custom list is a comma-separated string of integers; Integer.parseInt throws
        // NumberFormatException for any entry that is not a plain number, such as " 2" in "1, 2".
        String superMarketType = ZGBaseConfigHelper.getInstance().getSDKConfig().getTipsTypeCustom(payType.getPayType());
        if (!TextUtils.isEmpty(superMarketType)) {
            String[] temps = superMarketType.split(",");
            for (int i = 0; i < temps.length; i++) {
                int type = Integer.parseInt(temps[i]);
                if (payType.getTipsType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSDKUnwanted(boolean isPay2nd) {
        // True when the primary pay type has a non-zero tips type that is in the custom list for
        // the selected pair's type, and the official channel check fails.
        return mPayType.getTipsType() != 0 && isSupportTips(isPay2nd) && !isMMOfficial(isPay2nd);
    }

    /**
     * 判断是否是移动MM的官方渠道
     */
    private boolean isMMOfficial(boolean isPay2nd) {
        if (ZGSDKForLannoRia.getAppExtInfo().get("channel") == null) {
            return false;
        }
        String channel = ZGSDKForLannoRia.getAppExtInfo().get("channel").toString();
        String anzhiCode = "";

        // The code is the text after the last dot; with no dot lastIndexOf gives -1 and the whole
        // channel is used, and a channel ending in a dot gives an empty code.
        int lastPos = channel.lastIndexOf(".");
        if (lastPos < (channel.length() - 1)) {
            anzhiCode = channel.substring(lastPos + 1);
        }
       String sdkName = isPay2nd?mSdkName2nd:mSdkName;
        boolean is3rdSDKEnable = false;
        if (!TextUtils.isEmpty(sdkName)) {
            if (sdkName.equalsIgnoreCase("MM_SMS")
                    || sdkName.equalsIgnoreCase("MM")) {
                is3rdSDKEnable = true;
            } else {
                // Names that are not direct matches go through the SDK name adapter, and the
                // adapted name is checked against the same two names.
                String adapterSDKName = ZGBaseConfigHelper.getInstance().getSDKNameAdapter().get(sdkName);
                if (!TextUtils.isEmpty(adapterSDKName)
                        && (adapterSDKName.equalsIgnoreCase("MM_SMS")
                        || adapterSDKName.equalsIgnoreCase("MM"))) {
                    is3rdSDKEnable = true;
                }
            }

        }

        // Both must hold: the SDK resolves to one of the two names, and the channel code is one of
        // the two fixed values.
        if (is3rdSDKEnable) {
            if (!TextUtils.isEmpty(anzhiCode) && (anzhiCode.equals("0000000000") || anzhiCode.equals("000000000000"))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * @Name:拉起第三方计费点
     * @Description:拉起第三方计费点
     */
    public void show3rdSDK() {
        show3rdSDK(false);
    }

    // 判断是否是自定义egame计费点
    private boolean isCustomEgame(boolean isPay2nd) {
        SDKPayType payType;
        if (isPay2nd){
            payType = mPayType2nd;
        }else {
            payType = mPayType;
        }
        // Pay types equal to 420 skip the tips dialog in showPayTips.
        return payType.getPayType() == 420;
    }

    private void show3rdSDK(boolean isPay2nd){
        SDKPayType payType;
        if (isPay2nd){
            payType = mPayType2nd;
        }else {
            payType = mPayType;
        }
        String sdkName = isPay2nd ? mSdkName2nd :mSdkName;
        // The server is told the SDK launch is starting only while a network connection exists;
        // without one the launch goes on without this notice.
        if (AndroidUtils.isConnected(mContext)) {
            new RequestApi().notifyPayResult(mPayObject.getPayInfo(),
                    payType.getPayType(), payType.getPaymentId(),
                    ZGErrorCode.SDK_PAY.getCode(), null);
        }
        int isOffline = payType.getIsOffline();//判断是否是离线支付
        // Offline product data is saved before the dispatcher starts the SDK.
        saveProductInfo(ZGSDK.getInstance().getContext(), payType.getPaymentId(), isOffline);

        // mCallback goes straight to the dispatcher, so the SDK's result reaches the caller
        // without passing through this class.
        new ThirdSdkDispatcher(sdkName).pay(mContext, mCallback, payType.getPayInfo(), payType.getPaymentId(), mPayObject);

    }

    /**
     * 保存相关离线支付信息
     */
    private void saveProductInfo(Context context, String paymentId, int isOffline) {
        // 离线支付时，若sharedPreferences中存有道具信息，则改以paymentId为键保存，
        // 否则清除暂存的道具信息
        ZGLog.e("mingyu","isOffline："+ isOffline);
        // Only isOffline 1 counts as offline; any other value, 0 included, clears the stored
        // product and resets the offline flag.
        if (isOffline == 1) {
            ZGSDK.getInstance().setIsOffline(true);
            //获取shared值
            if (!TextUtils.isEmpty(paymentId) && context != null) {
                // The product JSON moves from the shared key zg_productJson to a key equal to the
                // paymentId, which gives each offline payment its own copy and empties the shared
                // slot.
                SharedPreferences sharedPreferences = context.getSharedPreferences("ZG_PAY_PRODUCT_JSON", Context.MODE_PRIVATE);
                String productJson = sharedPreferences.getString("zg_productJson", null);
                if (!TextUtils.isEmpty(productJson)) {
                    ZGLog.e("mingyu","存储的道具信息："+ productJson);
                    ZGSDK.getInstance().setPaymentId(paymentId);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("zg_productJson");
                    editor.putString(paymentId, productJson);
                    // commit writes synchronously, so the move is stored before the SDK is
                    // launched.
                    editor.commit();
                } else {
                    clearProductInfo(context);
                }

            } else {
                clearProductInfo(context);
            }
        } else {
            ZGSDK.getInstance().setIsOffline(false);
            clearProductInfo(context);
        }
    }

    private void clearProductInfo(Context context) {
        if (context != null) {
            // Only the shared key is removed; copies already stored under paymentId keys stay.
            SharedPreferences sharedPreferences = context.getSharedPreferences("ZG_PAY_PRODUCT_JSON", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("zg_productJson");
            editor.commit();
        }
    }

    /**
     * 取消计费点支付
     */
    public void cacle3rdSDK(boolean isPay2nd) {
        SDKPayType payType;
        if (isPay2nd){
            payType = mPayType2nd;
        }else {
            payType = mPayType;
        }
        String sdkName = isPay2nd ? mSdkName2nd :mSdkName;
        // Cancel goes to the SDK of the chosen pair, with that pair's pay info and the pay
        // object's order info.
        new ThirdSdkDispatcher(sdkName).pay2Cancle(mContext, mCallback, payType.getPayInfo(), payType.getPaymentId(),mPayObject.getPayInfo());
    }

    public SDKPayType getPayType() {
        return mPayType;
    }

}
