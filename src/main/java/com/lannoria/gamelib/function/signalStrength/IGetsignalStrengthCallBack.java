/*
 * Callback through which ZGSignalStrength delivers its network and signal JSON, possibly many
 * times.
 */
package com.lannoria.gamelib.function.signalStrength;

import org.json.JSONObject;

public interface IGetsignalStrengthCallBack {

    /**
     * 信号强度监听回调
     * @param jsonObject 回调的信号强度数据
     */
    void onEvent(JSONObject jsonObject);
}
