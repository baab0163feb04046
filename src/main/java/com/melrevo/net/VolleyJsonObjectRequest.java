package com.melrevo.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JsonObject 请求：地址可换（主机切换），记下用过的域名、网络应答与解析结果
 */
public class VolleyJsonObjectRequest extends JsonObjectRequest {
    /**
     * Target address returned by getUrl; setUrl replaces it so the same request can be re-sent to
     * another host.
     */
    private String mUrl;
    /**
     * Live list handed out by the getter; setUseDomainList swaps the reference rather than
     * copying.
     */
    private ArrayList<String> mUseDomainList = new ArrayList<String>();
    private NetworkResponse mNetworkResponse;
    private Response<?> mResponse;

    public VolleyJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        mUrl = url;
    }

    /**
     * Volley's network stack reads the address through getUrl, so overriding it is what makes
     * setUrl take effect.
     */
    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Declared as the Content-Type header in place of the JSON type; the body bytes still come
     * from JsonObjectRequest.
     */
    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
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
     * Keeps the raw response before parsing, so it stays available even when parsing yields an
     * error result.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        mNetworkResponse = response;
        Response<JSONObject> parsed = super.parseNetworkResponse(response);
        mResponse = parsed;
        return parsed;
    }

    /**
     * networkResponse is null when no reply arrived, such as on a timeout or with no connection.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        mNetworkResponse = volleyError.networkResponse;
        mResponse = Response.error(volleyError);
        return volleyError;
    }
}
