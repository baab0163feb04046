package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.melrevo.annotation.Keep;

@Keep
public class SMSPayInfo implements Parcelable{

    private static final String FIELD_SO = "so";
    private static final String FIELD_DMOBILE = "dmobile";
    private static final String FIELD_INTERCEPTNUM = "interceptnum";

    private static final String FIELD_PAYMENT_ID = "paymentId";
    private static final String FIELD_SUBPAYMENT_ID = "subpaymentId";
    private static final String FIELD_PAY_CODE = "payCode";
    private static final String FIELD_CODE_NUM = "codeNum";

    private static final String FIELD_PAY_TYPE = "payType";
    private static final String FIELD_MONEY = "money";

    private static final String FIELD_ENC = "enc";
    private static final String FIELD_DYNAMIC_COMMAND = "dynamicCommand";
    private static final String FIELD_DATA_TYPE = "dataType";
    private static final String FIELD_DEST_POST = "destPort";
    private static final String FIELD_MSG = "msg";

    private static final String FIELD_CONFIRM = "confirm";
    private static final String FIELD_RECV_NO = "recvNo";
    private static final String FIELD_REPLY_MSG = "replyMsg";
    private static final String FIELD_REPLY_NO = "replyNo";

    private static final String FIELD_SMS_FLAG = "smsFlag";
    private static final String FIELD_SERIAL_CMD = "serialCmd";
    private static final String FIELD_LOGIN_COMMAND = "smsLgCommand";
    private static final String FIELD_INTERCEPT = "intercept";

    /**
     * Each JSON key is spelled out in its annotation. Renaming a Java field leaves the wire format
     * unchanged, but editing the string breaks parsing of server data.
     */
    @SerializedName("so")
    private String mSo;
    @SerializedName("dmobile")
    private String mDmobile;
    @SerializedName("interceptnum")
    private String mInterceptnum;
    @SerializedName("paymentId")
    private String mPaymentId;
    @SerializedName("subpaymentId")
    private String mSubpaymentId;
    @SerializedName("payCode")
    private String mPayCode;
    @SerializedName("codeNum")
    private int mCodeNum;
    @SerializedName("payType")
    private int mPayType;
    @SerializedName("money")
    private double mMoney;
    @SerializedName("destPort")
    private int mDestPort;
    @SerializedName("dynamicCommand")
    private boolean mDynamicCommand;
    @SerializedName("confirm")
    private boolean mConfirm;
    @SerializedName("replyMsg")
    private String mReplyMsg;
    @SerializedName("recvNo")
    private String mRecvNo;
    @SerializedName("replyNo")
    private String mReplyNo;
    @SerializedName("enc")
    private String mEnc;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("serialCmd")
    private boolean mSerialCmd;
    @SerializedName("dataType")
    private String mDataType;
    @SerializedName("smsFlag")
    private boolean mSmsFlag;
    @SerializedName("smsLgCommand")
    private boolean mLoginCommand;
    @SerializedName("intercept")
    private boolean mItercept;


    public String getPaymentId() {
        return mPaymentId;
    }

    public void setPaymentId(String payment) {
        mPaymentId = payment;
    }

    private int mStep;//步骤

    /**
     * Like mStep, mReportRet is left out of writeToParcel, so it reads back as null after
     * unparceling.
     */
    private String mReportRet;

    public void setSubpaymentId(String subpaymentId) {
        this.mSubpaymentId = subpaymentId;
    }

    public String getSubpaymentId() {
        return mSubpaymentId;
    }

    public void setInterceptnum(String interceptnum) {
        this.mInterceptnum = interceptnum;
    }

    public String getInterceptnum() {
        return mInterceptnum;
    }

    public void setConfirm(boolean confirm) {
        this.mConfirm = confirm;
    }

    public boolean isConfirm() {
        return mConfirm;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setSmsFlag(boolean smsFlag) {
        this.mSmsFlag = smsFlag;
    }

    public boolean isSmsFlag() {
        return mSmsFlag;
    }

    public void setSo(String so) {
        this.mSo = so;
    }

    public String getSo() {
        return mSo;
    }

    public void setDmobile(String dmobile) {
        this.mDmobile = dmobile;
    }

    public String getDmobile() {
        return mDmobile;
    }

    public void setPayCode(String paycode) {
        this.mPayCode = paycode;
    }

    public String getPayCode() {
        return mPayCode;
    }

    public void setMoney(double money) {
        this.mMoney = money;
    }

    public double getMoney() {
        return mMoney;
    }

    public void setDynamicCommand(boolean dynamicCommand) {
        this.mDynamicCommand = dynamicCommand;
    }

    public boolean isDynamicCommand() {
        return mDynamicCommand;
    }

    public void setCodeNum(int codeNum) {
        this.mCodeNum = codeNum;
    }

    public int getCodeNum() {
        return mCodeNum;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }

    public int getPayType() {
        return mPayType;
    }

    public boolean isLoginCommand() {
        return mLoginCommand;
    }

    public void setLoginCommand(boolean logincommand) {
        mLoginCommand = logincommand;
    }

    public String getEnc() {
        return mEnc;
    }

    public void setEnc(String enc) {
        this.mEnc = enc;
    }

    public String getDataType() {
        return mDataType;
    }

    public void setDataType(String datatye) {
        this.mDataType = datatye;
    }

    public int getDestPort() {
        return mDestPort;
    }

    public void setDestPort(int destPort) {
        this.mDestPort = destPort;
    }

    public String getRecvNo() {
        return mRecvNo;
    }

    public void setRecvNo(String recvno) {
        this.mRecvNo = recvno;
    }

    public String getReplyMsg() {
        return mReplyMsg;
    }

    public void setReplyMsg(String replymsg) {
        this.mReplyMsg = replymsg;
    }

    public String getReplyNo() {
        return mReplyNo;
    }

    public void setReplyNo(String replyno) {
        this.mReplyNo = replyno;
    }

    public boolean isSerialCmd() {
        return mSerialCmd;
    }

    public void setSerialCmd(boolean serialcmd) {
        mSerialCmd = serialcmd;
    }

    public int getStep() {
        return mStep;
    }

    public void setStep(int step) {
        this.mStep = step;
    }

    public String getReportRet() {
        return mReportRet;
    }

    public void setReportRet(String reportRet) {
        mReportRet = reportRet;
    }


    public boolean isItercept() {
        return mItercept;
    }

    public void setItercept(boolean itercept) {
        mItercept = itercept;
    }


    public SMSPayInfo() {
    }

    /**
     * Reads must follow writeToParcel exactly, field by field and type by type. Any reordering or
     * missed field shifts every later read and yields garbage values without an error.
     */
    public SMSPayInfo(Parcel in) {
        this.mSubpaymentId = in.readString();
        this.mInterceptnum = in.readString();
        this.mDmobile = in.readString();
        this.mPayCode = in.readString();
        this.mMoney = in.readDouble();
        // Booleans are stored as ints. Only an exact 1 maps to true, so any other value, including
        // a stray int from a misaligned read, becomes false.
        this.mDynamicCommand = (in.readInt() == 1);
        this.mCodeNum = in.readInt();
        this.mPayType = in.readInt();
        this.mLoginCommand = (in.readInt() == 1);
        this.mEnc = in.readString();
        this.mDataType = in.readString();
        this.mDestPort = in.readInt();
        this.mConfirm = (in.readInt() == 1);
        this.mMsg = in.readString();
        this.mSmsFlag = (in.readInt() == 1);
        this.mSo = in.readString();
        this.mPaymentId = in.readString();
        this.mRecvNo = in.readString();
        this.mReplyMsg = in.readString();
        this.mReplyNo = in.readString();
        this.mSerialCmd = (in.readInt() == 1);
        // The intercept flag is the last item written and read. New fields must be appended after
        // it on both sides.
        this.mItercept = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSubpaymentId);
        dest.writeString(mInterceptnum);

        dest.writeString(mDmobile);
        dest.writeString(mPayCode);
        dest.writeDouble(mMoney);
        // Each boolean is written as 1 or 0 because the reader tests for == 1.
        dest.writeInt(mDynamicCommand ? 1 : 0);
        dest.writeInt(mCodeNum);
        dest.writeInt(mPayType);
        dest.writeInt(mLoginCommand ? 1 : 0);
        dest.writeString(mEnc);
        dest.writeString(mDataType);
        dest.writeInt(mDestPort);
        dest.writeInt(mConfirm ? 1 : 0);
        dest.writeString(mMsg);
        dest.writeInt(mSmsFlag ? 1 : 0);
        dest.writeString(mSo);
        dest.writeString(mPaymentId);
        dest.writeString(mRecvNo);
        dest.writeString(mReplyMsg);
        dest.writeString(mReplyNo);
        dest.writeInt(mSerialCmd ? 1 : 0);
        dest.writeInt(mItercept ? 1 : 0);

    }

    /**
     * The CREATOR is required by the Android Parcelable contract. It is also passed to
     * readTypedList by SMSPayType to rebuild its payInfo list.
     */
    public static final Creator<SMSPayInfo> CREATOR = new Creator<SMSPayInfo>() {
        @Override
        public SMSPayInfo createFromParcel(Parcel in) {
            return new SMSPayInfo(in);
        }

        @Override
        public SMSPayInfo[] newArray(int size) {
            return new SMSPayInfo[size];
        }
    };
}
