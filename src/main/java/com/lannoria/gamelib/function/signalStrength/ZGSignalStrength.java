/*
 * Reports network type and signal quality to one callback as a JSON object whose netType comes
 * from NetUtils, with codes 4 and 5 folded into 3. With no network or with Wi-Fi, the result is
 * delivered once, before getSignalStrength returns. For mobile networks the work moves to the main
 * thread, where the speed label is added and a PhoneStateListener is registered that sends
 * dataJson again on each signal change until a later call replaces it. The singleton's fields hold
 * the current callback, JSON, listener and label, and each call overwrites them.
 */
package com.lannoria.gamelib.function.signalStrength;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.utils.AndroidUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZGSignalStrength {

    /**
     * dataJson is replaced on every call and read by the listener at event time, so the listener
     * writes into the newest object. resultJson is the same object as dataJson, because putOpt
     * returns its receiver.
     */
    private JSONObject dataJson,resultJson;
    private Context mApp;

    private TelephonyManager telephonyManager;

    private static ZGSignalStrength sInstance;

    private IGetsignalStrengthCallBack mCallBack;

    /**
     * Kept across calls: for the network codes getCellularSpeed leaves unlabelled, the value from
     * an earlier call is reused.
     */
    private String cellularSpeed;

    private int lastLevel = 0;

    private PhoneStateListener mPhoneStateListener;

    public static synchronized ZGSignalStrength getsInstance(){
        if(sInstance == null){
            sInstance = new ZGSignalStrength();
        }

        return sInstance;
    }

    /**
     * 获取网络信号强度
     * @param iGetsignalStrengthCallBack 信号强度回调
     * return JSONObject netType =1 无网络连接  
     * 					 netType =2 wifi连接   wifiSignalLevel: wifi信号强度 wifiSpeed:wifi连接速度
     * 					 netType =3 3G/4G网络  cellularSpeed: 网络类型 cellularSignalLevel:网络信号强度
     */
    public void getSignalStrength(IGetsignalStrengthCallBack iGetsignalStrengthCallBack){
        mCallBack = iGetsignalStrengthCallBack;
        //根据网络连接进行判断，返回信号强度。
        mApp = ZGSDK.getInstance().getContext();
        // Codes 4 and 5 fail both tests below and take the mobile branch, as 3 does.
        int type = NetUtils.getNetworkType(mApp);

        try {
        	dataJson = new JSONObject();
            //网络类型
            if(type == 1){
            	resultJson = dataJson.putOpt("netType", 1);
            	if(mCallBack != null){
            		mCallBack.onEvent(resultJson);
            	}
            }else if(type == 2){
            	dataJson.putOpt("netType", 2);
            	resultJson = getWifiSignalStrength(dataJson);
                if(mCallBack != null){
                    mCallBack.onEvent(resultJson);
                }
            }else{
                //判断为蜂窝网络后，使用telephonyManager获取当前网络信息
            	dataJson.putOpt("netType", 3);
            	telephonyManager = (TelephonyManager)mApp.getSystemService(Context.TELEPHONY_SERVICE);
            	// A PhoneStateListener built with no Looper argument binds to the Looper of the
            	// thread that constructs it, so it is created on the main thread and its callbacks
            	// arrive there.
            	AndroidUtils.runOnMainThread(new Runnable() {

            	    // 使用PhoneStateListener监听信号强度变化，通过反射获取信号的等级
            	    @Override
            	    public void run() {
            	        	getCellularSpeed();
            	            // A new listener is registered on every call, and the previous one is
            	            // removed first, so only one listener fires the current callback.
            	            if(mPhoneStateListener != null){
            	                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            	            }
            	            mPhoneStateListener = new PhoneStateListener() {
            	                @Override
            	                public void onSignalStrengthsChanged(
            	                        SignalStrength signalStrength) {
            	                    try {
            	                    	// These level getters are looked up by name through
            	                    	// reflection; if any is missing or fails, the catch below
            	                    	// skips this event and no callback is made.
            	                    	int lteStrength = (Integer) signalStrength.getClass().getMethod("getLteLevel").invoke(signalStrength);
										int evdoStrength = (Integer) signalStrength.getClass().getMethod("getEvdoLevel").invoke(signalStrength);
										int cdmaStrength = (Integer) signalStrength.getClass().getMethod("getCdmaLevel").invoke(signalStrength);
										int gsmStrength = (Integer) signalStrength.getClass().getMethod("getGsmLevel").invoke(signalStrength);
									
										// Picks one level and adds 1: EVDO if it beats LTE,
										// otherwise CDMA or GSM if it is above LTE+1, else LTE.
										// For LTE 0, EVDO 0, CDMA 0 and GSM 3, the tests go 0<0
										// false, 1<0 false, 1<3 true, so 4 is sent; with LTE 2 and
										// the rest 0, 3 is sent.
										lastLevel = lteStrength+1;
								        if(lteStrength < evdoStrength){
								        	lastLevel = evdoStrength+1;
								        	dataJson.putOpt("cellularSignalLevel", lastLevel);
								        	if(mCallBack != null){
								        		mCallBack.onEvent(dataJson);
								        	}
								        }else if(lastLevel < cdmaStrength){
								        	lastLevel = cdmaStrength+1;
								        	dataJson.putOpt("cellularSignalLevel", lastLevel);
								        	if(mCallBack != null){
								        		mCallBack.onEvent(dataJson);
								        	}
								        }else if(lastLevel < gsmStrength){
								        	lastLevel = gsmStrength+1;
								        	dataJson.putOpt("cellularSignalLevel", lastLevel);
								        	if(mCallBack != null){
								        		mCallBack.onEvent(dataJson);
								        	}
								        }else{
								        	dataJson.putOpt("cellularSignalLevel", lastLevel);
								        	if(mCallBack != null){
								        		mCallBack.onEvent(dataJson);
								        	}
								        }
            	                       
            	        	
            	                    } catch (Exception e) {
            	                        e.printStackTrace();
            	                    }
            	                }
            	            };
            	            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            	        
            	    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCellularSpeed(){

        // Code 13 gives "4G" and any unlisted code gives "3G". The listed codes reuse the previous
        // label, and putOpt skips a null value, so on a first call the key is left out.
        int networkType = telephonyManager.getNetworkType();

        try {
            if(networkType == 13){
                cellularSpeed = "4G";
                dataJson.putOpt("cellularSpeed", cellularSpeed);
            }else if(networkType ==2||networkType==1||networkType==7||networkType==11
                    ||networkType==4||networkType==16){

                dataJson.putOpt("cellularSpeed", cellularSpeed);
            }else{
                cellularSpeed = "3G";
                dataJson.putOpt("cellularSpeed", cellularSpeed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取WiFi信息
     * @param jsonObject 待填充的数据
     * @return 填充WiFi信息后的数据
     */
    private JSONObject getWifiSignalStrength(JSONObject jsonObject){
    	WifiManager manager= (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = manager.getConnectionInfo();
        // A null BSSID means Wi-Fi is not associated, so only netType is returned.
        if(info.getBSSID() != null){
         //计算WiFi信号强度等级（1~5）
          @SuppressWarnings("deprecation")
          int strength=  WifiManager.calculateSignalLevel(info.getRssi(), 5);
          //wifi速度
          int speed=info.getLinkSpeed();
          // calculateSignalLevel gave 0 to 4 for 5 levels, so the +1 reports 1 to 5; a link speed
          // of 72 is sent as "72Mbps".
          try {
        	  jsonObject.putOpt("wifiSignalLevel", strength+1);
        	  jsonObject.putOpt("wifiSpeed", speed+"Mbps");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        }

        return jsonObject;
      }
}
