package com.melrevo.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;

/**
 * 主机切换用的域名表：mRetryList 中任一项出现在失败请求的地址里时，换用 mDomainList 中未用过的主域名重发
 */
public class VolleyExt {
    /**
     * Static lists shared by every request, so fill them before requests start.
     */
    public static ArrayList<String> mRetryList = new ArrayList<String>();
    public static ArrayList<String> mDomainList = new ArrayList<String>();

    /** 请求的网络应答，只有本包的请求类记录它 */
    static NetworkResponse getNetworkResponse(Request<?> request) {
        // Requests of other types return null, so callers must handle that.
        if (request instanceof VolleyJsonObjectRequest) {
            return ((VolleyJsonObjectRequest) request).getNetworkResponse();
        }
        return request instanceof VolleyStringRequest ? ((VolleyStringRequest) request).getNetworkResponse() : null;
    }

    /** 请求的解析结果（成功或失败） */
    static Response<?> getResponse(Request<?> request) {
        // Same as getNetworkResponse: null for request types outside this package.
        if (request instanceof VolleyJsonObjectRequest) {
            return ((VolleyJsonObjectRequest) request).getResponse();
        }
        return request instanceof VolleyStringRequest ? ((VolleyStringRequest) request).getResponse() : null;
    }
}
