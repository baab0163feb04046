package com.lannoria.plugin.sdk;

import android.content.Context;

import com.lannoria.plugin.model.share.ZGShareInfo;

import org.json.JSONObject;

/**
 * 分享接口
 */
public interface IShare {
    /**
     * 分享初始化操作
     */
    void init(Context context, JSONObject obj);

    /**
     * 具体分享操作
     */
    void share(Context context, ZGShareInfo shareInfo, IPluginCallback callback);


}
