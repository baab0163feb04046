/*
 * Carries a payment response made of a result code, channel and method ids, UI flags and a payInfo
 * object. Gson stores payInfo as a Gson JsonObject in mPayInfo_. getPayInfo converts it once into
 * an org.json JSONObject cached in mPayInfo, decoding a base64 payCode and copying tipsType into
 * it. The Parcel form stores payInfo as a JSON string, and the Parcel constructor fills mPayInfo
 * directly, so an unparceled instance never runs the conversion.
 */
package com.lannoria.platform.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.melrevo.security.Base64Utils;
import com.melrevo.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 端游支付需要的数据
 *
 */
public class SDKPayInfo implements Parcelable {
    @SerializedName(FIELD_RET)
    private int mRet;   // 0：失败 1：成功

    @SerializedName(FIELD_PAYMENT_ID)
    private String mPaymentId;  // 渠道ID

    @SerializedName(FIELD_PAY_TYPE)
    private int mPayType;   //方式ID

    @SerializedName(FIELD_PAY_INFO)
    private JsonObject mPayInfo_;   //中间商服务返回的内容

    private JSONObject mPayInfo;    //中间商服务返回的内容

    @SerializedName(FIELD_CONFIRM)
    private boolean mConfirm;    //移动支付咪咕支付的确认

    @SerializedName(FIELD_TIPS_TYPE)
    private int mTipsType;  //是否支持自定义短信

    @SerializedName(FIELD_PAY_BTN)
    private int mPayBtn;    //0不支付 1支持支付

    @SerializedName(FIELD_PAY_BY_NAME)
    private String mPayByName;  //默认 ”支持支付方式“

    @SerializedName(FIELD_ID_VERIFY)
    private int mIdVerify;  // 身份验证开关 0:开，1:关；default:0开;

    private final static String FIELD_RET = "ret";
    private final static String FIELD_PAYMENT_ID = "paymentId";
    private final static String FIELD_PAY_TYPE = "payType";
    private final static String FIELD_PAY_INFO = "payInfo";
    private final static String FIELD_CONFIRM = "confirm";
    private final static String FIELD_TIPS_TYPE = "tipsType";
    private final static String FIELD_PAY_BTN = "payBtn";
    private final static String FIELD_PAY_BY_NAME = "payByName";
    private final static String FIELD_ID_VERIFY = "idVerify";

    public SDKPayInfo() {
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public int getRet() {
        return mRet;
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
        mPayInfo = payInfo;
    }

    /**
     * Converts only when the cache is empty and raw Gson data exists. After that, every call
     * returns the same object and ignores later changes to mPayInfo_ or mTipsType. Example: raw
     * {"enc":"base64","payCode":<encoded>} with tipsType 2 becomes {"payCode":<decoded
     * text>,"tipsType":2}.
     */
    public JSONObject getPayInfo() {
        if (mPayInfo == null && mPayInfo_ != null) {
            mPayInfo = JSONUtils.string2JSON(mPayInfo_.toString());
            // Decoding happens only when enc is exactly "base64". Removing enc afterwards leaves
            // the JSON no longer marked as encoded.
            if (mPayInfo != null && "base64".equals(mPayInfo.opt("enc"))) {
                try {
                    // new String(byte[]) decodes the bytes with the platform default charset.
                    String payCode = new String(Base64Utils.decode(mPayInfo.optString("payCode")));
                    mPayInfo.put("payCode", payCode);
                    mPayInfo.remove("enc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A tipsType of 0 counts as unset and is not copied into payInfo.
            if (mTipsType != 0) {
                try {
                    mPayInfo.put(FIELD_TIPS_TYPE, mTipsType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mPayInfo;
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
        mTipsType = tipsType;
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

    public int getIdVerify() {
        return mIdVerify;
    }

    public void setIdVerify(int idVerify) {
        this.mIdVerify = idVerify;
    }

    public static final Parcelable.Creator<SDKPayInfo> CREATOR
            = new Parcelable.Creator<SDKPayInfo>() {
        public SDKPayInfo createFromParcel(Parcel in) {
            return new SDKPayInfo(in);
        }

        public SDKPayInfo[] newArray(int size) {
            return new SDKPayInfo[size];
        }
    };

    /**
     * Reads ret, paymentId, payType, the payInfo string, tipsType, payBtn, payByName and idVerify,
     * matching writeToParcel. mPayInfo_ stays null on this path.
     */
    public SDKPayInfo(Parcel in) {
        mRet = in.readInt();
        mPaymentId = in.readString();
        mPayType = in.readInt();
        mPayInfo = JSONUtils.string2JSON(in.readString());
        mTipsType = in.readInt();
        mPayBtn = in.readInt();
        mPayByName = in.readString();
        mIdVerify = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mRet);
        out.writeString(mPaymentId);
        out.writeInt(mPayType);
        // Writes the converted cache when present, otherwise the raw Gson object's JSON text.
        // Either way the constructor receives a JSON string to parse.
        out.writeString(mPayInfo != null ? mPayInfo.toString() : mPayInfo_.toString());
        out.writeInt(mTipsType);
        out.writeInt(mPayBtn);
        out.writeString(mPayByName);
        out.writeInt(mIdVerify);
    }
}
