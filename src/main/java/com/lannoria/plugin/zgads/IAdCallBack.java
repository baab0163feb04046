/*
 * Callback that receives a result code, the ad type, a non-null JSON result and a free-form
 * message.
 */
package com.lannoria.plugin.zgads;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface IAdCallBack {

    void onFinish(int resultCode, int adsType, @NonNull JSONObject adResult, Object msg);

}
