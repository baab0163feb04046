/*
 * Relays a third-party plugin init request: it sends dataJson to the init endpoint path through
 * ZGSDKForLannoRia and converts a string success reply to a JSONObject.
 */
package com.lannoria.gamelib.basic;

import com.lannoria.gamelib.plugin.sdk.IThirdPluginCallback;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.utils.JSONUtils;

public class LannoRiaReqApi {
    private static final String INIT_THIRD_PLUGIN = "v3/third/plugins/init";
    /**
     * The callback is dereferenced in both branches, so it must not be null; on error only the
     * message reaches it, and the ZGErrorCode is dropped.
     */
    public void  initThirdPlugin(String dataJson,final IThirdPluginCallback callback){
        ZGSDKForLannoRia.initThirdPlugin(INIT_THIRD_PLUGIN, dataJson, new IZGCallback() {
                    @Override
                    public void onFinished(String msg) {

                        callback.onFinished(JSONUtils.string2JSON(msg));
                    }

                    @Override
                    public void onError(ZGErrorCode code, String msg) {
                        callback.onError(msg);
                    }
                }
        );
    }
}
