/*
 * Fluent builder: each setter writes one field of a single HttpParam created with the builder and
 * returns this so calls can chain. getHttpParam returns that same object, not a copy, so setters
 * called afterwards still change it and repeated calls return the same instance. Maps and the byte
 * array are stored by reference.
 */
package com.melrevo.net;

import com.melrevo.annotation.Keep;

import java.util.Map;

@Keep
public class HttpParamBuilder {
    final private HttpParam P = new HttpParam();

    public HttpParamBuilder setUri(String uri) {
        P.uri = uri;
        return this;
    }

    public HttpParamBuilder setMethodType(MethodType methodType) {
        P.methodType = methodType;
        return this;
    }

    /**
     * Inverted flag: setHttpType(true) stores useSocket false, so isHttp() then returns true.
     */
    public HttpParamBuilder setHttpType(boolean useHttp) {
        P.useSocket = !useHttp;
        return this;
    }

    public HttpParamBuilder setEncrypt(int encrypt) {
        P.encrypt = encrypt;
        return this;
    }

    /**
     * No range check; the value is returned as is by getInitialTimeoutMs, and an unset timeout
     * stays 0.
     */
    public HttpParamBuilder setTimeoutMs(int timeoutMs) {

        P.timeoutMs = timeoutMs;
        return this;
    }

    public HttpParamBuilder setHeaders(Map<String, Object> mHeaders) {
        P.headers = mHeaders;
        return this;
    }

    public HttpParamBuilder setUrlParams(Map<String, Object> urlParams) {
        P.urlParams = urlParams;
        return this;
    }

    public HttpParamBuilder setBodyParams(Map<String, Object> bodyParams) {
        P.bodyParams = bodyParams;
        return this;
    }

    public HttpParamBuilder setStrBody(String strBody) {
        P.strBody = strBody;
        return this;
    }

    public HttpParamBuilder setByteBody(byte[] byteBody) {
        P.byteBody = byteBody;
        return this;
    }

    public HttpParamBuilder setListener(INetworkListener mListener) {
        P.listener = mListener;
        return this;
    }

    public HttpParamBuilder setPrivateKey(String privateKey) {
        P.privateKey = privateKey;
        return this;
    }

    public HttpParam getHttpParam() {
        return P;
    }
}
