/*
 * Connects the Cocos2d-x JavaScript layer with PlatEX. Calls from script reach login, pay and
 * action, which forward to PlatEX using the shared static mContext, so mContext must be set before
 * any of them runs. Results travel back through onEvent, onPayBack and onLoginBack. Each wraps its
 * payload with buildJson into {"type", "result"}, escapes it into a single-quoted JavaScript
 * string, and queues a window.ZG* call onto the GL thread.
 */
package com.lannoria.platform;

import android.content.Context;
import android.text.TextUtils;

import com.lannoria.gamelib.JNIDefine;
import com.lannoria.gamelib.PlatEX;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.JSONUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class LannoRiaPlatformJs {
    
    /**
     * Set by login and kept for later use; each login call overwrites the previous id.
     */
    public static int mLoginLuaFuctionId;
    
    public static Context mContext;
    
    public static void login(final boolean auto, final int luaFuctionId) {
        ZGLog.e("ACTION", "login: " + auto + " " + luaFuctionId);
        mLoginLuaFuctionId = luaFuctionId;
        PlatEX.login(mContext, auto);
    }
    
    public static void pay(final String json) {
        ZGLog.i("ACTION", "Action pay: " + json);
        JSONObject jsonObject = JSONUtils.string2JSON(json);
        if (jsonObject != null) {
            try {
                // Adds positive_scene=true to every payment sent from here; when string2JSON
                // yields null, PlatEX.pay is not called at all.
                jsonObject.putOpt("positive_scene", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PlatEX.pay(mContext, jsonObject.toString());
        }
    }
    
    public static String action(final int actionType, final String json) {
        ZGLog.i("ACTION", "Action " + actionType + ": " + json);
        String methodName = JNIDefine.getMethodName(actionType);
        if (methodName != null) {
            try {
                // The target must be a public method on PlatEX taking exactly (Context, String). A
                // missing name, a different signature, a non-String return or any thrown exception
                // all end in the empty-string return below.
                Method method = PlatEX.class.getMethod(methodName, new Class[] { Context.class, String.class });
                // PlatEX.class is passed as receiver, which invoke ignores for a static method.
                Object ret = method.invoke(PlatEX.class, mContext, json);
                if (ret instanceof String)
                {
                    ZGLog.e("ACTION", "action " + actionType + " return " + (String)ret);
                    return (String)ret;
                }
            } catch (Exception e) {
                    e.printStackTrace();
            }
        }
        ZGLog.i("ACTION", "action " + actionType + " return null");
        return "";
    }
    
    public static String onEvent(final int type, final String json) {
        ZGLog.i("OnEvent", "OnEvent " + type + ": " + json);
        
        final JSONObject result = buildJson(type, json);
        // Backslashes are doubled before quotes are escaped, so the JSON text stays intact inside
        // '...'. For example {"a":"it's"} becomes window.ZGonEvent('{"a":"it\'s"}'). Reversing the
        // order would double the backslash added for the quote.
        final String jsCallStr = String.format("window.ZGonEvent('%s');", result.toString().replace("\\", "\\\\").replace("'", "\\'"));
        
        // evalString runs on the GL thread through queueEvent, so this method returns before the
        // script sees the event; it returns the input json unchanged.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr); 
            }
        });
        return json;
    }
    
    public static void onPayBack(final int type, final String json) {
        ZGLog.i("OnEvent", "OnEvent onPayBack: " + type + json);
        
        JSONObject result = buildJson(type, json);
        final String jsCallStr = String.format("window.ZGonPayBack('%s');", result.toString().replace("\\", "\\\\").replace("'", "\\'"));
        
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr); 
            }
        });
    }
    
    private static JSONObject buildJson(final int type, final String json) {
        JSONObject object = null;
        
        try {
            // Null or non-object input lands in the catch and leaves object null.
            object = new JSONObject(json);
        } catch (Exception e) {
            ZGLog.d("cowboy", "ss", e);
        }
        // Empty or null input becomes an empty object; other unparseable text is kept as a plain
        // string, e.g. type 3 with "fail" gives {"type":3,"result":"fail"}.
        if (object == null && TextUtils.isEmpty(json)) {
            object = new JSONObject();
        }
        
        JSONObject result = new JSONObject();
        try {
            result.put("type", type);
            result.put("result", object != null ? object : json);
        } catch (JSONException e) {
        }
        
        return result;
    }

    public static void onLoginBack(final int type, final String json) {
        
        ZGLog.e("OnEvent", "OnEvent onLoginBack: " + type + json);
        
        JSONObject result = buildJson(type, json);
        final String jsCallStr = String.format("window.ZGonLoginBack('%s');", result.toString().replace("\\", "\\\\").replace("'", "\\'"));
        
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr); 
            }
        });
    }
    
}
