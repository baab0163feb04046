/*
 * Callback through which a plugin reports a result code, a message and a JSON payload.
 */
package com.lannoria.plugin.zgads;

import org.json.JSONObject;

public interface IAdPluginCallBack {
    void onFinish(int code, String msg, JSONObject jb);
}
