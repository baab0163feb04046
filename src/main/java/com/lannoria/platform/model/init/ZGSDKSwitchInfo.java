/*
 * Carries the operator backend's switch configuration as integer flags and host strings, which
 * Gson maps from the JSON keys held in the FIELD_ constants. Field initializers supply defaults
 * for keys that are absent from the JSON. Callers read the flags through getters, and needHttp
 * turns the gateway flag into a boolean. The object crosses component boundaries as a Parcelable.
 * The Parcel constructor and writeToParcel walk the same seventeen fields in the same order, which
 * differs from declaration order, so a new field must be added at the same position in both.
 */
package com.lannoria.platform.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 运营商后台的开关配置
 *
 */
public class ZGSDKSwitchInfo implements Parcelable {
    /**
     * Bound to the JSON key fruitList, the same literal as FIELD_APP_REPORT. It is placed last in
     * the parcel, after the four dialog flags.
     */
    @SerializedName("fruitList")
    private int mAppReport;
    /**
     * Stays 0 when the payBtn key is missing from the JSON.
     */
    @SerializedName(FIELD_PAY_BTN)
    private int mPayBtn = 0;    //0不支付 1支持支付
    @SerializedName(FIELD_RET)
    private int mRet;   //和登录的ret一致

    // 数据打点相关配置
    @SerializedName(FIELD_START_COLLECT)
    private int mStartCollect;  //数据打点开关总控制 0:开启统计 默认 1:关闭统计
    /**
     * Defaults to 1 (off) when the JSON lacks httpCollect. After a Parcel round trip it holds
     * whatever value was written instead of this default.
     */
    @SerializedName(FIELD_HTTP_COLLECT)
    private int mHttpCollect = 1; //http统计开关 0:开启 1:关闭 默认
    /**
     * Only the value 0 means http. Any non-zero value, not just 1, makes needHttp return false.
     */
    @SerializedName(FIELD_GATEWAY)
    private int mGateway = 0; // 网关开关 0: http方式  1: https方式
    @SerializedName(FIELD_HOST)
    private String mHost;   //数据打点 ip地址
    @SerializedName(FIELD_REPORT_HOST)
    private String mReportHost; //数据上报
    @SerializedName(FIELD_UPLOAD_HOST)
    private String mUploadHost; // crash log 域名

    @SerializedName(FIELD_CHECK_SWITCH)
    private int mCheckSwitch;  // 身份有效性验证接口开关 default:0
    @SerializedName(FIELD_BIND_PHONE)
    private int mBindphone;
    private final static String FIELD_BIND_PHONE = "bindphone";
    private final static String FIELD_CHECK_SWITCH = "checkSwitch";
    private final static String FIELD_START_COLLECT = "startCollect";
    private final static String FIELD_HTTP_COLLECT = "httpCollect";
    private final static String FIELD_GATEWAY = "gateway";
    private final static String FIELD_HOST = "host";
    private final static String FIELD_REPORT_HOST = "reportHost";
    private final static String FIELD_UPLOAD_HOST = "uploadHost";
    private final static String FIELD_RET = "ret";
    private static final String FIELD_NEED_REPORT = "needReport";
    private static final String FIELD_APP_REPORT = "fruitList";
    private static final String FIELD_LODIN_SHOW_PERMISSION_DIALOG = "loginShowPermissionDialog";
    private static final String FIELD_BACK_SHOW_PERMISSION_DIALOG = "backShowPermissionDialog";
    private static final String FIELD_PAYBY_SMS_SHOW_PERMISSION_DIALOG = "payBySmsShowPermissionDialog";
    private static final String FIELD_NUMBER_SHOW_PERMISSION_DIALOG = "numberShowPermissionDialog";
    private static final String PRIVACY_POLICY = "privacyPolicy";
    private final static String FIELD_PAY_BTN = "payBtn";

    /**
     * mNeedReport and privacyPolicy below default to 1, and the four permission-dialog flags
     * default to 0. These values apply when their keys are absent from the JSON.
     */
    @SerializedName(FIELD_NEED_REPORT)
    private int mNeedReport = 1;//默认是开启的 0:不开启 1:开启
    //是否显示请求权限弹窗
    @SerializedName(FIELD_LODIN_SHOW_PERMISSION_DIALOG)
    private int mloginShowPermissionDialog = 0;
    //重启是否显示请求权限弹窗
    @SerializedName(FIELD_BACK_SHOW_PERMISSION_DIALOG)
    private int mbackShowPermissionDialog = 0;
    //短信是否显示请求权限弹窗
    @SerializedName(FIELD_PAYBY_SMS_SHOW_PERMISSION_DIALOG)
    private int mpayBySmsShowPermissionDialog = 0;
    //onekey是否显示请求权限弹窗
    @SerializedName(FIELD_NUMBER_SHOW_PERMISSION_DIALOG)
    private int mnumberShowPermissionDialog = 0;
    //1:弹出隐私政策框 0:不弹出隐私政策
    @SerializedName(PRIVACY_POLICY)
    private int privacyPolicy = 1;


    public ZGSDKSwitchInfo() {
    }

    /**
     * Reads in writeToParcel's exact order: payBtn, ret, startCollect, httpCollect, gateway, the
     * three host strings, checkSwitch, bindphone, needReport, privacyPolicy, the
     * login/back/sms/number dialog flags, then appReport. A single mismatch shifts every later
     * value into the wrong field.
     */
    public ZGSDKSwitchInfo(Parcel parcel) {
        mPayBtn = parcel.readInt();
        mRet = parcel.readInt();
        mStartCollect = parcel.readInt();
        mHttpCollect = parcel.readInt();
        mGateway = parcel.readInt();
        mHost = parcel.readString();
        mReportHost = parcel.readString();
        mUploadHost = parcel.readString();
        mCheckSwitch = parcel.readInt();
        mBindphone = parcel.readInt();
        mNeedReport = parcel.readInt();
        privacyPolicy = parcel.readInt();
        mloginShowPermissionDialog = parcel.readInt();
        mbackShowPermissionDialog = parcel.readInt();
        mpayBySmsShowPermissionDialog = parcel.readInt();
        mnumberShowPermissionDialog = parcel.readInt();
        mAppReport = parcel.readInt();
    }

    public int getmNeedReport() {
        return mNeedReport;
    }

    public void setmNeedReport(int needReport) {
        this.mNeedReport = needReport;
    }


    public void setPayBtn(int payBtn) {
        this.mPayBtn = payBtn;
    }

    public int getPayBtn() {
        return this.mPayBtn;
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public int getRet() {
        return this.mRet;
    }

    public int getStartCollect() {
        return mStartCollect;
    }

    public void setStartCollect(int startCollect) {
        this.mStartCollect = startCollect;
    }

    public synchronized int getHttpCollect() {
        return mHttpCollect;
    }

    public void setGateway(int gateway) {
        mGateway = gateway;
    }

    /**
     * Example: gateway 0 returns true and selects http; gateway 1 returns false and selects https.
     */
    public boolean needHttp() {
        return mGateway == 0;
    }

    public void setHttpCollect(int httpCollect) {
        this.mHttpCollect = httpCollect;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public String getReportHost() {
        return mReportHost;
    }

    public void setReportHost(String reportHost) {
        this.mReportHost = reportHost;
    }

    public String getUploadHost() {
        return mUploadHost;
    }

    public void setUploadHost(String uploadHost) {
        this.mUploadHost = uploadHost;
    }

    public int getCheckSwitch() {
        return mCheckSwitch;
    }

    public void setCheckSwitch(int checkSwitch) {
        mCheckSwitch = checkSwitch;
    }

    public int getBindphone() {
        return mBindphone;
    }

    public void setBindphone(int mBindphone) {
        this.mBindphone = mBindphone;
    }

    public int getLoginShowPermissionDialog() {
        return mloginShowPermissionDialog;
    }

    public void setLoginShowPermissionDialog(int showPermissionDialog) {
        mloginShowPermissionDialog = showPermissionDialog;
    }

    public int getBackShowPermissionDialog() {
        return mbackShowPermissionDialog;
    }

    public void setBackShowPermissionDialog(int showPermissionDialog) {
        mbackShowPermissionDialog = showPermissionDialog;
    }

    public int getPayBySmsShowPermissionDialog() {
        return mpayBySmsShowPermissionDialog;
    }

    public void setPayBySmsShowPermissionDialog(int showPermissionDialog) {
        mpayBySmsShowPermissionDialog = showPermissionDialog;
    }

    public int getNumberShowPermissionDialog() {
        return mnumberShowPermissionDialog;
    }

    public void setNumberShowPermissionDialog(int showPermissionDialog) {
        mnumberShowPermissionDialog = showPermissionDialog;
    }

    public int getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(int privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public int getmAppReport() {
        return mAppReport;
    }

    public void setmAppReport(int mAppReport) {
        this.mAppReport = mAppReport;
    }

    /**
     * Android locates this static CREATOR by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray allocates typed arrays when arrays of this class are
     * unparceled.
     */
    public static final Parcelable.Creator<ZGSDKSwitchInfo> CREATOR
            = new Parcelable.Creator<ZGSDKSwitchInfo>() {
        public ZGSDKSwitchInfo createFromParcel(Parcel in) {
            return new ZGSDKSwitchInfo(in);
        }

        public ZGSDKSwitchInfo[] newArray(int size) {
            return new ZGSDKSwitchInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mPayBtn);
        out.writeInt(mRet);
        out.writeInt(mStartCollect);
        out.writeInt(mHttpCollect);
        out.writeInt(mGateway);
        out.writeString(mHost);
        out.writeString(mReportHost);
        out.writeString(mUploadHost);
        out.writeInt(mCheckSwitch);
        out.writeInt(mBindphone);
        out.writeInt(mNeedReport);
        out.writeInt(privacyPolicy);
        out.writeInt(mloginShowPermissionDialog);
        out.writeInt(mbackShowPermissionDialog);
        out.writeInt(mpayBySmsShowPermissionDialog);
        out.writeInt(mnumberShowPermissionDialog);
        out.writeInt(mAppReport);
    }
}
