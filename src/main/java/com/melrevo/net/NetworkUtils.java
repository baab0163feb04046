package com.melrevo.net;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * NetworkHttp 的请求检查、请求体与应答处理
 */
class NetworkUtils {

    /**
     * 没有地址的请求不发
     */
    static boolean checkRequestParam(HttpParam httpParam) {
        return httpParam != null && !TextUtils.isEmpty(httpParam.getFullUrlByUri());
    }

    /**
     * 请求体：strBody，否则 byteBody，否则表单形式的 bodyParams；都没有时返回 null
     */
    static byte[] buildBody(HttpParam httpParam) {
        try {
            if (httpParam.getStrBody() != null) {
                return httpParam.getStrBody().getBytes("UTF-8");
            }
            if (httpParam.getByteBody() != null) {
                return httpParam.getByteBody();
            }
            // If neither string nor byte body is given, form fields are built from bodyParams. An
            // empty result counts as no body.
            String body = httpParam.getBodyParams2Str();
            return TextUtils.isEmpty(body) ? null : body.getBytes("UTF-8");
        } catch (Exception e) {
            // An encoding failure also returns null, the same as having no body.
            return null;
        }
    }

    static JSONObject buildResponse(HttpParam httpParam, JSONObject response) {
        // Never returns null: a null reply becomes an empty object.
        return response == null ? new JSONObject() : response;
    }
}
