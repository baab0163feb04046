package com.melrevo.net;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 失败回调，带上发出它的请求，用于切换主机重发
 */
public abstract class VolleyErrorListener implements Response.ErrorListener {
    private Request<?> mRequest;

    public Request<?> getRequest() {
        return mRequest;
    }

    /**
     * Set this before the request can fail, or getRequest returns null.
     */
    public void setRequest(Request<?> request) {
        mRequest = request;
    }
}
