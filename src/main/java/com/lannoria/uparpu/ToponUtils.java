/*
 * Maps AnyThink network firm ids onto the program's own ad network ids through a static table
 * filled when the class loads. The ad wrappers look ids up here when they build their show
 * reports, and an id missing from the table yields -1.
 */
package com.lannoria.uparpu;

import android.util.SparseIntArray;

import com.melrevo.log.ZGLog;

public class ToponUtils {
    public final static int TYPE_YUNGLE = 14;
    public final static int TYPE_MINTEGRAL = 18;
    public final static int TYPE_FACEBOOK = 52;
    public final static int TYPE_IRONSOURSE = 53;
    public final static int TYPE_APPLOVIN = 30;
    public final static int TYPE_UNITY = 19;
    public final static int TYPE_GOOGLE = 29;
    public final static int TYPE_CHARTBOOST = 54;

    /**
     * topon的广告平台id与统一广告id的映射
     */
    public static final SparseIntArray adsFirmArray = new SparseIntArray();

    static {
        // Keys are AnyThink firm ids and values are the TYPE_ constants; for example firm id 13
        // maps to 14.
        adsFirmArray.put(13, TYPE_YUNGLE);
        adsFirmArray.put(6, TYPE_MINTEGRAL);
        adsFirmArray.put(1,TYPE_FACEBOOK);
        adsFirmArray.put(11, TYPE_IRONSOURSE);
        adsFirmArray.put(5,TYPE_APPLOVIN);
        adsFirmArray.put(12,TYPE_UNITY);
        adsFirmArray.put(2,TYPE_GOOGLE);
        adsFirmArray.put(9,TYPE_CHARTBOOST);
        ZGLog.i("ToponUtils","init adsFirmArray done:" + adsFirmArray.size());
    }

    /**
     * 查询广告id
     * @param firmId topon的广告平台id
     * @return 统一广告id，没有找到时为-1
     */
    public static int getUnionAdsId(int firmId){
        //-1表示没有找到
        int unionAdsId = -1;
        ZGLog.i("ToponUtils","getUnionAdsId:" + firmId);
        // The default argument makes an unlisted id, such as 3, return -1 instead of the
        // SparseIntArray default of 0.
        unionAdsId = adsFirmArray.get(firmId, -1);
        return unionAdsId;
    }
}
