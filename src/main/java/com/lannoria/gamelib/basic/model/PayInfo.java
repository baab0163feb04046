/*
 * A plain data holder for one purchase request: item name, id, type, count and price, the user id,
 * the payment scene and third-party payment options. Gson fills or writes most fields through
 * @SerializedName keys; other code reads and sets the same fields through the getters and setters.
 * No field is checked or linked to another, except in getTotalPrice. That method multiplies price
 * by count, and it first raises a count below 1 to 1 and stores it. So calling it can change what
 * getGoodscount returns afterwards.
 */
package com.lannoria.gamelib.basic.model;

import com.google.gson.annotations.SerializedName;

public class PayInfo {

    private static final String FIELD_PASSFIELD             = "passfield";
    private static final String FIELD_GOODSNAME             = "goodsname";
    private static final String FIELD_PERSONALIZED          = "personalized";
    private static final String FIELD_GOODTYPE              = "goodtype";
    private static final String FIELD_PRICE                 = "price";
    private static final String FIELD_GOODSCOUNT            = "goodscount";
    private static final String FIELD_GOODSID               = "goodsid";
    private static final String FIELD_GOODSFILE             = "goodsfile";
    private static final String FIELD_FLAG                  = "flag";
    private static final String FIELD_GOODSDESC             = "goodsdesc";
    private static final String FIELD_NEEDPROTECT           = "needprotect";
    private static final String FIELD_USERID                = "userid";
    private static final String FIELD_NOTE                  = "note";
    private static final String FIELD_PAY_SCENE_ID          = "pay_scene_id";//付费场景的标识
    private static final String FIELD_SCENE_DETAIL          = "scene_detail";//场景详细信息
    private static final String FIELD_EXTRA                 = "extra";//额外参数
    private static final String FIELD_PREPRICE              = "preprice";
    private static final String FIELD_COIN                  = "coin";
    private static final String FIELD_WITHOUT_UI            = "without_ui";//不带界面的第三方支付sdk
    private static final String FIELD_THIRD_SDK_TYPE        = "third_party_type";//第三方sdk支付类型
    /**
     * The key "itemtype" backs mNetworkType, which getNetworkType and setNetworkType reach. The
     * JSON key and the Java names differ, so search by the constant, not by the key text.
     */
    private static final String FIELD_NETWORK_TYPE          = "itemtype";//联运物品类型
    private static final String FIELD_POSITIVE_SCENE        = "positive_scene";//主动触发的支付
    private static final String FIELD_THIRD_POPUP_TYPE       = "third_popup_type"; //第三方支付类型


    /**
     * Both mPreprice and mPrice are doubles, so sums and products built from them carry binary
     * floating-point rounding.
     */
    @SerializedName(FIELD_PREPRICE)
    private double mPreprice;

    @SerializedName(FIELD_PASSFIELD)
    private String mPassfield;

    @SerializedName(FIELD_GOODSNAME)
    private String mGoodsname;

    @SerializedName(FIELD_PERSONALIZED)
    private boolean mPersonalized;

    @SerializedName(FIELD_GOODTYPE)
    private int mGoodtype;

    @SerializedName(FIELD_PRICE)
    private double mPrice;

    /**
     * A value of any int can arrive here from JSON or setGoodscount, including 0 or a negative.
     * Only getTotalPrice replaces values below 1.
     */
    @SerializedName(FIELD_GOODSCOUNT)
    private int mGoodscount;

    @SerializedName(FIELD_GOODSID)
    private int mGoodsid;

    @SerializedName(FIELD_GOODSFILE)
    private String mGoodsfile;

    @SerializedName(FIELD_FLAG)
    private int mFlag;

    @SerializedName(FIELD_GOODSDESC)
    private String mGoodsdesc;

    @SerializedName(FIELD_NEEDPROTECT)
    private boolean mNeedprotect;

    @SerializedName(FIELD_USERID)
    private int mUserid;

    @SerializedName(FIELD_NOTE)
    private String mNote;

    @SerializedName(FIELD_PAY_SCENE_ID)
    private String mPaySceneId;

    /**
     * Exposed as getPaySceneDetail and setPaySceneDetail, not by a name that matches the field.
     */
    @SerializedName(FIELD_SCENE_DETAIL)
    private String mSceneDetail;

    @SerializedName(FIELD_EXTRA)
    private String mExtra;

    @SerializedName(FIELD_COIN)
    private int mCoin;

    @SerializedName(FIELD_WITHOUT_UI)
    private boolean mWithoutUi;

    @SerializedName(FIELD_THIRD_SDK_TYPE)
    private String mThirdSdkType;

    @SerializedName(FIELD_NETWORK_TYPE)
    private int mNetworkType;

    @SerializedName(FIELD_POSITIVE_SCENE)
    private boolean mPositiveScene;

    @SerializedName(FIELD_THIRD_POPUP_TYPE)
    private String mThirdPopUpType;

    private boolean mAfterFirstPay;

    private String mUsedPayType;

    private String mPayForm;

    public PayInfo() {

    }

    public void setPreprice(double preprice) {
        mPreprice = preprice;
    }

    public double getPreprice() {
        return mPreprice;
    }

    public void setPassfield(String passfield) {
        mPassfield = passfield;
    }

    public String getPassfield() {
        return mPassfield;
    }

    public void setGoodsname(String goodsname) {
        mGoodsname = goodsname;
    }

    public String getGoodsname() {
        return mGoodsname;
    }

    public void setPersonalized(boolean personalized) {
        mPersonalized = personalized;
    }

    public boolean isPersonalized() {
        return mPersonalized;
    }

    public void setGoodtype(int goodtype) {
        mGoodtype = goodtype;
    }

    public int getGoodtype() {
        return mGoodtype;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setGoodscount(int goodscount) {
        mGoodscount = goodscount;
    }

    public int getGoodscount() {
        return mGoodscount;
    }

    /**
     * Returns the unit price times the count, treating any count below 1 as 1. For example, price
     * 6.0 with count 0 returns 6.0, and with count 3 it returns 18.0. The result is a double, with
     * no rounding to currency units.
     */
    public double getTotalPrice() {
        // The fallback is written back into the field, not just used locally. After a call with
        // count 0 or -2, getGoodscount returns 1.
        if (mGoodscount < 1) {
            mGoodscount = 1;
        }
        return mPrice * mGoodscount;
    }

    public void setGoodsid(int goodsid) {
        mGoodsid = goodsid;
    }

    public int getGoodsid() {
        return mGoodsid;
    }

    public void setGoodsfile(String goodsfile) {
        mGoodsfile = goodsfile;
    }

    public String getGoodsfile() {
        return mGoodsfile;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setGoodsdesc(String goodsdesc) {
        mGoodsdesc = goodsdesc;
    }

    public String getGoodsdesc() {
        return mGoodsdesc;
    }

    public void setNeedprotect(boolean needprotect) {
        mNeedprotect = needprotect;
    }

    public boolean isNeedprotect() {
        return mNeedprotect;
    }

    public void setUserid(int userid) {
        mUserid = userid;
    }

    public int getUserid() {
        return mUserid;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public String getNote() {
        return mNote;
    }

    public String getPaySceneId() {
        return mPaySceneId;
    }

    public void setPaySceneId(String paySceneId) {
        mPaySceneId = paySceneId;
    }

    public String getPaySceneDetail() {
        return mSceneDetail;
    }

    public void setPaySceneDetail(String sceneDetail) {
        mSceneDetail = sceneDetail;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public void setCoin(int coin) {
        mCoin = coin;
    }

    public int getCoin() {
        return mCoin;
    }

    public void setWithoutUi(boolean withoutUi) {
        mWithoutUi = withoutUi;
    }

    public boolean isWithoutUi() {
        return mWithoutUi;
    }

    public String getThirdSdkType() {
        return mThirdSdkType;
    }

    public void setThirdSdkType(String thirdSdkType) {
        mThirdSdkType = thirdSdkType;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int networkType) {
        mNetworkType = networkType;
    }

    public void setPositiveScene(boolean positive) {
        mPositiveScene = positive;
    }

    public boolean isPositiveScene() {
        return mPositiveScene;
    }

    public void setAfterFirstPay(boolean firstPay) {
        mAfterFirstPay = firstPay;
    }

    public boolean isAfterFirstPay() {
        return mAfterFirstPay;
    }

    public String getUsedPayType() {
        return mUsedPayType;
    }

    public void setUsedPayType(String usedPayType) {
        mUsedPayType = usedPayType;
    }

    public String getPayForm() {
        return mPayForm;
    }

    public void setPayForm(String payForm) {
        mPayForm = payForm;
    }

    public String getThirdPopUpType() {
        return mThirdPopUpType;
    }

    public void setThirdPopUpType(String thirdPopUpType) {
        mThirdPopUpType = thirdPopUpType;
    }
}
