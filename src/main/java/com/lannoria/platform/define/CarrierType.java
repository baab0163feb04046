/*
 * Maps numeric operator codes to one of three carriers, falling back to UNKOWN. A static table
 * seeded at class load is shared by every caller. updateCarrier can add or overwrite entries at
 * runtime, after which getType reads the device's operator string through the same table.
 */
package com.lannoria.platform.define;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lannoria.platform.model.init.CarrierInfo;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BaseUtils;

/**
 * 运营商类型, 目前只有移动、联通、电信
 * 
 * 本地化接口:
 * 1. 更新运营商号段信息
 *      {pkg}.define.CarrierType.updateCarrier(CarrierInfo)
 * 2. 获取当前运营商
 *      {pkg}.define.CarrierType.getType(Context)
 */
@Keep
public enum CarrierType {
    
    MOBILE, UNICOM, TELECOM, UNKOWN;
    
    /**
     * Keyed by operator code; read by getType and written by both updateCarrier methods.
     */
    static SparseArray<CarrierType> carrierArray = new SparseArray<CarrierType>();
    
    static {
        // 移动
        carrierArray.put(46000, CarrierType.MOBILE); 
        carrierArray.put(46002, CarrierType.MOBILE); 
        carrierArray.put(46007, CarrierType.MOBILE); 
        
        // 联通
        carrierArray.put(46001, CarrierType.UNICOM); 
        carrierArray.put(46006, CarrierType.UNICOM); 
        
        // 电信
        carrierArray.put(46003, CarrierType.TELECOM); 
        carrierArray.put(46005, CarrierType.TELECOM); 
        carrierArray.put(46011, CarrierType.TELECOM); 
    }

    /** 获取当前运营商。UNKOWN时, 可以尝试更新号段后再次获取 */
    public static CarrierType getType(Context context) {
        // Any code without an entry gives UNKOWN rather than null.
        return carrierArray.get(BaseUtils.parseInt(AndroidUtils
                .getCarrier(context)), CarrierType.UNKOWN);
    }
    
    /** 更新运营商号段信息 */
    public static void updateCarrier(CarrierInfo carrierInfo) {
        if (carrierInfo != null) {
            updateCarrier(CarrierType.MOBILE, carrierInfo.getMobile());
            updateCarrier(CarrierType.UNICOM, carrierInfo.getUnicom());
            updateCarrier(CarrierType.TELECOM, carrierInfo.getTelecom());
        }
    }
    
    /**
     * 移动\联通\电信各个运营商下的号段，多个号段之间以逗号分隔。
     */
    private static void updateCarrier(CarrierType type, String section) {
        if (!TextUtils.isEmpty(section)) {
            String[] arrays = section.split(",");
            for (int i = 0; i < arrays.length; i++) {
                // Entries that parse to 0 are skipped. A code already present is reassigned, e.g.
                // "46001" passed for MOBILE moves 46001 from UNICOM to MOBILE.
                int carrier = BaseUtils.parseInt(arrays[i]);
                if (carrier != 0) {
                    carrierArray.put(carrier, type);
                }
            }
        }
    }
}
