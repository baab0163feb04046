package com.melrevo.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

/**
 * String 请求：地址可换（主机切换），记下用过的域名、网络应答与解析结果
 */
public class VolleyStringRequest extends StringRequest {
    /**
     * Target address returned by getUrl; setUrl replaces it so the request can be re-sent to
     * another host.
     */
    private String mUrl;
    private ArrayList<String> mUseDomainList = new ArrayList<String>();
    private NetworkResponse mNetworkResponse;
    private Response<?> mResponse;

    public VolleyStringRequest(int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mUrl = url;
    }

    /**
     * Volley reads the address through getUrl, so this override is what lets setUrl redirect the
     * request.
     */
    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public ArrayList<String> getUseDomainList() {
        return mUseDomainList;
    }

    public void setUseDomainList(ArrayList<String> useDomainList) {
        mUseDomainList = useDomainList;
    }

    public NetworkResponse getNetworkResponse() {
        return mNetworkResponse;
    }

    public Response<?> getResponse() {
        return mResponse;
    }

    /**
     * Records the raw response first, so it is kept even if parsing fails.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        mNetworkResponse = response;
        Response<String> parsed = super.parseNetworkResponse(response);
        mResponse = parsed;
        return parsed;
    }

    /**
     * networkResponse stays null for failures with no server reply, such as timeouts.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        mNetworkResponse = volleyError.networkResponse;
        mResponse = Response.error(volleyError);
        return volleyError;
    }
}
