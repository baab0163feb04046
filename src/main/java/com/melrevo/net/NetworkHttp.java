/*
 * Sends HTTP requests through two Volley queues, a main one and a secondary one picked by the
 * isAsyn flag, and turns their results into calls on the request's INetworkListener. init must run
 * first: it installs a process-wide cookie manager, creates both queues and hooks httpRetCollect
 * to every finished request for failure reporting. Each add method builds a request whose headers
 * and body come from HttpParam, and gives it a success listener and an error listener that both
 * hold the request. For listed URLs, connection, server or timeout errors make the error listener
 * swap the main domain and requeue the request. A later success pushes the new host to a platform
 * config helper by reflection.
 */
package com.melrevo.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.copy.android.volley.toolbox.VolleyLesser;
import com.melrevo.log.ZGLog;
import com.melrevo.report.NetworkReportContent;
import com.melrevo.report.Reporter;
import com.melrevo.widget.ZGToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *********************************************************************************************
 * 功能Function： HTTP网络请求处理，使用Volley框架实现，此类不直接对外使用
 *
 *********************************************************************************************
 */
class NetworkHttp {
    /**
     * Log tag for the response line written in buildListener.
     */
    public static final String TAG = "NETWORK_HTTP";

    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
     * instance.
     */
    private static NetworkHttp sInstance = null;

    /**
     * Main queue, used when isAsyn is false and for every domain-switch retry; it is null until
     * init runs, so each add method needs init first.
     */
    private RequestQueue mVolleyQueue;
    /**
     * Secondary queue, used when isAsyn is true; it is created by VolleyLesser in init and is also
     * null before that.
     */
    private RequestQueue mVolleyQueueLesser;

    /**
     * Multipart boundary, used both in the upload's Content-Type header and between the body
     * parts; the two must match for the server to split the body.
     */
    private static final String BOUNDARY = "******"; // 数据分隔线
    /**
     * CRLF line ending required after each multipart header line and around the file bytes.
     */
    private static final String END = "\r\n";
    /**
     * Prefix of every boundary line, and also its suffix on the closing boundary.
     */
    private static final String TWO_HYPHENS = "--";

    private NetworkHttp() {
    }

    /**
     * Hands out the one shared instance; callers must still call init before queuing requests.
     */
    public static synchronized NetworkHttp getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkHttp();
        }
        return sInstance;
    }

    /**
     * 初始化
     * @param context 上下文
     */
    public void init(final Context context) {
        // 初始化cookie管理器
        CookieManager cookieManager = new CookieManager();
        // ACCEPT_ALL stores every cookie the server sends, and setDefault makes this manager
        // process-wide for URL connections that consult the default CookieHandler, so cookies
        // carry across requests.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

        // 初始化volley
        mVolleyQueue = Volley.newRequestQueue(context);
        // Every request that finishes on the main queue, whether it succeeded or failed, is passed
        // to httpRetCollect.
        mVolleyQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                httpRetCollect(context, request);
            }
        });
        // The secondary queue gets the same finished-listener, so its failures are collected too.
        mVolleyQueueLesser = VolleyLesser.newRequestQueue(context);
        mVolleyQueueLesser.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                httpRetCollect(context, request);
            }
        });
    }

    /**
     * 发送JsonObject请求
     * @param http 请求包装类
     */
    void addJsonReq(final HttpParam http) {
        // Defaults to the main queue.
        addJsonReq(http, false);
    }

    /**
     * 发送JsonObject请求
     * @param httpParam 请求包装类
     * @param isAsyn 是否使用次要请求队列
     */
    void addJsonReq(final HttpParam httpParam, final boolean isAsyn) {
        // Invalid parameters are dropped silently: nothing is queued and the listener is never
        // called.
        if (!NetworkUtils.checkRequestParam(httpParam)) {
            return;
        }
        VolleyListener<JSONObject> listener = buildListener(httpParam);
        VolleyErrorListener errorListener = buildErrorListener(httpParam);
        // Passing null as the JSON body leaves body creation to the getBody override below.
        VolleyJsonObjectRequest request = new VolleyJsonObjectRequest(httpParam.getMethodType(), httpParam.getFullUrlByUri(), null,
                listener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are rebuilt from httpParam on each call, with Charset added when absent.
                return buildHeaders(httpParam);
            }

            @Override
            public byte[] getBody() {
                // Only POST takes its body from NetworkUtils.buildBody; other methods, or a null
                // build result, fall back to the superclass body.
                if (Request.Method.POST == httpParam.getMethodType()) {
                    byte[] requestData = NetworkUtils.buildBody(httpParam);
                    if (requestData != null) {
                        return requestData;
                    }
                }
                return super.getBody();
            }
        };
        // Responses are never cached, so every call reaches the network.
        request.setShouldCache(false);
        // A timeout under 1000 ms is replaced by 10000 ms, and no retry is made.
        setRetryPolicy(request, httpParam.getInitialTimeoutMs());
        // Both listeners need the request: the success one reads its possibly rewritten URL, and
        // the error one may requeue it under a new domain.
        listener.setRequest(request);
        errorListener.setRequest(request);
        // isAsyn only picks the queue; both queues report finished requests to httpRetCollect.
        if (isAsyn) {
            mVolleyQueueLesser.add(request);
        } else {
            mVolleyQueue.add(request);
        }
    }

    /**
     * 发送String请求,用于返回值不确定是否为json的
     * @param http 请求包装类
     */
    void addStrReq(final HttpParam http) {
        // Defaults to the main queue.
        addStrReq(http, false);
    }

    /**
     * 发送String请求,用于返回值不确定是否为json的
     * @param httpParam 请求包装类
     * @param isAsyn 是否使用次要请求队列
     */
    void addStrReq(final HttpParam httpParam, final boolean isAsyn) {
        if (!NetworkUtils.checkRequestParam(httpParam)) {
            return;
        }
        VolleyListener<String> listener = buildStringListener(httpParam);
        VolleyErrorListener errorListener = buildErrorListener(httpParam);
        // Same flow as addJsonReq, but the raw response text is delivered, wrapped under a data
        // key by buildStringListener.
        VolleyStringRequest request = new VolleyStringRequest(httpParam.getMethodType(), httpParam.getFullUrlByUri(), listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return buildHeaders(httpParam);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (Request.Method.POST == httpParam.getMethodType()) {
                    byte[] requestData = NetworkUtils.buildBody(httpParam);
                    if (requestData != null) {
                        return requestData;
                    }
                }
                return super.getBody();
            }
        };
        request.setShouldCache(false);

        setRetryPolicy(request, httpParam.getInitialTimeoutMs());

        listener.setRequest(request);
        errorListener.setRequest(request);
        if (isAsyn) {
            mVolleyQueueLesser.add(request);
        } else {
            mVolleyQueue.add(request);
        }
    }

    /**
     * Returns the param's header map with Charset set to UTF-8 unless the caller already supplied
     * one. A null or empty map is replaced by a new map that holds only that entry. A non-empty
     * map gets the entry put into the map returned by getHeadersWithStrMap itself.
     */
    private Map<String, String> buildHeaders(HttpParam httpParam) {
        Map<String, String> headerMap = httpParam.getHeadersWithStrMap();
        if (headerMap == null || headerMap.isEmpty()) {
            headerMap = new HashMap<String, String>();
            headerMap.put("Charset", "UTF-8");
        } else {
            if (!headerMap.containsKey("Charset")) {
                headerMap.put("Charset", "UTF-8");
            }
        }
        return headerMap;
    }

    /**
     * 发送图片
     * @param http 请求包装类
     * @param path 文件名
     */
    void addImagePostRequest(final HttpParam http, String path) {
        // Defaults to the main queue.
        addImagePostRequest(http, path, false);
    }

    /**
     * 发送图片
     * @param httpParam 请求包装类
     * @param fileName path处理后的文件名
     * @param isAsyn 是否使用次要请求队列
     */
    void addImagePostRequest(final HttpParam httpParam, final String fileName, final boolean isAsyn) {
        // Reuses the JSON success listener, so an upload answer goes through the same ret-based
        // handling as other JSON requests.
        VolleyListener<JSONObject> listener = buildListener(httpParam);
        VolleyErrorListener errorListener = buildErrorListener(httpParam);
        VolleyJsonObjectRequest request = new VolleyJsonObjectRequest(httpParam.getMethodType(), httpParam.getFullUrlByUri(), null,
                listener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Fixed headers only: headers set on httpParam are not sent with an upload.
                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("Charset", "UTF-8");
                headerMap.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                return headerMap;
            }

            @Override
            public byte[] getBody() {
                // Builds one multipart part named file. For fileName a.jpg the body is --******
                // and CRLF, then the Content-Disposition line with filename a.jpg and CRLF, then
                // Content-Type: image/jpg and CRLF, then a blank line, then the getByteBody bytes,
                // CRLF, and finally --******-- and CRLF.
                StringBuilder sb = new StringBuilder();
                sb.append(TWO_HYPHENS).append(BOUNDARY).append(END);
                sb.append("Content-Disposition: form-data; ").append("name=\"").append("file").append("\"; ").append("filename=\"")
                        .append(fileName).append("\"").append(END);
                sb.append("Content-Type: ").append("image/jpg").append(END); // 此处的ContentType不同于
                                                                             // 请求头中Content-Type
                sb.append(END);
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bos.write(sb.toString().getBytes("UTF-8"));
                    // The raw image bytes go in unencoded, between the part headers and the
                    // closing boundary.
                    bos.write(httpParam.getByteBody());
                    bos.write(END.getBytes("UTF-8"));
                    bos.write((TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END).getBytes("UTF-8"));
                    return bos.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only if writing failed; the stack trace is printed and the superclass
                // body is sent instead.
                return super.getBody();
            }
        };
        request.setShouldCache(false);
        // Uploads use a fixed 10000 ms timeout with one retry and a backoff multiplier of 1.0,
        // whatever getInitialTimeoutMs returns.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        listener.setRequest(request);
        errorListener.setRequest(request);
        if (isAsyn) {
            mVolleyQueueLesser.add(request);
        } else {
            mVolleyQueue.add(request);
        }
    }

    /**
     * 设置重试策略
     * @param request 请求
     * @param initialTimeoutMs 初始超时毫秒数
     * @param <T> 类型
     */
    private <T> void setRetryPolicy(Request<T> request, int initialTimeoutMs) {
        // Any value below 1000 ms, including 0 or a negative one, becomes 10000 ms; for example
        // 500 gives 10000, while 3000 is kept.
        if (initialTimeoutMs < 1000) {
            initialTimeoutMs = 10000;
        }
        // With zero retries a timeout fails at once and goes to the error listener, where only
        // domain switching can resend the request.
        request.setRetryPolicy(new DefaultRetryPolicy(initialTimeoutMs, 0, 1.0f));
    }

    /**
     * Success handler for JSON requests: it first saves a switched host, then reports to
     * httpParam's listener according to the ret field.
     */
    private VolleyListener<JSONObject> buildListener(final HttpParam httpParam) {
        VolleyListener<JSONObject> listener = new VolleyListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //当前请求
                Request<JSONObject> mCurrentReq = getRequest();
                //请求地址被替换过时，更新host
                if (mCurrentReq != null && mCurrentReq instanceof VolleyJsonObjectRequest) {
                    // In this file the URL is changed only by the error listener's domain swap, so
                    // a mismatch means a swapped domain worked, and its host is saved through
                    // updateHost.
                    if (!httpParam.getFullUrlByUri().equals(mCurrentReq.getUrl())) {

                        URI mUri;
                        mUri = URI.create(mCurrentReq.getUrl());
                        String mStrHost = mUri.getHost();
                        if (!TextUtils.isEmpty(mStrHost)) {
                            ZGLog.e("hostswitch", "准备更新host");
                            updateHost(mStrHost);
                        }

                    }
                }

                ZGLog.i(TAG, httpParam.getFullUrlByUri() + " response:-->" + response.toString());
                INetworkListener netWorkListener = httpParam.getListener();
                // With no listener nothing is reported, but the request reference is still
                // cleared.
                if (netWorkListener == null) {
                    setRequest(null);
                    return;
                }
                // The checks below read the ret, isConcrete and data fields of the object that
                // buildResponse returns.
                JSONObject retJson = NetworkUtils.buildResponse(httpParam, response);

                // Reads ret and isConcrete, and when both are 1 it also reads data, only so that a
                // missing data field throws. Any JSONException, such as a missing ret, skips the
                // ret check and hands the object to onFinished as it is.
                int ret = 0;
                try {
                    ret = retJson.getInt("ret");
                    int isConcret = retJson.getInt("isConcrete");
                    if (ret == 1 && isConcret == 1) {
                        retJson.getString("data");
                    }
                } catch (JSONException e) {

                    netWorkListener.onFinished(retJson);
                    setRequest(null);
                    return;
                }

                // A ret other than 1 becomes onError with text such as web return ret = 0; a ret
                // of 1 goes to onFinished.
                if (ret != 1) {
                    netWorkListener.onError("web return ret = " + ret);
                } else {
                    netWorkListener.onFinished(retJson);
                }

                // Clears the listener's request reference once delivery is done.
                setRequest(null);
            }
        };
        return listener;
    }

    /**
     * Success handler for string requests. It does the same host update as buildListener, then
     * wraps the raw text as a JSON object under the data key and passes it to onFinished with no
     * ret check.
     */
    private VolleyListener<String> buildStringListener(final HttpParam httpParam) {
        VolleyListener<String> listener = new VolleyListener<String>() {
            @Override
            public void onResponse(String response) {
                //当前请求
                Request<String> mCurrentReq = getRequest();
                //请求地址被替换过时，更新host
                if (mCurrentReq != null && mCurrentReq instanceof VolleyStringRequest) {
                    if (!httpParam.getFullUrlByUri().equals(mCurrentReq.getUrl())) {

                        URI mUri;
                        mUri = URI.create(mCurrentReq.getUrl());
                        String mStrHost = mUri.getHost();
                        if (!TextUtils.isEmpty(mStrHost)) {
                            ZGLog.e("hostswitch", "准备更新host");
                            updateHost(mStrHost);
                        }

                    }
                }

                INetworkListener netWorkListener = httpParam.getListener();
                if (netWorkListener == null) {
                    setRequest(null);
                    return;
                }
                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("data", response);
                } catch (JSONException e) {

                    e.printStackTrace();
                }

                netWorkListener.onFinished(retJson);
                setRequest(null);
            }
        };
        return listener;
    }


    /**
     * 错误监听
     * @param httpParam 请求包装类
     * @return 错误监听器
     */
    private VolleyErrorListener buildErrorListener(final HttpParam httpParam) {
        // Error handler for both request types. It may resend the request under another domain
        // instead of reporting; otherwise it builds an error string, calls onError and shows a
        // toast for some failures on login URIs.
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                INetworkListener listener = httpParam.getListener();
                if (listener == null) {
                    setRequest(null);
                    return;
                }
                //当前请求处理错误
                if (getRequest() != null && getRequest() instanceof VolleyJsonObjectRequest) {
                    VolleyJsonObjectRequest mCurrentRequest = (VolleyJsonObjectRequest) getRequest();

                    //待加入重试列表
                    boolean mIsReady = false;
                    //准备加入重试机制
                    //1 此重试列表中有得，才会
                    for (String mStrRetryUrl : VolleyExt.mRetryList) {
                        if (mCurrentRequest.getUrl().contains(mStrRetryUrl)) {
                            mIsReady = true;
                            break;
                        }

                    }
                    //2
                    if ((error instanceof NoConnectionError || error instanceof ServerError || error instanceof TimeoutError) && mIsReady) {
                        //2.1 切换url列表中域名
                        ZGLog.e("hostswitch", "  异常url:" + mCurrentRequest.getUrl());
                        //拿到之前使用过的域名
                        ArrayList<String> mListUseDomain = mCurrentRequest.getUseDomainList();
                        URI mUri;
                        mUri = URI.create(mCurrentRequest.getUrl());
                        String mStrHost = mUri.getHost();
                        //拿到url中主域名
                        String mStrHostCur = mStrHost.substring(mStrHost.indexOf(".") + 1, mStrHost.length());
                        mListUseDomain.add(mStrHostCur);
                        mCurrentRequest.setUseDomainList(mListUseDomain);

                        ZGLog.e("hostswitch", "  VolleyExt.mDomainList :" + VolleyExt.mDomainList.toString());
                        String mStrUnUsedDomain = null;

                        // Takes the first entry of VolleyExt.mDomainList not yet used by this
                        // request. Once every listed domain has been tried none is found, and the
                        // error is reported normally.
                        for (String mStrDomain : VolleyExt.mDomainList) {
                            //如果没使用过 就加入url 并且更新
                            if (!mListUseDomain.contains(mStrDomain)) {
                                mStrUnUsedDomain = mStrDomain;
                                break;


                            }

                        }

                        if (!TextUtils.isEmpty(mStrUnUsedDomain)) {
                            //2.2 更新volley 的url 然后重新加入到请求队列中
                            String mStrCurUrl = mCurrentRequest.getUrl();
                            ZGLog.e("hostswitch", "  --要替换的域名:" + mStrUnUsedDomain);
                            ZGLog.e("hostswitch", "  --替换后url:" + mStrCurUrl.replace(mStrHostCur, mStrUnUsedDomain));
                            // String.replace swaps every occurrence of the old main domain, so
                            // api.host.cn/x becomes api.other.cn/x when other.cn is chosen. The
                            // retry always goes to the main queue, even for a request first sent
                            // on the secondary one.
                            mCurrentRequest.setUrl(mStrCurUrl.replace(mStrHostCur, mStrUnUsedDomain));


                            //重新加入到请求队列
                            mVolleyQueue.add(mCurrentRequest);
                            //异常时候有加入到 重试队列中 不返回回调通知业务层
                            return;
                        }
                    }


                } else if (getRequest() != null && getRequest() instanceof VolleyStringRequest) {
                    // Same domain-switch steps as the JSON branch above, applied to string
                    // requests.
                    VolleyStringRequest mCurrentRequest = (VolleyStringRequest) getRequest();
                    //待加入重试列表
                    boolean mIsReady = false;
                    //准备加入重试机制
                    //1 此重试列表中有得，才会
                    for (String mStrRetryUrl : VolleyExt.mRetryList) {
                        if (mCurrentRequest.getUrl().contains(mStrRetryUrl)) {
                            mIsReady = true;
                            break;
                        }

                    }
                    //2
                    if ((error instanceof NoConnectionError || error instanceof ServerError || error instanceof TimeoutError) && mIsReady) {
                        //2.1 切换url列表中域名
                        ZGLog.e("hostswitch", "  异常url:" + mCurrentRequest.getUrl());
                        //拿到之前使用过的域名
                        ArrayList<String> mListUseDomain = mCurrentRequest.getUseDomainList();
                        URI mUri;
                        mUri = URI.create(mCurrentRequest.getUrl());
                        String mStrHost = mUri.getHost();
                        //拿到url中主域名
                        String mStrHostCur = mStrHost.substring(mStrHost.indexOf(".") + 1, mStrHost.length());
                        mListUseDomain.add(mStrHostCur);
                        mCurrentRequest.setUseDomainList(mListUseDomain);

                        String mStrUnUsedDomain = null;

                        for (String mStrDomain : VolleyExt.mDomainList) {
                            //如果没使用过 就加入url 并且更新
                            if (!mListUseDomain.contains(mStrDomain)) {
                                mStrUnUsedDomain = mStrDomain;
                                break;


                            }

                        }

                        if (!TextUtils.isEmpty(mStrUnUsedDomain)) {
                            //2.2 更新volley 的url 然后重新加入到请求队列中
                            String mStrCurUrl = mCurrentRequest.getUrl();
                            ZGLog.e("hostswitch", "  --要替换的域名:" + mStrUnUsedDomain);
                            ZGLog.e("hostswitch", "  --替换后url:" + mStrCurUrl.replace(mStrHostCur, mStrUnUsedDomain));
                            mCurrentRequest.setUrl(mStrCurUrl.replace(mStrHostCur, mStrUnUsedDomain));


                            //重新加入到请求队列
                            mVolleyQueue.add(mCurrentRequest);
                            //异常时候有加入到 重试队列中 不返回回调通知业务层
                            return;
                        }
                    }

                }


                // The error text is the message, or toString when there is none. A response body
                // replaces it with statusCode|body|networkTimeMs, for example 500|error page|230.
                String errInfo = null;
                if (error.getMessage() == null) {
                    errInfo = error.toString();
                } else {
                    errInfo = error.getMessage();
                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // The body bytes are decoded with the platform default charset.
                    String data = new String(networkResponse.data);
                    errInfo = networkResponse.statusCode + "|" + data + "|" + error.getNetworkTimeMs();
                }
                listener.onError(errInfo);

                // Toasts appear only for URIs that contain login, in any letter case. Volley's
                // NoConnectionError is a NetworkError, so it takes this first branch; server and
                // auth errors show nothing.
                if (error instanceof NetworkError) {
                    if (httpParam != null && !TextUtils.isEmpty(httpParam.uri) && httpParam.uri.toLowerCase().contains("login")) {
                        ZGToast.showToast(NetworkManager.getInstance().getContext(), "网络不给力啊");
                    }
                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {
                    if (httpParam != null && !TextUtils.isEmpty(httpParam.uri) && httpParam.uri.toLowerCase().contains("login")) {
                        ZGToast.showToast(NetworkManager.getInstance().getContext(), "解析服务器返回错误");
                    }
                } else if (error instanceof TimeoutError) {
                    if (httpParam != null && !TextUtils.isEmpty(httpParam.uri) && httpParam.uri.toLowerCase().contains("login")) {
                        ZGToast.showToast(NetworkManager.getInstance().getContext(), "网络不给力啊");
                    }
                }

                // Reached only on the reporting path; the requeue path above returns with the
                // request still attached.
                setRequest(null);
            }
        };
        return errorListener;
    }

    /**
     * Runs for every finished request on either queue. It stops early when collection is off, when
     * there is no network response, for the report endpoint itself, or for a URL that matches
     * NetworkReportContent.excludeList. Successful responses are ignored.
     */
    private void httpRetCollect(Context context, Request<Object> request) {
        if (NetworkManager.getInstance().isHttpCollect()) {
            // 判断是否请求失败
            NetworkResponse netResp = VolleyExt.getNetworkResponse(request);
            Response<?> resp = VolleyExt.getResponse(request);
            if (netResp == null) {
                return;
            }

            String url = request.getUrl();
            // The skip needs both the code 2001 and the path in the URL.
            if (url.contains(String.valueOf(2001)) && url.contains("v3/report/commonReport")) {
                // 不上报日志模块自身的请求数据
                return;
            }

            String[] excludeList = NetworkReportContent.excludeList;
            for (String exclude : excludeList) {
                if (url.contains(exclude)) {
                    return;
                }
            }

            if (resp != null) {
                if (!resp.isSuccess()) {
                    VolleyError volleyError = resp.error;
                    if (volleyError != null) {
                        String errInfo = null;
                        if (volleyError.getMessage() == null) {
                            errInfo = volleyError.toString();
                        } else {
                            errInfo = volleyError.getMessage();
                        }
                        // Each record joins the URL, HTTP status, network time and error text.
                        String reqString = HttpCollectSP.buildReqInfo(url, String.valueOf(netResp.statusCode),
                                String.valueOf(netResp.networkTimeMs), errInfo);

                        if (volleyError instanceof ParseError) {
                            // 解析错误直接上报，不存sp
                            try {
                                // The request body is decoded as UTF-8 and parsed back into a map
                                // for the report; any exception is printed and that report is
                                // dropped.
                                byte[] body = request.getBody();
                                String reqBody = new String(body, "UTF-8");
                                Map<String, Object> map = HttpParamUtils.getRequestBodyMap(reqBody);
                                if (map != null) {
                                    if (map.containsKey("zgSign")) {// 避免上传的log中出现签名
                                        map.remove("zgSign");
                                    }
                                }

                                // Sent with the same 2001 code that the URL check above filters
                                // on.
                                Reporter.getInstance().commonReportEvent(context, 2,
                                        2001, reqString, map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // 其他错误存入sp
                            HttpCollectSP.append(reqString);
                        }
                        // Logged for both the direct-report and the stored path.
                        ZGLog.v("exception", "httpRetCollect VolleyError " + reqString);
                    }
                }
            }
        } else {
            // With collection turned off, the URL is only logged.
            ZGLog.v("exception", "上报出现异常" + request.getUrl());
        }
    }

    /**
     * Loads the platform config helper by class name, gets its instance through its static
     * getInstance, and calls updateHost(String) on it. Any failure, such as a missing class or
     * method, is printed and ignored, and the host is then not saved.
     */
    private void updateHost(final String host) {
        Class[] argTypes = new Class[]{String.class};
        Object[] args = new Object[]{host};
        Class<?> cls;
        Object object;
        try {
            cls = Class.forName("com.lannoria.platform.ZGBaseConfigHelper");
            Method getInstanceMethod = cls.getMethod("getInstance");
            // getInstance is static, so the target passed to invoke is ignored.
            object = getInstanceMethod.invoke(cls);
            Method updateHostMethod = cls.getMethod("updateHost", argTypes);
            updateHostMethod.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
