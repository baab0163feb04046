/*
 * Contract for a caller-supplied pay screen that receives a payment id and its display data as
 * JSON.
 */
package com.lannoria.platform.pay;

import com.melrevo.annotation.Keep;

import org.json.JSONObject;

@Keep
public interface ICustomPayUI {
    void onShow(String paymentId, JSONObject payInfo);
}
