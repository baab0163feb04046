package com.melrevo.net;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 成功回调，带上发出它的请求（主机切换后请求地址会变）
 */
public abstract class VolleyListener<T> implements Response.Listener<T> {
    /**
     * Null until the caller sets it; it is not filled in automatically.
     */
    private Request<T> mRequest;

    public Request<T> getRequest() {
        return mRequest;
    }

    public void setRequest(Request<T> request) {
        mRequest = request;
    }
}
