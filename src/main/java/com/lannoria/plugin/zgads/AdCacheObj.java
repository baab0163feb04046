/*
 * Holds what AdObjManager keeps per placement: the caller's callback and request JSON, both fixed
 * at construction, and a custom view attached later through addNativeJsonView. It also holds
 * curIndex, which AIconNativeJson fills with System.currentTimeMillis; the two-argument
 * constructor leaves curIndex 0 and the view null.
 */
package com.lannoria.plugin.zgads;

import org.json.JSONObject;

public class AdCacheObj {
    private AdCustomView customView;
    private IAdPluginCallBack callBack;
    private JSONObject jsonObject;
    private long curIndex;

    public AdCacheObj(IAdPluginCallBack callBack, JSONObject jsonObject) {
        this.callBack = callBack;
        this.jsonObject = jsonObject;
    }

    public AdCacheObj(IAdPluginCallBack callBack, JSONObject jsonObject, long curIndex) {
        this.callBack = callBack;
        this.jsonObject = jsonObject;
        this.curIndex = curIndex;
    }

    public AdCustomView getCustomView() {
        return customView;
    }

    public void setCustomView(AdCustomView customView) {
        this.customView = customView;
    }

    public IAdPluginCallBack getCallBack() {
        return callBack;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public long getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(long curIndex) {
        this.curIndex = curIndex;
    }
}
