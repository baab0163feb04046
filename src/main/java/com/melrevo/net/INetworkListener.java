/*
 * Result callback: onFinished receives a JSONObject response, onError a message string.
 */
package com.melrevo.net;

import com.melrevo.annotation.Keep;

import org.json.JSONObject;

@Keep
public interface INetworkListener {

    void onFinished(JSONObject response);

    void onError(String errMsg);

}
