/*
 * Builds the payment confirmation dialogs and hands pay-method data to a custom pay screen, for
 * subclasses that run the actual payment through payAfterUi. Each show method picks a tip type,
 * builds a spanned message from the pay info in mPayObject and the shared config, and opens a
 * ZGDialog whose neutral button runs the caller's listener. Cancelling any of these dialogs first
 * calls the caller's IZGCallback and then reports DIALOG_PAY_CANCEL through mCallback.
 * showGameDialog instead serializes the pay type to JSON, and shows nothing unless setCustomPayUI
 * was called first.
 */
package com.lannoria.platform.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.lannoria.common.view.ZGDialog;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.platform.model.init.ZGSDKSwitchInfo;
import com.lannoria.platform.model.pay.SDKPayType;
import com.lannoria.platform.model.pay.SMSPayType;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.R;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.melrevo.log.ZGLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayHelper {

    protected Context mContext;

    /**
     * Read only by buildPayBtn; when true, every dialog button gets the cy_dialog_button3 text,
     * whatever the pay type asks for.
     */
    protected boolean isMMCheck;

    protected ZGPayObject mPayObject;

    protected IPluginCallback mCallback;

    /**
     * Null until setCustomPayUI is called, and while null showGameDialog does nothing.
     */
    protected ICustomPayUI mCustomPayUI;

    /**
     * Wraps the raw pay info in a new ZGPayObject, while the other constructor takes an existing
     * one as given.
     */
    protected PayHelper(Context mContext, ZGPayInfo payInfo, IPluginCallback callback) {
        this.mContext = mContext;
        this.mPayObject = new ZGPayObject(payInfo);
        this.mCallback = callback;
    }

    protected PayHelper(Context mContext, ZGPayObject callback, IPluginCallback pluginCallback) {
        this.mContext = mContext;
        this.mPayObject = callback;
        this.mCallback = pluginCallback;
    }

    public abstract void payAfterUi();

    protected void setCustomPayUI(ICustomPayUI customPayUI) {
        this.mCustomPayUI = customPayUI;
    }

    /**
     * Only SDKPayType and SMSPayType targets fill the fields, and any other type sends payType 0
     * and payBtn 0 with no text. putOpt leaves out keys whose value is null, so descr, descr1 and
     * recommendPay appear only when set, and recommendPay is only ever set for SDKPayType. A
     * JSONException is only printed, and then onShow is not called.
     */
    protected <T> void showGameDialog(T target, String payTypeName) {
        try {
            JSONObject json = new JSONObject();
            int payType = 0;
            Spanned descr1 = null;
            String descr = null, paymentId = null, recommendPay = null;
            int payBtn = 0;
            if (target instanceof SDKPayType) {
                SDKPayType sdkPayType = (SDKPayType) target;
                payType = sdkPayType.getPayType();
                paymentId = sdkPayType.getPaymentId();
                descr = sdkPayType.getXmsg();
                descr1 = TextUtils.isEmpty(sdkPayType.getHtmlMsg()) ? null : Html
                        .fromHtml(sdkPayType.getHtmlMsg());
                JSONObject extend = sdkPayType.getPayInfo();
                recommendPay = (extend == null) ? null : extend.optString("recommendPay");
                payBtn = sdkPayType.getPayBtn();

            } else if (target instanceof SMSPayType) {
                SMSPayType smsPayType = (SMSPayType) target;
                payType = smsPayType.getPayType();
                paymentId = smsPayType.getPaymentId();
                descr = smsPayType.getXmsg();
                descr1 = TextUtils.isEmpty(smsPayType.getHtmlMsg()) ? null : Html
                        .fromHtml(smsPayType.getHtmlMsg());
                payBtn = smsPayType.getPayBtn();
            }
            json.put("payType", payType);
            json.putOpt("payTypeName", payTypeName);
            json.putOpt("descr", descr);
            json.putOpt("descr1", descr1);
            json.putOpt("recommendPay", recommendPay);
            json.putOpt("payBtn", payBtn);
            if (mCustomPayUI != null) {
                mCustomPayUI.onShow(paymentId, json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tip code 1 is for SMS, 2 for SDK without a pay tip, 4 for SDK with a pay tip, and 3 for
     * ZGUserInfo, which shows its plat coin as formatted text. Other payType classes open no
     * dialog.
     */
    protected <T> void showPlatDialog(T payType, View.OnClickListener listener, IZGCallback callback) {

        if (payType instanceof SMSPayType) {
            SMSPayType smsPayType = (SMSPayType) payType;
            String msg = smsPayType.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                msg = msg.replaceAll(",", "，");
            }

            buildPayDialog(payType, 1, buildPayTips(1, smsPayType.getMsg()), null,
                    listener, buildOnCancelListener(callback));

        } else if (payType instanceof SDKPayType) {
            String payTips = ((SDKPayType) payType).getPayTip();
            if (TextUtils.isEmpty(payTips)) {
                buildPayDialog(payType, 2, buildPayTips(2, null), null,
                        listener, buildOnCancelListener(callback));
            } else {
                // The dialog is first built with the raw payTips text, then its contentPanel text
                // is replaced with payTips Base64-decoded and rendered as HTML. This needs the
                // shown dialog to contain a TextView with id contentPanel.
                AlertDialog dialog = buildPayDialog(payType, 4,
                        new SpannableStringBuilder(payTips), null, listener, buildOnCancelListener(callback));
                TextView contentPanel = (TextView) dialog.findViewById(R.id.contentPanel);
                contentPanel.setText(Html.fromHtml(new String(Base64.decode(payTips, Base64.DEFAULT))));
            }


        } else if (payType instanceof ZGUserInfo) {
            buildPayDialog(payType, 3, buildPayTips(3, formatPrice(((ZGUserInfo) payType).getPlatCoin())), null,
                    listener, buildOnCancelListener(callback));
        }
    }

    /**
     * Uses the tip type 2 message with two buttons and opens through showGame, not through the
     * configured dialog style.
     */
    protected void showTwoPayDialog(CharSequence title, View.OnClickListener listener,
                                    CharSequence title2, View.OnClickListener listener2, IZGCallback callback) {
        new ZGDialog.Builder(mContext)
                .setMessage(buildPayTips(2, null))
                .setPositiveButton(title, listener)
                .setNegativeButton(title2, listener2)
                .setOnCancelListener(buildOnCancelListener(callback))
                .showGame();
    }

    private <T> AlertDialog buildPayDialog(T payType, int tip, SpannableStringBuilder message,
                                           CharSequence child, View.OnClickListener listener, DialogInterface.OnCancelListener cancel) {
        // For tip 2 with the cy_dialog_button3 label, the price part of the message is enlarged
        // and coloured before showing.
        String btnText = buildPayBtn(payType);
        if (tip == 2 && btnText.equals(
                mContext.getString(R.string.cy_dialog_button3))) {
            setSDKPayPriceSize(message);
        }
        return new ZGDialog.Builder(mContext)
                .setMessage(message)
                .setNeutralButton(btnText, listener)
                .setOnCancelListener(cancel)
                .showStyle(ZGBaseConfigHelper.getInstance().getBaseInfo().getDialogStyle());
    }

    private <T> String buildPayBtn(T payType) {
        if (isMMCheck) {
            return mContext.getString(R.string.cy_dialog_button3);
        }
        int payBtn = 0;
        if (payType instanceof SMSPayType) {
            payBtn = ((SMSPayType) payType).getPayBtn();
        } else if (payType instanceof SDKPayType) {
            payBtn = ((SDKPayType) payType).getPayBtn();
        }
        ZGSDKSwitchInfo sdkSwitchInfo = ZGBaseConfigHelper.getInstance()
                .getSDKSwitch();
        // Since && binds tighter than ||, this reads (payBtn 0 and the global switch payBtn is 1)
        // or payBtn 1. For example, payBtn 0 with no switch info falls through to the
        // cy_dialog_button1 text.
        if (payBtn == 0 && sdkSwitchInfo != null && sdkSwitchInfo.getPayBtn() == 1 || payBtn == 1) {
            return mContext.getString(R.string.cy_dialog_button3);

        } else if (payBtn == 2) {
            return mContext.getString(R.string.cy_dialog_button1);
        } else {
            return mContext.getString(R.string.cy_dialog_button1);
        }

    }

    private DialogInterface.OnCancelListener buildOnCancelListener(final IZGCallback cancelListener) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The caller's callback runs before the SDK-level cancel report, and it may be
                // null.
                if (cancelListener != null) {
                    cancelListener.onFinished(null);
                }
                onPayCancel();
            }
        };
    }

    public void onPayCancel() {
        ZGLog.i("ZGPAY", "PayHelper onPayCancel ");
        // Requires mCallback to be non-null, since both constructors store it unchecked.
        mCallback.onFinished(ZGErrorCode.DIALOG_PAY_CANCEL, null);
    }

    private SpannableStringBuilder buildPayTips(int tip, String smsPayDesc) {
        StringBuilder text = new StringBuilder();
        // The goods note from the pay info extras is placed before the tip text when it is
        // non-empty. Any non-null value is turned into text with String.valueOf.
        Object goodsNote = mPayObject.getPayInfo().getExtra().get("note");
        String note = "";
        if (goodsNote != null) {
            note = String.valueOf(goodsNote);
        }
        if (!TextUtils.isEmpty(note)) {
            text.append(note);
        }
        String goodsName = mPayObject.getPayInfo().getGoodsdesc();
        String price = formatPrice(Double.valueOf(mPayObject.getPayInfo().getPrice()));
        String phoneNum = "";
        String tips = null;
        String cyPhone = ZGBaseConfigHelper.getInstance().getBaseInfo().getCustomerServiceTelephone();
        switch (tip) {
            case 1:
                try {
                    // Takes the 12 characters starting at the first "400-" in the SMS text as the
                    // phone number to link. If there is no "400-", or the text is too short or
                    // null, substring throws and the number stays empty.
                    phoneNum = smsPayDesc.substring(smsPayDesc.indexOf("400-"),
                            smsPayDesc.indexOf("400-") + 12);

                } catch (Exception e) {
                    phoneNum = "";
                }

                tips = String.format(mContext.getString(R.string.cy_sms_pay_tips),
                        goodsName, price, smsPayDesc);
                break;
            case 2:
                phoneNum = cyPhone;
                tips = String.format(
                        mContext.getString(R.string.cy_sdk_pay_tips),
                        goodsName, price, cyPhone);
                break;
            case 3:
                phoneNum = cyPhone;
                tips = String
                        .format(mContext.getString(R.string.cy_exchange_tips),
                                goodsName, formatPrice(Double.valueOf(mPayObject.getPayInfo().getPrice()).doubleValue() * 100),
                                cyPhone, smsPayDesc);
                break;
            default:
                break;
        }
        // For a tip code outside 1 to 3, tips is still null and StringBuilder appends the text
        // "null".
        text.append(tips);
        return buildSpanTips(text.toString(), phoneNum, goodsName);
    }

    @SuppressLint("DefaultLocale")
    private String formatPrice(double value) {
        String str = String.format("%.2f", value);
        // Trims trailing zeros and then a bare dot from the two-decimal form. For example, 12.50
        // gives "12.50", then "12.5"; 100 gives "100.00", then "100.0", "100." and "100". A value
        // with no dot stops at once, so "100" keeps its zeros.
        while (true) {
            if (str.indexOf(".") > -1 && str.endsWith("0") || str.endsWith(".")) {
                str = str.substring(0, str.length() - 1);
            } else {
                break;
            }
        }
        return str;
    }

    private SpannableStringBuilder buildSpanTips(String text, String phoneNum, String goodsName) {

        SpannableStringBuilder spanText = new SpannableStringBuilder(text);
        // The phone number becomes a tel: link with hyphens removed, so "400-12-34" links to
        // "tel:4001234". The goods name is then coloured green-ish or orange depending on whether
        // the dialog style is 0.
        setSpan(spanText, text, phoneNum, new URLSpan("tel:" + phoneNum.replace("-", "")));
        int dialogStyle = ZGBaseConfigHelper.getInstance().getBaseInfo().getDialogStyle();
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.parseColor(
                (dialogStyle == 0) ? "#ff5bb60b" : "#ffe59206"));
        setSpan(spanText, text, goodsName, foreSpan);
        return spanText;
    }

    private void setSpan(SpannableStringBuilder spanText, String text, String phoneNum, Object spanObject) {
        // Marks only the first occurrence of the substring, and does nothing when the substring is
        // empty or not found.
        if (!TextUtils.isEmpty(phoneNum)) {
            if (text.indexOf(phoneNum) > -1) {
                spanText.setSpan(spanObject, text.indexOf(phoneNum), text.indexOf(phoneNum)
                        + phoneNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void setSDKPayPriceSize(SpannableStringBuilder message) {
        try {
            String str = message.toString();
            String start = mContext.getString(R.string.cy_pay_desc_start);
            String end = mContext.getString(R.string.cy_pay_desc_end);
            // The span runs from just after the start marker through the end of the end marker.
            // The check skips styling when no end marker follows the start, and any exception is
            // swallowed so the message stays plain.
            int startIndex = str.indexOf(start) + start.length();
            int endIndex = str.indexOf(end, startIndex) + end.length();
            if (endIndex > startIndex && startIndex > 0) {
                // 25 is measured in dip because the second argument is true.
                message.setSpan(new AbsoluteSizeSpan(25, true), startIndex, endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int dialogStyle = ZGBaseConfigHelper.getInstance().getBaseInfo().getDialogStyle();
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor((dialogStyle == 0) ? "#ff5bb60b" : "#ffe59206"));
                message.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
    }

    public ZGPayInfo getPayInfo() {
        return mPayObject.getPayInfo();
    }

    public ZGPayObject getPayObject() {
        return mPayObject;
    }
}
