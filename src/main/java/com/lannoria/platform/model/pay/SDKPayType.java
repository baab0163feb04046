/*
 * Carries a mobile payment response: popup and payment style, carrier, channel ids, SMS and H5
 * content, display flags and a list of payInfo objects. Gson fills payInfo as a list of
 * JsonObjects. getPayInfo converts only the first element into a cached org.json JSONObject,
 * decoding a base64 payCode and adding tipsType. isShowConfirm and isCarrirShow compare their int
 * flags with 1. Parcelling flattens payInfo to a JSON string and the cancel-popup boolean to an
 * int, and the Parcel constructor restores fields in the same order.
 */
package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.melrevo.annotation.Keep;
import com.melrevo.security.Base64Utils;
import com.melrevo.utils.JSONUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 手游支付返回
 *
 */
@Keep
public class SDKPayType implements Parcelable {
    @SerializedName(FIELD_POP_TYPE)
    private int mPopType;   //弹窗类型：        1:系统弹窗 2:sdk自己的弹窗
    @SerializedName(FIELD_RET)
    private int mRet; //支付执行的结果     0：失败 1：成功
    @SerializedName(FIELD_PAY_STYLE)
    private int mPayStyle;  //支付方式       10:支付宝 20:微信 30:计费短信 40:话费  80:云闪   170:华为支付
    @SerializedName(FIELD_CARRIER)
    private String mCarrier;    //运营商类型,移动话费时取值      mobile:移动,  unicom:联通,telecom:电信
    @SerializedName(FIELD_PAYMENT_ID)
    private String mPaymentId;  //渠道ID
    @SerializedName(FIELD_PAY_TYPE)
    private int mPayType;   //方式ID
    @SerializedName(FIELD_XMSG)
    private String mXmsg;   //计费短信内容,自定义短信支付时取该字段
    @SerializedName(FIELD_HTML_MSG)
    private String mHtmlMsg;    //用于跳转的 h5页面
    /**
     * Only index 0 of this list is read, and only by getPayInfo; later elements are ignored.
     */
    @SerializedName(FIELD_PAY_INFO)
    private List<JsonObject> mPayInfos; //中间商服务返回的内容
    private JSONObject mPayInfo;    //中间商服务返回的内容
    @SerializedName(FIELD_CONFIRM)
    private boolean mConfirm;   //移动支付咪咕支付的确认
    @SerializedName(FIELD_TIPS_TYPE)
    private int mTipsType;  //是否支持自定义短信
    @SerializedName(FIELD_PAY_TIP)
    private String mPayTip;  //支付页面中间的提示文案
    /**
     * Travels through the parcel as an int, with true written as 1 and false as 0.
     */
    @SerializedName(FIELD_PAY_CANCEL_POPUP)
    private boolean mPayCancelPopUp;   //非计费短信退出支付页面是否弹出弹窗 是: true  否：false
    
    @SerializedName(FIELD_PAY_BTN)
    private int mPayBtn;    //0不支付 1支持支付
    
    @SerializedName(FIELD_PAY_BY_NAME)
    private String mPayByName;  //默认 ”支持支付方式“
    
    @SerializedName(FIELD_SHOW_CONFIRM)
    private int mShowConfirm;   //是否弹确认流程
    
    @SerializedName(FIELD_CARRIR_SHOW)
    private int mCarrirShow;    //三网是否显示（是否显示会有剩余额度信息）
    
    @SerializedName(FIELD_IS_OFFLINE)
    private int mIsOffline;     //是否是线下充值
    
    @SerializedName(FIELD_ID_VERIFY) // 身份验证开关
    private int mIdVerify;  // 0:开，1:关；default:0开;

    private final static String FIELD_POP_TYPE = "popType";
    private final static String FIELD_RET = "ret";
    private final static String FIELD_PAY_STYLE = "payStyle";
    private final static String FIELD_CARRIER = "carrier";
    private final static String FIELD_PAYMENT_ID = "paymentId";
    private final static String FIELD_PAY_TYPE = "payType";
    private final static String FIELD_XMSG = "xmsg";
    private final static String FIELD_PAY_INFO = "payInfo";
    private final static String FIELD_CONFIRM = "confirm";
    private final static String FIELD_TIPS_TYPE = "tipsType";
    private final static String FIELD_HTML_MSG = "htmlMsg";
    private final static String FIELD_PAY_TIP = "payTip";
    private final static String FIELD_PAY_CANCEL_POPUP = "payCancelPopup";
    private final static String FIELD_PAY_BTN = "payBtn";
    private final static String FIELD_PAY_BY_NAME = "payByName";
    private final static String FIELD_SHOW_CONFIRM = "showConfirm";
    private final static String FIELD_CARRIR_SHOW = "carrirShow";
    private final static String FIELD_IS_OFFLINE = "isoffline";
    private final static String FIELD_ID_VERIFY = "idVerify";

    public SDKPayType() {
    }

    public void setPopType(int popType) {
        this.mPopType = popType;
    }

    public int getPopType() {
        return mPopType;
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public int getRet() {
        return mRet;
    }

    public void setPayStyle(int payStyle) {
        this.mPayStyle = payStyle;
    }

    public int getPayStyle() {
        return mPayStyle;
    }

    public void setCarrier(String carrier) {
        this.mCarrier = carrier;
    }

    public String getCarrier() {
        return mCarrier;
    }

    public void setPaymentId(String paymentId) {
        this.mPaymentId = paymentId;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayInfo(JSONObject payInfo) {
        this.mPayInfo = payInfo;
    }

    /**
     * Needs a non-empty list. With a null or empty list the result stays null unless setPayInfo or
     * the Parcel constructor already set it. Example: [{"enc":"base64","payCode":<encoded>},
     * {...}] with tipsType 3 yields {"payCode":<decoded text>,"tipsType":3}, and the second
     * element is never looked at.
     */
    public JSONObject getPayInfo() {
        if (mPayInfo == null && mPayInfos != null && mPayInfos.size() > 0) {
            mPayInfo = JSONUtils.string2JSON(mPayInfos.get(0).toString());
            // Only enc equal to exactly "base64" triggers decoding. enc is then removed so the
            // cached object no longer marks payCode as encoded.
            if(mPayInfo != null && "base64".equals(mPayInfo.opt("enc"))){
                try {
                    // new String(byte[]) decodes the bytes with the platform default charset.
                    String payCode = new String(Base64Utils.decode(mPayInfo.optString("payCode")));
                    mPayInfo.put("payCode", payCode);
                    mPayInfo.remove("enc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A tipsType of 0 counts as unset and leaves payInfo untouched.
            if(mTipsType != 0){
                try {
                    mPayInfo.put(FIELD_TIPS_TYPE, mTipsType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mPayInfo;
    }

    public String getXmsg() {
        return mXmsg;
    }

    public void setXmsg(String xmsg) {
        this.mXmsg = xmsg;
    }

    public String getHtmlMsg() {
        return mHtmlMsg;
    }

    public void setHtmlMsg(String htmlMsg) {
        this.mHtmlMsg = htmlMsg;
    }

    public void setConfirm(boolean confirm) {
        this.mConfirm = confirm;
    }

    public boolean isConfirm() {
        return mConfirm;
    }

    public int getTipsType() {
        return mTipsType;
    }

    public void setTipsType(int tipsType) {
        this.mTipsType = tipsType;
    }

    public String getPayTip() {
        return mPayTip;
    }

    public void setPayTip(String payTip) {
        this.mPayTip = payTip;
    }
    
    public boolean isPayCancelPopUp() {
        return mPayCancelPopUp;
    }
    
    public void setPayCancelPopUp(boolean popup) {
        this.mPayCancelPopUp = popup;
    }

    public int getPayBtn() {
        return mPayBtn;
    }

    public void setPayBtn(int payBtn) {
        this.mPayBtn = payBtn;
    }
    
    public String getPayByName() {
        return mPayByName;
    }
    
    public void setPayByName(String name) {
        this.mPayByName = name;
    }

    public int getShowConfirm() {
        return mShowConfirm;
    }

    public void setShowConfirm(int showConfirm) {
        this.mShowConfirm = showConfirm;
    }

    /**
     * Only exactly 1 counts as true; 0, 2 or any other value gives false.
     */
    public boolean isShowConfirm(){
        return mShowConfirm == 1;
    }

    public int getCarrirShow() {
        return mCarrirShow;
    }

    public void setCarrirShow(int carrirShow) {
        this.mCarrirShow = carrirShow;
    }

    public int getIsOffline() {
        return mIsOffline;
    }

    public void setIsOffline(int isOffline) {
        this.mIsOffline = isOffline;
    }

    /**
     * Only exactly 1 counts as true; any other value hides the three-carrier display.
     */
    public boolean isCarrirShow(){ return mCarrirShow == 1; }

    public int getIdVerify() {
        return mIdVerify;
    }

    public void setIdVerify(int idVerify) {
        this.mIdVerify = idVerify;
    }

    /**
     * Android locates this static CREATOR by name. createFromParcel delegates to the Parcel
     * constructor, and newArray allocates typed arrays.
     */
    public static final Parcelable.Creator<SDKPayType> CREATOR
            = new Parcelable.Creator<SDKPayType>() {
        public SDKPayType createFromParcel(Parcel in) {
            return new SDKPayType(in);
        }

        public SDKPayType[] newArray(int size) {
            return new SDKPayType[size];
        }
    };

    /**
     * Reads in writeToParcel's order: popType, ret, payStyle, carrier, paymentId, payType, xmsg,
     * htmlMsg, payInfo string, tipsType, payTip, cancel popup, payBtn, payByName, showConfirm,
     * carrirShow, isOffline, idVerify. One mismatch shifts every later field.
     */
    public SDKPayType(Parcel in) {
        mPopType = in.readInt();
        mRet = in.readInt();
        mPayStyle = in.readInt();
        mCarrier = in.readString();
        mPaymentId = in.readString();
        mPayType = in.readInt();
        mXmsg = in.readString();
        mHtmlMsg = in.readString();
        mPayInfo = JSONUtils.string2JSON(in.readString());
        mTipsType = in.readInt();
        mPayTip = in.readString();
        // Rebuilds the boolean from its int form: 1 gives true, and anything else gives false.
        mPayCancelPopUp = in.readInt() == 1;
        mPayBtn = in.readInt();
        mPayByName = in.readString();
        mShowConfirm = in.readInt();
        mCarrirShow = in.readInt();
        mIsOffline = in.readInt();
        mIdVerify = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mPopType);
        out.writeInt(mRet);
        out.writeInt(mPayStyle);
        out.writeString(mCarrier);
        out.writeString(mPaymentId);
        out.writeInt(mPayType);
        out.writeString(mXmsg);
        out.writeString(mHtmlMsg);
        // Calls getPayInfo instead of reading the field, so an instance built by Gson converts its
        // list first. A side effect is that the converted result is cached on this instance.
        if (getPayInfo() != null) {
            out.writeString(mPayInfo.toString());
        }
        out.writeInt(mTipsType);
        out.writeString(mPayTip);
        // Encodes the boolean as 1 or 0, matching the == 1 check in the Parcel constructor.
        out.writeInt(mPayCancelPopUp ? 1 : 0);
        out.writeInt(mPayBtn);
        out.writeString(mPayByName);
        out.writeInt(mShowConfirm);
        out.writeInt(mCarrirShow);
        out.writeInt(mIsOffline);
        out.writeInt(mIdVerify);
    }
}
