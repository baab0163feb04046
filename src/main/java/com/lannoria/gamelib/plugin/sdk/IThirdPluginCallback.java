/*
 * Result callback: onFinished delivers a JSONObject, and onError delivers a String.
 */
package com.lannoria.gamelib.plugin.sdk;

import org.json.JSONObject;

/**
 * 反射方式调用第三方sdk的回调接口
 */
public interface IThirdPluginCallback {

    void onFinished(JSONObject jsonObject);

    void onError(String s);
}
