/*
 * On each broadcast, classifies the current network with NetUtils and logs a JSON object holding
 * that netType.
 */
package com.lannoria.gamelib.function.signalStrength;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrevo.log.ZGLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetWorkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        int type = NetUtils.getNetworkType(context);
        ZGLog.d(TAG,"onReceiver返回值："+type);
        try {
            // onNetEvent declares JSONException, so the call is wrapped and a failure is only
            // printed.
            onNetEvent(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 网络监听回调
     * @param netType 网络类型
     */
    public void onNetEvent(int netType) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        // Codes 4 and 5 fold into 3, so the JSON only ever carries 1, 2 or 3; for example 5 gives
        // {"netType":3}.
        switch (netType){
            case 1:
                jsonObject.putOpt("netType",1);
                break;
            case 2:
                jsonObject.putOpt("netType",2);
                break;
            case 3:
                jsonObject.putOpt("netType",3);
                break;
            default:
                jsonObject.putOpt("netType",3);
        }
        ZGLog.d(TAG,jsonObject.toString());
    }
}
