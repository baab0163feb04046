/*
 * Analytics entry points: app-level setup, setup with a JSON config, then event reports. The event
 * overloads add a label, a value, a HashMap, or a Map with an int count. ThirdSdkAnalytics
 * implements it by sending each call, under the same method name, to every listed SDK.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.app.Application;
import android.content.Context;

import com.melrevo.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public interface IAnalytics {
    void initApp(Application app);
    void init(Context context, JSONObject jsonObject);
    void onEvent(Context context, String event);
    void onEvent(Context context, String event, String label);
    void onEvent(Context context, String event, String label, String value);
    void onEvent(Context context, String event, HashMap<String, String> data);
    void onEvent(Context context, String event, String label, HashMap<String, String> data);
    void onEventValue(Context context, String event, Map<String, String> attributes, int num);
}
