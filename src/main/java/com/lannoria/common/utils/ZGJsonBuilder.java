/*
 * A fluent wrapper around one JSONObject. Each add method puts a value and returns the builder,
 * skipping null keys or values. addRet and addMsg use the fixed keys "ret" and "msg". build
 * returns the same object the builder keeps filling, so adds made after build also change it.
 */
package com.lannoria.common.utils;

import android.util.Log;

import com.melrevo.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ZGJsonBuilder {
    private JSONObject json;

    public ZGJsonBuilder() {
        json = new JSONObject();
    }

    public ZGJsonBuilder add(String key, Object value) {
        // A null value is skipped, not stored as JSON null, so the key stays absent.
        if (key == null || value == null) {
            return this;
        }
        try {
            // A repeated key replaces the earlier value. JSONObject.put throws for NaN or infinite
            // numbers; such a pair is logged and left out.
            json.put(key, value);
        } catch (JSONException e) {
            Log.i("JSONException", "name:" + key + " value:" + value);
        }
        return this;
    }

    public ZGJsonBuilder addRet(Object value) {
        if (value == null) {
            return this;
        }
        try {
            json.put("ret", value);
        } catch (JSONException e) {
            Log.i("JSONException", "name: ret value:" + value);
        }
        return this;
    }

    public ZGJsonBuilder addMsg(Object value) {
        if (value == null) {
            return this;
        }
        try {
            json.put("msg", value);
        } catch (JSONException e) {
            Log.i("JSONException", "name: msg value:" + value);
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
