package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.melrevo.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SMSPayType implements Parcelable {

    private static final String FIELD_EXTRA_FLAG = "extraFlag";
    private static final String FIELD_POP_TYPE = "popType";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_PAY_STYLE = "payStyle";

    private static final String FIELD_IS_MOBILE = "isMobile";
    private static final String FIELD_PAY_INFO = "payInfo";
    private static final String FIELD_CARRIER = "carrier";
    private static final String FIELD_CONFIRM = "confirm";

    private static final String FIELD_XMSG = "xmsg";
    private static final String FIELD_PAYMENT_ID = "paymentId";
    private static final String FIELD_RET = "ret";
    private static final String FIELD_PAY_TYPE = "payType";

    private static final String FIELD_HTML_MSG = "htmlMsg";
    private static final String FIELD_PAY_CANCEL_POPUP = "payCancelPopup";
    private static final String FIELD_PAY_BTN = "payBtn";
    private static final String FIELD_SHOW_CONFIRM = "showConfirm";
    private static final String FIELD_ID_VERIFY = "idVerify";

    @SerializedName("extraFlag")
    private boolean mExtraFlag;
    @SerializedName("popType")
    private int mPopType;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("payStyle")
    private int mPayStyle;
    @SerializedName("isMobile")
    private boolean mIsMobile;
    /**
     * The "payInfo" key maps to a list. When parsed from JSON it can be null if the key is absent,
     * but after unparceling it is always a non-null ArrayList.
     */
    @SerializedName("payInfo")
    private List<SMSPayInfo> mPayInfos;
    @SerializedName("carrier")
    private String mCarrier;
    @SerializedName("confirm")
    private boolean mConfirm;
    @SerializedName("xmsg")
    private String mXmsg;
    @SerializedName("paymentId")
    private String mPaymentId;
    @SerializedName("ret")
    private int mRet;
    @SerializedName("payType")
    private int mPayType;
    @SerializedName("htmlMsg")
    private String mHtmlMsg;
    @SerializedName("payCancelPopup")
    private boolean mPayCancelPopUp;//取消订阅是否使用弹出页
    @SerializedName("payBtn")
    private int mPayBtn;
    /**
     * Only the value 1 is treated as "show" by isShowConfirm. Other non-zero values count as not
     * shown.
     */
    @SerializedName("showConfirm")
    private int mShowConfirm;//是否显示取消订阅输入框(0-不显示1-显示)
    @SerializedName("idVerify")
    private int mIdVerify;//是否需要进行实名认证(0-不需要,1-需要)

    public void setExtraFlag(boolean extraFlag) {
        this.mExtraFlag = extraFlag;
    }

    /**
     * This getter uses the get prefix rather than is, unlike the other boolean accessors. Keep the
     * name if callers rely on it.
     */
    public boolean getExtraFlag() {
        return mExtraFlag;
    }

    public void setPopType(int pop) {
        this.mPopType = pop;
    }

    public int getPopType() {
        return mPopType;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setPayStyle(int paystyle) {
        this.mPayStyle = paystyle;
    }

    public int getPayStyle() {
        return mPayStyle;
    }

    public void setIsMobile(boolean isMobile) {
        this.mIsMobile = isMobile;
    }

    public boolean isIsMobile() {
        return mIsMobile;
    }

    public void setPayInfos(List<SMSPayInfo> payinfo) {
        this.mPayInfos = payinfo;
    }

    public List<SMSPayInfo> getPayInfos() {
        return mPayInfos;
    }

    public void setCarrier(String carrier) {
        this.mCarrier = carrier;
    }

    public String getCarrier() {
        return mCarrier;
    }

    public void setConfirm(boolean confirm) {
        this.mConfirm = confirm;
    }

    public boolean isConfirm() {
        return mConfirm;
    }

    public void setXmsg(String xmsg) {
        this.mXmsg = xmsg;
    }

    public String getXmsg() {
        return mXmsg;
    }

    public String getHtmlMsg() {
        return mHtmlMsg;
    }

    public void setHtmlMsg(String htmmlmsg) {
        mHtmlMsg = htmmlmsg;
    }

    public void setPaymentId(String pament) {
        this.mPaymentId = pament;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public int getRet() {
        return mRet;
    }

    public void setPayType(int paytype) {
        this.mPayType = paytype;
    }

    public int getPayType() {
        return mPayType;
    }


    public boolean isPayCancelPopUp() {
        return mPayCancelPopUp;
    }

    public void setPayCancelPopUp(boolean payCancelPopUp) {
        mPayCancelPopUp = payCancelPopUp;
    }

    public int getPayBtn() {
        return mPayBtn;
    }

    public void setPayBtn(int payBtn) {
        mPayBtn = payBtn;
    }

    public int getShowConfirm() {
        return mShowConfirm;
    }

    public void setShowConfirm(int showConfirm) {
        mShowConfirm = showConfirm;
    }

    /**
     * This converts the 0/1 int into a boolean. For example, 1 gives true, while 0, 2 or -1 give
     * false. getShowConfirm still exposes the raw int.
     */
    public boolean isShowConfirm() {
        return mShowConfirm == 1;
    }

    public int getIdVerify() {
        return mIdVerify;
    }

    public void setIdVerify(int idVerify) {
        mIdVerify = idVerify;
    }

    public SMSPayType() {
    }


    /**
     * Field reads must mirror writeToParcel in order and type. The nested list sits between
     * isMobile and carrier, so a change to SMSPayInfo's parcel layout also corrupts every field
     * read after it here.
     */
    public SMSPayType(Parcel in) {
        this.mExtraFlag = (in.readInt() == 1);
        this.mPopType = in.readInt();
        this.mMsg = in.readString();
        this.mPayStyle = in.readInt();
        this.mIsMobile = (in.readInt() == 1);
        // A fresh list is created first because readTypedList fills the list it is given rather
        // than returning one.
        this.mPayInfos = new ArrayList<SMSPayInfo>();
        // Each element is rebuilt with SMSPayInfo.CREATOR. This must stay paired with
        // writeTypedList on the write side.
        in.readTypedList(mPayInfos, SMSPayInfo.CREATOR);
        this.mCarrier = in.readString();
        this.mConfirm = (in.readInt() == 1);
        this.mXmsg = in.readString();
        this.mPaymentId = in.readString();
        this.mRet = in.readInt();
        this.mPayType = in.readInt();
        this.mHtmlMsg = in.readString();
        this.mPayCancelPopUp = (in.readInt() == 1);
        this.mPayBtn = in.readInt();
        this.mShowConfirm = in.readInt();
        // idVerify is the last field on both sides. Append any new fields after it in both
        // methods.
        this.mIdVerify = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mExtraFlag ? 1 : 0);
        dest.writeInt(mPopType);
        dest.writeString(mMsg);
        dest.writeInt(mPayStyle);
        dest.writeInt(mIsMobile ? 1 : 0);
        // writeTypedList writes the list's size and then each element through its own
        // writeToParcel. It must stay in the same position as readTypedList in the constructor.
        dest.writeTypedList(mPayInfos);
        dest.writeString(mCarrier);
        dest.writeInt(mConfirm ? 1 : 0);
        dest.writeString(mXmsg);
        dest.writeString(mPaymentId);
        dest.writeInt(mRet);
        dest.writeInt(mPayType);
        dest.writeString(mHtmlMsg);
        dest.writeInt(mPayCancelPopUp ? 1 : 0);
        dest.writeInt(mPayBtn);
        dest.writeInt(mShowConfirm);
        dest.writeInt(mIdVerify);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SMSPayType> CREATOR = new Creator<SMSPayType>() {
        @Override
        public SMSPayType createFromParcel(Parcel in) {
            return new SMSPayType(in);
        }

        @Override
        public SMSPayType[] newArray(int size) {
            return new SMSPayType[size];
        }
    };


}
