/*
 * Maps the active network to a code: 1 for none, 2 for Wi-Fi, 3 for 2G or an unmatched mobile
 * subtype, 4 for 3G, and 5 for LTE while not roaming. An active network that is neither Wi-Fi nor
 * mobile also gives 1.
 */
package com.lannoria.gamelib.function.signalStrength;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {

    public static int getNetworkType(Context context){

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {
            return 1;//空网络
        }else if(activeNetworkInfo.getType()==ConnectivityManager.TYPE_WIFI){
            return 2;//WIFI
        }else if(activeNetworkInfo.getType()==ConnectivityManager.TYPE_MOBILE){
            int nSubType = activeNetworkInfo.getSubtype();
            TelephonyManager mTm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
            // Roaming changes the result: LTE while roaming matches no later branch and falls to
            // the final 3, and so does EHRPD while roaming.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTm.isNetworkRoaming()) {
                return 5;//无线蜂窝 4G
            }else if(nSubType==TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType==TelephonyManager.NETWORK_TYPE_EVDO_0
                    || nSubType==TelephonyManager.NETWORK_TYPE_EVDO_A
                    || nSubType==TelephonyManager.NETWORK_TYPE_EVDO_B
                    || nSubType==TelephonyManager.NETWORK_TYPE_HSPA
                    || nSubType==TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType==TelephonyManager.NETWORK_TYPE_HSPAP
                    || nSubType==TelephonyManager.NETWORK_TYPE_HSUPA
                    || (nSubType == TelephonyManager.NETWORK_TYPE_EHRPD && !mTm.isNetworkRoaming())){
            	return 4;//无线蜂窝 3G
            }else if(nSubType==TelephonyManager.NETWORK_TYPE_GPRS 
                    || nSubType==TelephonyManager.NETWORK_TYPE_CDMA
                    || nSubType==TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType==TelephonyManager.NETWORK_TYPE_1xRTT){
            	return 3;//无线蜂窝 2G
            }else if (nSubType == TelephonyManager.NETWORK_TYPE_IDEN && mTm.isNetworkRoaming()) {
                return 3;//无线蜂窝 2G
            }
            // Every mobile subtype not matched above ends here, so a mobile connection never
            // yields 1.
            return 3;
        }
        // Reached for active networks that are neither Wi-Fi nor mobile, such as Ethernet.
        return 1;
    }

}
