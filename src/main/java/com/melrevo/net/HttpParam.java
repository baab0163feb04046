/*
 * Holder of one request's settings, filled by HttpParamBuilder through the protected fields in
 * this package. The getters turn them into what a transport layer needs: a full URL with query
 * string, a 0/1 method code, string maps of headers and URL parameters, and the body as
 * map-encoded text, a plain string or bytes. Nothing here checks that only one body form is set;
 * which one is read is up to the caller.
 */
package com.melrevo.net;

import android.text.TextUtils;

import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.CommonUtils;

import java.util.Map;

/**
 * 请求参数，由外部类HttpParamBuilder构建
 */
@Keep
public class HttpParam {
    protected Map<String, Object> urlParams;
    protected Map<String, Object> headers;


    protected String uri;
    protected MethodType methodType;
    protected boolean useSocket;//true:socket, false:http
    protected int encrypt;
    protected int timeoutMs;
    protected Map<String, Object> bodyParams;
    protected String strBody;
    protected byte[] byteBody;
    protected INetworkListener listener;

    protected String privateKey;

    /**
     * Appends the merged urlParams to uri, picking the separator from uri's shape: "a/b" gives
     * "a/b?"+params, "a?x=1" gives "a?x=1&"+params, and "a?" or "a?x=1&" get params appended
     * directly. A null or empty uri returns null; empty params return uri unchanged.
     */
    public String getFullUrlByUri() {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        String params = CommonUtils.mergeMap2UrlParam(urlParams);
        if (TextUtils.isEmpty(params)) {
            return uri;
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(uri);

        if (uri.contains("?")) {
            if (uri.endsWith("?")) {
                urlBuilder.append(params);
            } else if (uri.endsWith("&")) {
                urlBuilder.append(params);
            } else {
                urlBuilder.append("&");
                urlBuilder.append(params);
            }
        } else {
            urlBuilder.append("?");
            urlBuilder.append(params);
        }

        return urlBuilder.toString();
    }

    // 0:GET, 1:POST
    public int getMethodType() {
        // Any value other than GET, including an unset null, maps to 1.
        return methodType == MethodType.GET ? 0 : 1;
    }

    /**
     * useSocket defaults to false, so a param is http unless setHttpType(false) was called.
     */
    public boolean isHttp() {
        return !useSocket;
    }

    public int getInitialTimeoutMs() {
        return timeoutMs;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public Map<String, String> getUrlParamsWithStrMap() {
        return CommonUtils.convertObjMap2StrMap(urlParams);
    }

    public Map<String, String> getHeadersWithStrMap() {
        return CommonUtils.convertObjMap2StrMap(headers);
    }

    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }

    public String getBodyParams2Str() {
        String str = CommonUtils.mergeMap2UrlParam(bodyParams);
        ZGLog.i("HttpParam", "MapBody: " + str);

        return str;
    }

    public String getStrBody() {
        ZGLog.i("HttpParam", "StrBody: " + strBody);
        return strBody;
    }

    public byte[] getByteBody() {
        // String concatenation of an array prints its type and identity hash, not its contents.
        ZGLog.i("HttpParam", "ByteBody: " + byteBody);
        return byteBody;
    }

    public INetworkListener getListener() {
        return listener;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
