/*
 * Builds the per-device SDK setup from a ZGSDKBaseInfo once, in the constructor. The default,
 * supported and payment SDK names are merged into an ordered set without duplicates. Each name is
 * then checked through ThirdSdkDispatcher against the Android API level and the detected carrier.
 * Kept names fill the init, offline-payment, type-alias and tips tables, plus a dot-joined payment
 * type string. Share and ad settings are built last. Getters return the internal collections
 * themselves, so callers share them.
 */
package com.lannoria.platform.define;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lannoria.platform.model.ZGSDKBaseInfo;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.zgads.AdsDispatcher;
import com.melrevo.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

@Keep
public class ZGSDKConfig {

    /** 初始化所需的SDK列表 */
    private ArrayList<String> mInitSdkList;

    /** 分享的SDK列表 */
    private ArrayList<String> mShareList;

    /** 不走线上支付的SDK列表 */
    private ArrayList<String> mOfflineSdkList;

    /** 支持的支付类型 */
    private String mPayTypeSupport;

    /** 支持的广告ID类型 */
    private String mAdsIdSupport;

    /** 别名 */
    private SparseArray<String> mPayTypeAlias;

    /** 别名 */
    private SparseArray<String> mAdsIdAlias;

    /** 广告Id转换 */
    private HashMap<String, Integer> mAdsIdMap = new HashMap<>();

    /** 各广告ID支持的广告类型 */
    private HashMap<Integer, int[]> mSupportAdTypeMap = new HashMap<>();

    /** 自定义提示类型 */
    private SparseArray<String> mTipsTypeCustom;

    /** 默认SDK是否支持验证 */
    private boolean mSupportVerify;

    public ZGSDKConfig(Context context, ZGSDKBaseInfo sdkInfo) {
        Set<String> sdkNames = buildSDKNames(sdkInfo);

        // Capacities use the merged name count as an upper bound; filtering below can leave fewer
        // entries.
        mInitSdkList = new ArrayList<String>(sdkNames.size());
        mOfflineSdkList = new ArrayList<String>(sdkNames.size());
        mPayTypeAlias = new SparseArray<String>(sdkNames.size());
        mTipsTypeCustom = new SparseArray<String>();

        StringBuilder payTypeSb = new StringBuilder();
        StringBuilder payTypalias = new StringBuilder();
        StringBuilder sdkTypeAlias = new StringBuilder();
        for (String name : sdkNames) {
            ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(name);

            int maxSDKVersion = dispatcher.getMaxSDKVersion();
            // An SDK whose maximum API level is below the running one is dropped from every table,
            // e.g. max 28 on an API 29 device; equal levels pass.
            if (Build.VERSION.SDK_INT > maxSDKVersion) {
                continue;
            }

            CarrierType carrier = dispatcher.getCarrier();
            // A null carrier means the SDK works on any carrier. Otherwise it must equal the
            // detected one, so on a device whose carrier is UNKOWN every carrier-bound SDK is
            // skipped.
            if (carrier != null
                    && carrier != CarrierType.getType(context)) {
                payTypalias.append(dispatcher.getType());
                payTypalias.append(".");
                continue;
            }

            int type = dispatcher.getType();
            String tipstype = dispatcher.getTipsType();
            if (!TextUtils.isEmpty(tipstype)) {
                mTipsTypeCustom.append(type, tipstype);
            }

            mInitSdkList.add(name);

            if (!dispatcher.isPayOnline()) {
                mOfflineSdkList.add(name);
            }

            // When two kept names report the same type, the later one stays in the alias table.
            mPayTypeAlias.put(type, name);
            payTypalias.append(type);
            payTypalias.append(".");

            boolean isPayment = false;
            boolean isDefaultPayment = false;
            // contains is a substring test on the whole list string, not on its comma-separated
            // items, so a name also matches when it appears inside a longer name.
            if (!TextUtils.isEmpty(sdkInfo.getPaySupport())
                    && sdkInfo.getPaySupport()
                    .contains(name)) {
                isPayment = true;
            }

            if (!TextUtils.isEmpty(sdkInfo.getPayDefault())
                    && sdkInfo.getPayDefault()
                    .contains(name)) {
                isDefaultPayment = true;
            }

            if (isPayment || isDefaultPayment) {
                // Puts a dot only between types, e.g. payable types 3 then 7 give "3.7".
                if (payTypeSb.toString().length() > 0) {
                    payTypeSb.append('.');
                }

                payTypeSb.append(type);
            }

            sdkTypeAlias.append(name);
            sdkTypeAlias.append(".");

        }
        mPayTypeSupport = payTypeSb.toString();

        // Verification support comes from the default SDK alone, and only the value 1 counts as
        // supported.
        boolean verify = new ThirdSdkDispatcher(sdkInfo.getSdkDefault()).isSupportVerify() == 1;
        mSupportVerify = verify;

        buildShare(sdkInfo);

        buildAds(sdkInfo);
    }

    public ArrayList<String> getInitSdkList() {
        return mInitSdkList;
    }
    
    public ArrayList<String> getShareList()
    {
        return mShareList;
    }

    public ArrayList<String> getOfflineSdkList() {
        return mOfflineSdkList;
    }

    public String getPayTypeSupport() {
        return mPayTypeSupport;
    }

    public String getAdsIdSupport() {
        return mAdsIdSupport;
    }

    public SparseArray<String> getPayTypeAlias() {
        return mPayTypeAlias;
    }

    public SparseArray<String> getAdsIdAlias() {
        return mAdsIdAlias;
    }

    public String getAdsName(int adsId) {
        if (mAdsIdAlias == null) {
            return null;
        }

        return mAdsIdAlias.get(adsId);
    }

    public int getAdsId(String adsName) {
        // Unknown names give 0 instead of null.
        if (mAdsIdMap.containsKey(adsName)) {
            return mAdsIdMap.get(adsName);
        }

        return 0;
    }

    public HashMap<Integer, int[]> getSupportAdTypeMap() {
        return mSupportAdTypeMap;
    }

    public int[] getSupportAdType(int adsId) {
        // Ids without an entry give an empty array.
        if (mSupportAdTypeMap.containsKey(adsId)) {
            return mSupportAdTypeMap.get(adsId);
        }

        return new int[0];
    }

    public String getTipsTypeCustom(int type) {
        if (mTipsTypeCustom != null) {
            return mTipsTypeCustom.get(type);
        }

        return null;
    }

    public boolean getSupportVerify() {
        return mSupportVerify;
    }

    public void buildAds(ZGSDKBaseInfo sdkInfo) {
        String adsId = sdkInfo.getAdsPlugin();
        // With no ad plugin string, mAdsIdAlias and mAdsIdSupport stay null, which getAdsName
        // handles by returning null.
        if (TextUtils.isEmpty(adsId)) {
            return;
        }

        String[] split = adsId.split(",");

        StringBuilder builder = new StringBuilder();

        // The alias table is replaced on each call, while mAdsIdMap and mSupportAdTypeMap are only
        // added to, so calling buildAds again keeps earlier ad ids there.
        mAdsIdAlias = new SparseArray<String>();
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i]) && !split[i].equals("null")) {
                AdsDispatcher dispatcher = new AdsDispatcher(split[i]);
                int adsIdType = dispatcher.getAdsId();
                mAdsIdAlias.append(adsIdType, split[i]);
                mAdsIdMap.put(split[i], adsIdType);
                if (builder.toString().length() > 0) {
                    builder.append('.');
                }

                builder.append(adsIdType);

                int[] adsType = dispatcher.getSupportAdType();
                mSupportAdTypeMap.put(adsIdType, adsType);
            }
        }

        mAdsIdSupport = builder.toString();
    }
    
    public void buildShare(ZGSDKBaseInfo sdkInfo)
    {
        // Created before the empty check, so getShareList returns an empty list rather than null
        // after construction.
        mShareList = new ArrayList<String>();
        String share = sdkInfo.getShare();
        
        if (TextUtils.isEmpty(share)) {
            return;
        }
        
        String[] splits = share.split(",");
        
        for (int i = 0; i < splits.length; i++) {
            if (!TextUtils.isEmpty(splits[i]) && !splits[i].equals("null")) {
                mShareList.add(splits[i]);
            }
        }
    }

    private Set<String> buildSDKNames(ZGSDKBaseInfo sdkInfo) {

        // String concatenation turns a null part into "null", which the loop below filters out.
        // For example default "a", support null, pay default "a,b" and pay support "" give
        // "a,null,a,b,", and the set becomes [a, b].
        String sdkDanme = sdkInfo.getSdkDefault() + "," + sdkInfo.getSdkSupport() + ","
                + sdkInfo.getPayDefault()
                + "," + sdkInfo.getPaySupport();

        String[] sdkArray = sdkDanme.split(",");

        // for remove repeat sdk
        Set<String> uniqueSdk = new LinkedHashSet<String>();
        // LinkedHashSet keeps first-seen order, so names from the default SDK field come first in
        // the constructor loop.
        for (int i = 0; i < sdkArray.length; i++) {
            if (!TextUtils.isEmpty(sdkArray[i]) && !sdkArray[i].equals("null")) {
                uniqueSdk.add(sdkArray[i]);
            }
        }

        return uniqueSdk;
    }

}
